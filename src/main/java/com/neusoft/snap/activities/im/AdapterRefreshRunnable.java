package com.neusoft.snap.activities.im;

class AdapterRefreshRunnable implements Runnable {
    final SearchLoadThread owner;

    AdapterRefreshRunnable(SearchLoadThread owner) {
        this.owner = owner;
    }

    /**
     * Runs on the UI thread, where a reload's entries are handed to the adapter. It skips the
     * refresh when no adapter is set but always updates the empty view.
     */
    @Override
    public void run() {
        if (owner.activity.adapter != null) {
            if (owner.reloadData) {
                owner.activity.adapter.setItems(owner.activity.unreadEntries);
            }
            owner.activity.adapter.notifyDataSetChanged();
        }
        owner.activity.updateEmptyView();
    }
}
