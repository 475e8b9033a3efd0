/*
 * Supplies the minute wheel with 12 rows in five-minute steps, where a row index is a slot and not
 * a minute value.
 */
package com.neusoft.snap.fragments;

import android.content.Context;

import com.neusoft.snap.views.wheelview.adapters.WheelViewAdapter;

//  minute adapter.
class MinuteWheelAdapter extends WheelViewAdapter {
	MinuteWheelAdapter(AssignTaskFragment fragment, Context context, int aniRsId,
			int textViewRsId) {
		super(context, aniRsId, textViewRsId);
		this.fragment = fragment;
	}

	final AssignTaskFragment fragment;

	@Override
	// set adapter size
	public int getItemsCount() {
		return 12;
	}

	@Override
	// item information based on item's position.
	protected CharSequence getItemText(int position) {
		StringBuffer buf = new StringBuffer();
		// Slots 0 and 1 are padded to two digits by hand; from slot 2 onward, position × 5 gives
		// 10 up to 55.
		if (position == 0)
			buf.append("00分");
		else if (position == 1)
			buf.append("05分");
		else {
			buf.append(position * 5);
			buf.append("分");
		}
		return buf;
	}

	protected int getItemOffset(int pos) {
		return 0;
	}
}
