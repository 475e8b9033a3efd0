/*
 * Returns the picked date and time to the caller as the "result_from_edit" extra with RESULT_OK,
 * then closes the screen.
 */
package com.neusoft.snap.activities.group.team;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class MeetingTimeConfirmClickListener implements View.OnClickListener{

    TeamMeetingTimeActivity activity;

    MeetingTimeConfirmClickListener(TeamMeetingTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The month is stored zero-based, hence the +1; %d adds no zero padding, so hour 9 and
        // minute 5 come out as "9:5".
        String time = String.format("%d-%d-%d %d:%d", activity.year, activity.month + 1, activity.day, activity.hour, activity.minute);
        Intent intent = new Intent();
        intent.putExtra("result_from_edit", time);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
