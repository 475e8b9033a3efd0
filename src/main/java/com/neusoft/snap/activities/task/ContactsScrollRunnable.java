/*
 * Scrolls the strip of selected icons to its end. It finds the end by summing the measured width
 * of every icon view.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

class ContactsScrollRunnable implements Runnable {
    final ContactsActivity.IconAdapter adapter;

    ContactsScrollRunnable(ContactsActivity.IconAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void run() {
		int w = 0;
		for(int i = 0; i < adapter.getCount(); i++){
			View temp = adapter.getView(i, null, adapter.activity.iconList);
			// measure(0, 0) passes UNSPECIFIED specs, so each view reports its natural width, not
			// one limited by its parent.
			temp.measure(0, 0);
			w += temp.getMeasuredWidth();
		}
		adapter.activity.iconScroll.scrollTo(w, 0);
	}
}
