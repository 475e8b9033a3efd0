/*
 * The UI-thread step of ContactListBuilder: it replaces the member grid's items with the built
 * list and redraws the grid.
 */
package com.neusoft.snap.activities.task;

import java.util.List;

class GridUpdateRunnable implements Runnable {
    final ContactListBuilder parent;
    final List list;

    GridUpdateRunnable(ContactListBuilder parent, List list) {
        this.parent = parent;
        this.list = list;
    }

    @Override
    public void run() {
        // Clearing first means a repeated build replaces the tiles instead of adding duplicates.
        parent.activity.memberGrid.clear();
        parent.activity.memberGrid.addItems(list);
        parent.activity.memberGrid.refresh();
    }
}
