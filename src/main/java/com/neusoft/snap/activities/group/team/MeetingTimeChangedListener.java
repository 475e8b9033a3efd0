/*
 * Stores each time-picker change in the meeting activity's hour and minute fields, which the
 * confirm handler reads when it builds the result string.
 */
package com.neusoft.snap.activities.group.team;

import android.widget.TimePicker;

class MeetingTimeChangedListener implements TimePicker.OnTimeChangedListener {

    final TeamMeetingTimeActivity activity;

    MeetingTimeChangedListener(TeamMeetingTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        activity.hour = hourOfDay;
        activity.minute = minute;
    }

}
