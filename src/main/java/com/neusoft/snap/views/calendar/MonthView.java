/*
 * Draws one calendar month, each row rowHeight (40 dp) tall: a year-and-month title row, a
 * Sunday-first weekday row, and then a seven-column grid of day numbers. The selection, the
 * selectable range and the click listener are read from the owning picker each time the view draws
 * or handles a touch. Dates are compared with key(), so the time of day is ignored. onMeasure,
 * onDraw and onTouchEvent use the same offset and row arithmetic, so the cell that is drawn and
 * the cell that is tapped agree.
 */
package com.neusoft.snap.views.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * One month of a CalendarPickerView, drawn as a title, a weekday row and the day grid; a tapped day
 * is reported to the picker's listener.
 */
public class MonthView extends View {
    /**
     * Column labels in Sunday-first order, matching offset().
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnMonthCellClickListener {
        void onCellClicked(MonthCellDescriptor cell, View view);
    }

    private final CalendarPickerView picker;
    /**
     * Cleared and then set to the 1st, so the time fields are zero; this is the month's base date.
     */
    private final Calendar first = Calendar.getInstance();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;

    MonthView(Context context, CalendarPickerView picker, int year, int month) {
        super(context);
        this.picker = picker;
        first.clear();
        first.set(year, month, 1);
        // 40 dp converted to pixels.
        rowHeight = 40 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(rowHeight * 0.4f);
    }

    private int offset() {
        // Blank cells before the 1st: 0 when the month starts on a Sunday, 6 when it starts on a
        // Saturday.
        return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int days() {
        // getActualMaximum gives the real length of this month, including 29 for a leap-year
        // February.
        return first.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int key(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Packs the year, the zero-based month and the day into one ordered integer: year Y, month
        // index 2, day 5 gives Y*10000 + 205. Because the month stays below 100 and the day below
        // 100, comparing keys compares calendar days.
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private Date dateOf(int day) {
        // Clones the base date so that first stays on the 1st.
        Calendar c = (Calendar) first.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    private boolean selectable(Date date) {
        int k = key(date);
        // Before init, minDate is null and no day is selectable; otherwise both ends of the range
        // are included.
        return picker.minDate != null && k >= key(picker.minDate) && k <= key(picker.maxDate);
    }

    private boolean selected(Date date) {
        int k = key(date);
        // Matches any selected date that falls on the same calendar day, whatever its time.
        for (Date d : picker.selectedDates) {
            if (key(d) == k) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows needed for the days is the ceiling of (offset + days) / 7; a 31-day month starting
        // on Saturday needs (6+31+6)/7 = 6. Two more rows are added for the title and the
        // weekdays.
        int rows = (offset() + days() + 6) / 7;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (rowHeight * (rows + 2)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        // The text baseline sits at 65% of a row, which roughly centres text that is 40% of a row
        // tall.
        float base = rowHeight * 0.65f;
        paint.setColor(0xFF333333);
        canvas.drawText(first.get(Calendar.YEAR) + "年" + (first.get(Calendar.MONTH) + 1) + "月", getWidth() / 2f, base, paint);
        paint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * (i + 0.5f), rowHeight + base, paint);
        }
        int today = key(new Date());
        int offset = offset();
        int days = days();
        for (int day = 1; day <= days; day++) {
            // index counts cells from the grid's first cell: with offset 3, day 10 has index 12,
            // so it is drawn in column 5 of grid row 1, at top rowHeight*3.
            int index = offset + day - 1;
            float x = cell * (index % 7 + 0.5f);
            float top = rowHeight * (index / 7 + 2);
            Date date = dateOf(day);
            if (selected(date)) {
                paint.setColor(0xFFFFD9A0);
                canvas.drawCircle(x, top + rowHeight / 2, rowHeight * 0.4f, paint);
            }
            // Today's blue takes precedence over the range colours; days outside the range are
            // light grey.
            paint.setColor(key(date) == today ? 0xFF3399FF : selectable(date) ? 0xFF333333 : 0xFFCCCCCC);
            canvas.drawText(String.valueOf(day), x, top + base, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Reverses the drawing arithmetic: x maps to a column 0–6, and y minus the two header
            // rows maps to a grid row.
            int col = (int) (event.getX() * 7 / getWidth());
            int row = (int) (event.getY() / rowHeight) - 2;
            // With offset 3, a tap in grid row 1, column 5 gives 7 + 5 - 3 + 1 = 10.
            int day = row * 7 + col - offset() + 1;
            // Taps on the header rows, in the blank leading cells or past the month's end are
            // ignored. Days outside the range are still reported, with selectable false.
            if (row >= 0 && col < 7 && day >= 1 && day <= days() && picker.listener != null) {
                Date date = dateOf(day);
                picker.listener.onCellClicked(new MonthCellDescriptor(date, selectable(date)), this);
            }
        }
        // Consuming the touch from DOWN onward is what makes the UP arrive here.
        return true;
    }
}
