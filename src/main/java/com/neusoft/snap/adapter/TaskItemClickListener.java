/*
 * Opens the task detail screen for the tapped row, passing the task id and row position with
 * request code 1, so the hosting activity gets the result back. The adapter's context must be an
 * Activity, or the cast fails.
 */
package com.neusoft.snap.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.neusoft.snap.activities.task.TaskDetailInfoActivity;
import com.neusoft.snap.vo.WaitRecTaskVO;

class TaskItemClickListener implements View.OnClickListener {
	final WaitRecTaskAdapter adapter;
	final int position;

	TaskItemClickListener(WaitRecTaskAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		final Intent intent = new Intent();
		intent.setClass(adapter.context, TaskDetailInfoActivity.class);
		intent.putExtra("taskId", adapter.tasks.get(position).getTaskId());
		intent.putExtra("position", position);
		((Activity) adapter.context).startActivityForResult(intent, 1);
	}
}
