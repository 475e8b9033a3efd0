/*
 * Shows a colleague's schedule, using the user id and name passed in the launching intent. A
 * one-month calendar and a three-month picker share one list of selected dates, and task data
 * loads from the task/schedule endpoint. onCreate shows the loading dialog, builds the views,
 * computes the three-month request range and today's day bounds, then runs CalendarRefreshTask 100
 * ms later. The arrow buttons shift every range by a month and reload, while the header button
 * swaps the task list for the three-month picker with slide animations. Replies are handled by
 * HTTP callback classes that receive this activity.
 */
package com.neusoft.snap.activities.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.CalendarTaskAdapter;
import com.neusoft.snap.reponse.CalendarTaskResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CustomDialog;
import com.neusoft.snap.views.calendar.CalendarPickerView;
import com.neusoft.snap.views.calendar.MultiDirectionSlidingDrawer;
import com.neusoft.snap.vo.CalendarTaskVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ColleagueCalendarActivity extends NmafFragmentActivity
        implements View.OnClickListener {

    private RelativeLayout headLeftLayout;
    private Button headLeftButton;
    private RelativeLayout headRightLayout;

    private Button headRightButton;
    private CalendarPickerView calendarView;
    private CalendarPickerView monthsCalendarView;
    private Calendar monthStart;
    private ImageView leftButton;
    private ImageView rightButton;
    public TextView titleText;
    private FrameLayout contentLayout;
    private Animation outFromLeftAnim;
    private Animation inFromRightAnim;
    private Animation outFromRightAnim;
    private Animation inFromLeftAnim;

    private RelativeLayout contentView;
    private FrameLayout listLayout;
    MultiDirectionSlidingDrawer drawer;
    private RequestParams requestParams;
    CalendarTaskResponse taskResponse;
    ArrayList<CalendarTaskVO> taskList;
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private Calendar monthsStart;
    CalendarTaskAdapter taskAdapter;
    ListView taskListView;
    /**
     * Starts as the current moment, but initViews adds ten years, so it serves as the end date of
     * both pickers.
     */
    final Calendar today = Calendar.getInstance();
    /**
     * True while the three-month picker is hidden and the task list shows; toggleMonths flips this
     * flag and the header icon together.
     */
    private boolean isMonthsHidden = true;

    /**
     * A single list shared by both pickers, so each init marks the same dates in both.
     */
    ArrayList<Date> selectedDates = new ArrayList<Date>();

    /**
     * Field initializers run before initViews, so this keeps the real current year, not the
     * shifted one.
     */
    private int currentYear = today.get(Calendar.YEAR);

    /**
     * When true, hiding the three-month picker also closes the sliding drawer.
     */
    boolean autoCloseDrawer = true;

    private String schedulePath = "task/schedule";

    private Calendar tempCalendar = Calendar.getInstance();
    private Calendar dayStart = Calendar.getInstance();
    private Calendar dayEnd = Calendar.getInstance();

    CustomDialog loadingDialog;
    String userId;
    boolean loadingFlag = false;
    boolean refreshFlag = false;
    Date date;
    Handler calendarHandler = new CalendarLoadHandler(this);
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_colleague_calendar);

        loadingDialog = new CustomDialog(this, R.style.CustomDialog);
        loadingDialog.show();

        initViews();

        initRanges();

        // Each call gets its own Date because both methods change the Date they receive.
        setDayStart(new Date());
        setDayEnd(new Date());

        // The first load runs 100 ms later on the main thread, after onCreate has returned.
        new Handler().postDelayed(new CalendarRefreshTask(this), 100);
    }

    private void initViews() {
        Intent intent = getIntent();
        // userId goes into every schedule request and userName only into the title; getStringExtra
        // returns null for a missing extra.
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
        headLeftLayout = (RelativeLayout) findViewById(R.id.headLeftLayout);
        headLeftLayout.setOnClickListener(this);

        headLeftButton = (Button) findViewById(R.id.headLeftBtn);
        headLeftButton.setOnClickListener(this);

        headRightLayout = (RelativeLayout) findViewById(R.id.headRightLout);
        headRightLayout.setOnClickListener(this);
        headRightButton = (Button) findViewById(R.id.headRightBtn);
        headRightButton.setBackgroundResource(R.drawable.calendar_b);
        headRightButton.setOnClickListener(this);

        leftButton = (ImageView) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(this);

        rightButton = (ImageView) findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.headMidTxt);
        titleText.setText(userName+getResources().getString(R.string.x_calendar));

        contentLayout = (FrameLayout) findViewById(R.id.content_layout);

        drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.sliding_drawer);

        contentView = (RelativeLayout) findViewById(R.id.content);
        listLayout = (FrameLayout) findViewById(R.id.list_layout);

        calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
        monthsCalendarView = (CalendarPickerView) findViewById(R.id.calendar_months_view);
        taskListView = (ListView) findViewById(R.id.list_view);
        setupItemClick();

        monthStart = Calendar.getInstance();
        // Setting day 1 before adding a month makes monthStart the first of next month: on 15
        // March it is 1 April.
        monthStart.set(Calendar.DATE, 1);
        monthStart.add(Calendar.MONTH, 1);

        monthsStart = Calendar.getInstance();
        // The first of the current month, where the three-month picker begins.
        monthsStart.set(Calendar.DATE, 1);

        today.add(Calendar.YEAR, 10);
    }

    public void setupItemClick() {
        taskListView.setOnItemClickListener(new CalendarTaskItemClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only a result carrying a true delete extra removes a row.
        if (data == null) {
            return;
        }
        if (!data.hasExtra("delete")) {
            return;
        }
        boolean isDelete = data.getBooleanExtra("delete", false);
        if (isDelete) {
            // position defaults to 0 when absent, and taskList and taskAdapter must already have
            // been filled, because the row is removed from them directly.
            int position = data.getIntExtra("position", 0);
            this.taskList.remove(position);
            this.taskAdapter.notifyDataSetChanged();
        }
    }

    public void setupCalendars() {
        // 列表日历
        calendarView.setMonthNum(1);
        // The range runs from monthStart to today, which initViews has moved ten years ahead.
        calendarView.init(monthStart.getTime(), today.getTime())
                .inMode(CalendarPickerView.SelectionMode.MULTIPLE).withSelectedDates(selectedDates);

        // 缩回的日历
        monthsCalendarView.setMonthNum(3);
        monthsCalendarView.init(monthsStart.getTime(), today.getTime())
                .inMode(CalendarPickerView.SelectionMode.MULTIPLE).withSelectedDates(selectedDates);

        calendarView.setListener(new CalendarDateClickListener(this));
        monthsCalendarView.setListener(new CalendarCellDelayClickListener(this));
    }

    public void advanceMonth(int monthNum) {
        // Only monthStart moves and only the one-month view is rebuilt; the three-month view and
        // the request range stay as they were, unlike in shiftRanges.
        monthStart.add(Calendar.MONTH, monthNum);
        calendarView.init(monthStart.getTime(), today.getTime())
                .inMode(CalendarPickerView.SelectionMode.MULTIPLE).withSelectedDates(selectedDates);
    }

    public void loadAnimations() {
        outFromLeftAnim = AnimationUtils.loadAnimation(this,
                R.anim.out_from_left);
        inFromLeftAnim = AnimationUtils
                .loadAnimation(this, R.anim.in_from_left);
        inFromRightAnim = AnimationUtils.loadAnimation(this,
                R.anim.in_from_right);
        outFromRightAnim = AnimationUtils.loadAnimation(this,
                R.anim.out_from_right);
    }

    public void setupDrawerListeners() {
        drawer.setOnDrawerCloseListener(new DrawerClosedListener(this));
        drawer.setOnDrawerOpenListener(new DrawerOpenedListener(this));
    }

    public void initRanges() {
        rangeStart = Calendar.getInstance();
        rangeEnd = Calendar.getInstance();
        // On 15 March this gives rangeStart 1 February and rangeEnd 30 April, both at the current
        // time of day, spanning three calendar months.
        rangeStart.add(Calendar.MONTH, -1);
        rangeEnd.add(Calendar.MONTH, 1);
        rangeStart.set(Calendar.DATE, 1);
        // The month is added before the day is set, so the last-day value comes from the target
        // month.
        rangeEnd.set(Calendar.DATE, rangeEnd.getActualMaximum(Calendar.DATE));
    }

    public void shiftRanges(int monthNum) {
        // All four calendars move together, but no picker is rebuilt here; onClick follows this
        // with loadSchedule.
        monthStart.add(Calendar.MONTH, monthNum);
        monthsStart.add(Calendar.MONTH, monthNum);
        rangeStart.add(Calendar.MONTH, monthNum);
        rangeEnd.add(Calendar.MONTH, monthNum);
        // The day is reset after shifting because add keeps the day number: rangeEnd 30 April plus
        // one month is 30 May, then set to 31.
        rangeStart.set(Calendar.DATE, 1);
        rangeEnd.set(Calendar.DATE, rangeEnd.getActualMaximum(Calendar.DATE));
    }

    public void setDayStart(Date date) {
        // setYear, setMonth and setDate write back the values just read, so only the time changes,
        // to 00:00:00, on the caller's Date.
        date.setYear(date.getYear());
        date.setMonth(date.getMonth());
        date.setDate(date.getDate());
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        dayStart.setTime(date);
    }

    public void setDayEnd(Date date) {
        date.setYear(date.getYear());
        date.setMonth(date.getMonth());
        date.setDate(date.getDate());
        // 23:59:59 makes the window cover the whole day up to its last second.
        date.setHours(23);
        date.setMinutes(59);
        date.setSeconds(59);
        dayEnd.setTime(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headLeftBtn:
                finish();
                break;
            case R.id.headLeftLayout:
                finish();
                break;
            // The layout and button in each header pair act the same, so either tap target works.
            case R.id.headRightLout:
                toggleMonths();
                return;
            case R.id.headRightBtn:
                toggleMonths();
                return;
            // The arrows move the request window one month back or forward and reload this
            // colleague's schedule.
            case R.id.left_btn:
                shiftRanges(-1);
                loadSchedule(userId);
                return;
            case R.id.right_btn:
                shiftRanges(1);
                loadSchedule(userId);
                return;
            default:
                break;
        }
    }

    public void toggleMonths() {
        FrameLayout la = listLayout;
        CalendarPickerView mcv = monthsCalendarView;
        // This relies on loadAnimations having run, because the four animation fields are set only
        // there.
        if (isMonthsHidden) {
            isMonthsHidden = false;
            headRightButton.setBackgroundResource(R.drawable.calendar_a);
            la.startAnimation(outFromLeftAnim);
            mcv.setVisibility(View.VISIBLE);
            mcv.startAnimation(inFromRightAnim);
        } else {
            isMonthsHidden = true;
            headRightButton.setBackgroundResource(R.drawable.calendar_b);
            mcv.startAnimation(outFromRightAnim);
            mcv.setVisibility(View.INVISIBLE);
            // The drawer closes only when leaving the three-month view, and only if
            // autoCloseDrawer is set.
            if (autoCloseDrawer) {
                drawer.close();
            }
            la.startAnimation(inFromLeftAnim);
        }
    }

    public void loadSchedule(String userId) {
        requestParams = new RequestParams();
        requestParams.put("userId", userId);
        // start and end are epoch milliseconds as decimal strings, taken from the three-month
        // request range.
        requestParams.put("start", String.valueOf(rangeStart.getTimeInMillis()));
        requestParams.put("end", String.valueOf(rangeEnd.getTimeInMillis()));
        ApiClient.postMain(schedulePath, requestParams,
                new CalendarTaskHttpCallback(this));
    }

    /**
     * The window is the single day set by setDayStart and setDayEnd, and type is passed unchanged
     * to CalendarListHttpCallback.
     */
    public void loadDaySchedule(final int type,String userId) {
        requestParams = new RequestParams();
        requestParams.put("userId", userId);
        requestParams.put("start", String.valueOf(dayStart
                .getTimeInMillis()));
        requestParams.put("end", String.valueOf(dayEnd.getTimeInMillis()));
        ApiClient.postMain(schedulePath, requestParams,
                new CalendarListHttpCallback(this,type));
    }
}
