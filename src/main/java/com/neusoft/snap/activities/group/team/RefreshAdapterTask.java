/*
 * Runs on the UI thread after LoadMembersTask: it clears memberGrid, loads it with the built
 * gridItems and refreshes it, so the grid shows exactly that list.
 */
package com.neusoft.snap.activities.group.team;

class RefreshAdapterTask implements Runnable{

    final LoadMembersTask loadMembersTask;

    RefreshAdapterTask(LoadMembersTask loadMembersTask) {
        this.loadMembersTask = loadMembersTask;
    }

    @Override
    public void run() {
        loadMembersTask.activity.memberGrid.clear();
        loadMembersTask.activity.memberGrid.addItems(loadMembersTask.activity.gridItems);
        loadMembersTask.activity.memberGrid.refresh();
    }

}
