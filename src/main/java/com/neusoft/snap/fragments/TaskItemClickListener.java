/*
 * Opens the task detail screen for the tapped task and expects a result back under request code 0.
 */
package com.neusoft.snap.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.snap.activities.task.TaskDetailInfoActivity;

/**
 * 任务详情点击事件
 */
class TaskItemClickListener implements AdapterView.OnItemClickListener {
    final AssignTaskFragment fragment;

    TaskItemClickListener(AssignTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
        Intent intent = new Intent();
        // Row positions run one ahead of taskList indices, so tapping position 3 opens item 2. The
        // same shifted index is sent as "position", and position 0 would give index -1 and throw.
        intent.putExtra("taskId", fragment.taskList.get(position - 1).getTaskId());
        intent.putExtra("position", position - 1);
        intent.setClass(fragment.getActivity(), TaskDetailInfoActivity.class);
        fragment.startActivityForResult(intent, 0);
    }

}
