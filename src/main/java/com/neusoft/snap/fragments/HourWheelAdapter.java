/*
 * Supplies the hour wheel with a fixed 24 rows, one for each hour of the day.
 */
package com.neusoft.snap.fragments;

import android.content.Context;

import com.neusoft.snap.views.wheelview.adapters.WheelViewAdapter;

//  wheel hour adapter
class HourWheelAdapter extends WheelViewAdapter {
	HourWheelAdapter(AssignTaskFragment fragment, Context context, int aniRsId,
			int textViewRsId) {
		super(context, aniRsId, textViewRsId);
		this.fragment = fragment;
	}

	final AssignTaskFragment fragment;

	@Override
	// adapter size
	public int getItemsCount() {
		return 24;
	}

	@Override
	// item information based on item's position.
	protected CharSequence getItemText(int position) {
		StringBuffer buf = new StringBuffer();
		// Labels use the raw position, so rows run from 0 to 23 with no leading zero.
		buf.append(position);
		buf.append("时");
		return buf;
	}

	protected int getItemOffset(int pos) {
		return 0;
	}
}
