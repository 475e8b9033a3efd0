/*
 * Supplies a wheel with ten rows whose labels are built by the fragment's getRemindLabel.
 */
package com.neusoft.snap.fragments;

import android.content.Context;

import com.neusoft.snap.views.wheelview.adapters.WheelViewAdapter;

//  adapter for the numbers 1 to 10.
class NumberWheelAdapter extends WheelViewAdapter {
	NumberWheelAdapter(AssignTaskFragment fragment, Context context, int aniRsId,
			int textViewRsId) {
		super(context, aniRsId, textViewRsId);
		this.fragment = fragment;
	}

	final AssignTaskFragment fragment;

	@Override
	public int getItemsCount() {
		return 10;
	}

	@Override
	protected CharSequence getItemText(int position) {
		// Positions 0 to 9 are passed as the strings "1" to "10".
		return fragment.getRemindLabel("" + (position + 1));
	}

	protected int getItemOffset(int pos) {
		return 0;
	}

}
