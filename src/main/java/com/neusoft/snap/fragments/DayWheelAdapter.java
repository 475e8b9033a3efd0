/*
 * Supplies the day wheel with one row per day of the selected month, reading the count from the
 * fragment's maxDay each time.
 */
package com.neusoft.snap.fragments;

import android.content.Context;

import com.neusoft.snap.views.wheelview.adapters.WheelViewAdapter;

// wheel date adapter
class DayWheelAdapter extends WheelViewAdapter {
	DayWheelAdapter(AssignTaskFragment fragment, Context context, int aniRsId,
			int textViewRsId) {
		super(context, aniRsId, textViewRsId);
		this.fragment = fragment;
	}

	final AssignTaskFragment fragment;

	@Override
	// adapter size
	public int getItemsCount() {
		return fragment.maxDay;
	}

	@Override
	// item information based on item's position.
	protected CharSequence getItemText(int position) {
		StringBuffer buf = new StringBuffer();
		// Rows are zero-based, so position 0 is labelled as day 1.
		buf.append(position + 1);
		buf.append("日");
		return buf;
	}

	protected int getItemOffset(int pos) {
		return 0;
	}
}
