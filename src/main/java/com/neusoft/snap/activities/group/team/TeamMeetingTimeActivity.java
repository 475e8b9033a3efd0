/*
 * Lets the user pick a meeting date and time. The date and time pickers start at the current
 * moment in 24-hour mode. The chosen values are held in the year through minute fields, and the
 * change listeners and the title bar's close and confirm listeners are each given this activity.
 */
package com.neusoft.snap.activities.group.team;

import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;

import java.util.Calendar;

public class TeamMeetingTimeActivity extends TeamBaseActivity {

    private SnapTitleBar titleBar;

    private DatePicker datePicker;
    private TimePicker timePicker;

    /**
     * month follows Calendar.MONTH and is zero-based (January is 0), which is what DatePicker.init
     * expects.
     */
    int year;
    int month;
    int day;
    int hour;
    int minute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_time);

        findViews();
        setListeners();
        initPickers();
    }

    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(UIEvent event) {
        String reason_str = (String) event.getData("group_exit_reason_msg");
        showBlockingDialog(reason_str);
    }

    public void findViews() {
        titleBar = (SnapTitleBar) findViewById(R.id.title_bar);

        datePicker = (DatePicker) findViewById(R.id.datePicker);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
    }

    public void setListeners() {
        titleBar.setLeftLayoutClickListener(new MeetingTimeCloseClickListener(this));
        titleBar.setRightLayoutClickListener(new MeetingTimeConfirmClickListener(this));
    }

    public void initPickers() {
        final Calendar current = Calendar.getInstance();
        year = current.get(Calendar.YEAR);
        month = current.get(Calendar.MONTH);
        day = current.get(Calendar.DAY_OF_MONTH);

        // HOUR_OF_DAY gives 0 to 23, matching the 24-hour view set on the time picker below.
        hour = current.get(Calendar.HOUR_OF_DAY);
        minute = current.get(Calendar.MINUTE);

        // Sets the starting date and attaches the change listener in one call.
        datePicker.init(year, month, day, new MeetingDateChangedListener(this));

        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new MeetingTimeChangedListener(this));
    }


}
