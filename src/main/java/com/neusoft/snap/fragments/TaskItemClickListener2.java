/*
 * Opens the detail screen for the tapped task. It passes the task's ID and its list position, and
 * starts the screen with request code 0. The fragment's `onActivityResult` then uses that position
 * to delete the row or mark it complete. This works only while `tasks` still matches the rows
 * shown.
 */
package com.neusoft.snap.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.snap.activities.task.TaskDetailInfoActivity;
import com.neusoft.snap.vo.CalendarTaskVO;

class TaskItemClickListener2 implements AdapterView.OnItemClickListener{

    final CalendarTaskFragment fragment;

    TaskItemClickListener2(CalendarTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        CalendarTaskVO task = fragment.tasks.get(position);
        intent.putExtra("taskId", task.getTaskId());
        intent.putExtra("position", position);
        intent.setClass(fragment.getActivity(), TaskDetailInfoActivity.class);
        fragment.startActivityForResult(intent, 0);
    }

}
