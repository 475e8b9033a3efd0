package com.neusoft.snap.views.calendar;

import java.util.Date;

/**
 * A day cell of a MonthView as reported to the click listener.
 */
public class MonthCellDescriptor {
    private final Date date;
    private final boolean selectable;

    MonthCellDescriptor(Date date, boolean selectable) {
        this.date = date;
        this.selectable = selectable;
    }

    public Date getDate() {
        return date;
    }

    /** Whether the day lies within the picker's range. */
    public boolean isSelectable() {
        return selectable;
    }
}
