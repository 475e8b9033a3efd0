/*
 * Follows scrolling on the fragment's month, day, hour and minute wheels and copies each stopped
 * wheel's position into the fragment's selected fields. A counter kept on the fragment lets the
 * final step run only after every wheel has stopped. That step checks the chosen time against the
 * past and writes it to the task time label.
 */
package com.neusoft.snap.fragments;

import com.neusoft.snap.views.wheelview.OnWheelScrollListener;
import com.neusoft.snap.views.wheelview.WheelView;

import java.util.Calendar;

//  listen when scroll stopped
class DateWheelScrollListener implements OnWheelScrollListener {
	DateWheelScrollListener(AssignTaskFragment fragment) {
		this.fragment = fragment;
	}

	final AssignTaskFragment fragment;

	@Override
	public void onScrollingStarted(WheelView wheel) {
		fragment.autoSelect = false;// when user slides, don't stop
		// Counts the wheels in motion: each start adds one and each finish subtracts one, so
		// zeroIndex is back to 0 only when no wheel is still scrolling.
		fragment.zeroIndex++;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		fragment.zeroIndex--;
		if (wheel.equals(fragment.monthWheel))// get the latest monthly
												// scrolling
		{
			fragment.selectedMonth = fragment.monthWheel.getCurrentItem();
			// The day is set to 1 before the year and month so that a day such as 31 cannot roll
			// the calendar into the next month before getActualMaximum reads it.
			fragment.calendar.set(Calendar.DAY_OF_MONTH, 1);
			fragment.calendar.set(Calendar.YEAR, fragment.selectedYear);
			fragment.calendar.set(Calendar.MONTH, fragment.selectedMonth);
			int maxDayToday = fragment.calendar
					.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (fragment.maxDay != maxDayToday)// change date excessive
			{
				int oldDay = fragment.dayWheel.getCurrentItem();
				fragment.maxDay = maxDayToday;
				fragment.dayWheel.invalidateWheel(true);// update date
				// Example: moving to a 30-day month while the day wheel is on index 30 (the 31st)
				// gives 31 > 30, so selectedDay becomes 30.
				if (oldDay + 1 > fragment.maxDay) {
					fragment.dayWheel.scroll(fragment.maxDay - 1, 50);
					fragment.selectedDay = fragment.maxDay;
				}
			}
		} else if (wheel.equals(fragment.dayWheel))// get the latest day
													// scrolling
		{
			// Day rows are zero-based, so index 0 is day 1.
			fragment.selectedDay = fragment.dayWheel.getCurrentItem() + 1;
		} else if (wheel.equals(fragment.hourWheel)) {
			fragment.selectedHour = fragment.hourWheel.getCurrentItem();
		} else if (wheel.equals(fragment.minsWheel)) {
			fragment.selectedMinuteSlot = fragment.minsWheel.getCurrentItem();
		}

		if (fragment.zeroIndex == 0)// All the scrolling is stopped at the same
									// time
		{
			fragment.enabled = false;// binding that time is updated.

			// judge distance
			if (fragment.isTimeInPast()) {
				fragment.resetTimeToNow();
			} else
				fragment.autoSelect = true;

			// set showing custom time.
			fragment.taskTimeText.setText(new StringBuffer()
					.append(fragment.selectedYear).append("年")
					.append(fragment.selectedMonth + 1).append("月")
					.append(fragment.selectedDay).append("日 ")
					.append(fragment.selectedHour).append(":")
					.append(fragment.selectedMinuteSlot < 2 ? "0" : "")
					.append(fragment.selectedMinuteSlot * 5).toString());
		}
	}
}
