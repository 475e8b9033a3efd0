package com.neusoft.snap.activities.task;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped task using the screen's current list type.
 */
class TaskWaitTodoItemClickListener implements AdapterView.OnItemClickListener {
    final TaskWaitTodoActivity activity;

    TaskWaitTodoItemClickListener(TaskWaitTodoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has a header row, so item positions are shifted by one
        activity.openTask(position - 1, activity.listType);
    }
}
