/*
 * Runs on the UI thread, posted there by GridBuildTask, and swaps the grid's contents: it clears,
 * adds the prebuilt items, then refreshes so the view redraws.
 */
package com.neusoft.snap.activities.im;

import java.util.List;

class GridUpdateTask implements Runnable {
	final GridBuildTask task;

	final List items;

	GridUpdateTask(GridBuildTask buildTask, List list) {
		super();
		task = buildTask;
		items = list;
	}

	@Override
	public void run() {

		task.owner.memberGrid.clear();
		task.owner.memberGrid.addItems(items);
		task.owner.memberGrid.refresh();
	}
}
