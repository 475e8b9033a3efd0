/*
 * Stacks monthNum MonthViews vertically, starting from the month of minDate. It also holds the
 * range and selected dates that those views read when they draw and handle taps. setMonthNum has
 * to be called before init, because init builds the month views from the current count. init
 * returns a FluentInitializer, whose withSelectedDates replaces the selection and redraws each
 * month.
 */
package com.neusoft.snap.views.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

/**
 * 日历: setMonthNum months, one MonthView each, from the month of the first date given to
 * init(). Days from that date up to the second one can be tapped; the selected dates are marked.
 */
public class CalendarPickerView extends LinearLayout {

    public enum SelectionMode {MULTIPLE}

    /**
     * Defaults to a single month when setMonthNum isn't called.
     */
    private int monthNum = 1;
    Date minDate;
    Date maxDate;
    /**
     * Read directly by every MonthView while drawing; withSelectedDates replaces the whole
     * collection.
     */
    Collection<Date> selectedDates = new ArrayList<Date>();
    MonthView.OnMonthCellClickListener listener;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMonthNum(int monthNum) {
        this.monthNum = monthNum;
    }

    public void setListener(MonthView.OnMonthCellClickListener listener) {
        this.listener = listener;
    }

    public FluentInitializer init(Date minDate, Date maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
        // Drops the months from an earlier init, so a second call rebuilds the list instead of
        // appending to it.
        removeAllViews();
        Calendar month = Calendar.getInstance();
        month.setTime(minDate);
        for (int i = 0; i < monthNum; i++) {
            addView(new MonthView(getContext(), this, month.get(Calendar.YEAR), month.get(Calendar.MONTH)));
            // Calendar.add carries into the next year: starting in November with three months
            // gives November, December and January.
            month.add(Calendar.MONTH, 1);
        }
        return new FluentInitializer();
    }

    public class FluentInitializer {

        /**
         * The mode argument isn't kept; the method only returns this for chaining.
         */
        public FluentInitializer inMode(SelectionMode mode) {
            return this;
        }

        public FluentInitializer withSelectedDates(Collection<Date> dates) {
            selectedDates = dates;
            for (int i = 0; i < getChildCount(); i++) {
                // Each MonthView is invalidated so it redraws with the new selection marks.
                getChildAt(i).invalidate();
            }
            return this;
        }
    }
}
