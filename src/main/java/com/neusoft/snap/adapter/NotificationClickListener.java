/*
 * Row click listener that keeps the position it was bound to and asks the notification adapter to
 * open that task's details.
 */
package com.neusoft.snap.adapter;

import android.view.View;

class NotificationClickListener implements View.OnClickListener {
    final int position;

    final NotificationAdapter2 owner;

    NotificationClickListener(final NotificationAdapter2 adapter, final int position) {
        super();
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        owner.openTaskDetail(this.position);
    }
}
