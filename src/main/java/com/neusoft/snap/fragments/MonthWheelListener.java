package com.neusoft.snap.fragments;

import com.neusoft.snap.views.wheelview.OnWheelChangedListener;
import com.neusoft.snap.views.wheelview.WheelView;

// listen month scrolling.
class MonthWheelListener implements OnWheelChangedListener {
	final AssignTaskFragment fragment;

	MonthWheelListener(AssignTaskFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Month items are indices 0-11; wrapping past December or January moves the year, but only
		// while enabled is false.
		if ((oldValue == 11) && (newValue == 0))// jump from Dec to Jan
		{
			if (!fragment.enabled)
				fragment.selectedYear++;
		} else if ((oldValue == 0) && (newValue == 11))// jump from Jan to Dec
		{
			if (!fragment.enabled)
				fragment.selectedYear--;
		}
	}
}
