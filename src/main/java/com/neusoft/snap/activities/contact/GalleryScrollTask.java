/*
 * Scrolls AddGroupMemActivity's scrollView to the combined width of all MemberAdapter items. Each
 * item view is built fresh through getView with no recycled view, so the row ends up scrolled to
 * its last member.
 */
package com.neusoft.snap.activities.contact;

import android.view.View;

class GalleryScrollTask implements Runnable {

    final AddGroupMemActivity.MemberAdapter adapter;

    GalleryScrollTask(AddGroupMemActivity.MemberAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public void run() {
        int totalWidth = 0;

        // scroll to the end of all measured member items
        for (int position = 0; position < this.adapter.getCount(); ++position) {
            View itemView = this.adapter.getView(position, null, this.adapter.activity.addMemListView);
            // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural width.
            itemView.measure(0, 0);
            totalWidth += itemView.getMeasuredWidth();
        }

        this.adapter.activity.scrollView.scrollTo(totalWidth, 0);
    }
}
