/*
 * Shows a user's tasks three ways: a one-month calendar and a three-month picker, both marking the
 * dates that have tasks, and a list of one day's tasks inside a sliding drawer.
 * `onActivityCreated` shows a loading dialog and sets up the views and date windows. After 100 ms,
 * `CalendarInitRunnable` sends two requests to the same schedule endpoint: one for the month range
 * and one for today. Their callbacks set `calendarLoaded` and `listLoaded` and message
 * `UpdateHandler`, which binds the list, dismisses the dialog and opens the drawer once both flags
 * are set. The arrow buttons move the range a month at a time and reload the marked dates. The
 * right header button swaps the list for the month picker.
 */
package com.neusoft.snap.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.task.ContactsActivity;
import com.neusoft.snap.activities.task.TaskMainActivity;
import com.neusoft.snap.adapter.CalendarTaskAdapter;
import com.neusoft.snap.reponse.CalendarTaskResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CustomDialog;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.calendar.CalendarPickerView;
import com.neusoft.snap.views.calendar.MultiDirectionSlidingDrawer;
import com.neusoft.snap.vo.CalendarTaskVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarTaskFragment extends NetworkStatusFragment implements View.OnClickListener {

    MultiDirectionSlidingDrawer slidingDrawer;
    private RelativeLayout contentLayout;
        private FrameLayout contentFrame;
        private FrameLayout listLayout;
            ListView listView;
        private CalendarPickerView monthsView;
        private CalendarPickerView calendarView;


    CustomDialog loadingDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `rootView` is kept because `initViews` and the callbacks look up every child view from
        // it, so it must exist before `onActivityCreated` runs.
        rootView = inflater.inflate(R.layout.task_calendar_main, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The dialog stays open until `UpdateHandler` sees both first loads finished.
        loadingDialog = new CustomDialog(getActivity(),R.style.CustomDialog);
        loadingDialog.show();

        initViews();

        initDateRange();
        // Together, these two calls set the day window to today from 00:00:00.000 to 23:59:59, so
        // the first day load lists today's tasks.
        setDayStart(new Date());
        setDayEnd(new Date());

        // The `Handler` is created here on the calling thread, and the runnable runs on it 100 ms
        // later. It starts both requests and attaches the drawer listeners.
        new Handler().postDelayed(new CalendarInitRunnable(this), 100);


    }

    private void initViews() {
        // 获取当前用户ID
        taskActivity = (TaskMainActivity) getActivity();
        // Both fields get the logged-in user's ID. Every request in this class sends
        // `currentUserId`.
        currentUserId = userId = UserProfileManager.getInstance().getPersonalInfo().getUserId();

        // 绑定事件
        headLeftLayout = (RelativeLayout) rootView.findViewById(R.id.headLeftLayout);
        headLeftLayout.setOnClickListener(this);
        headLeftButton = (Button) rootView.findViewById(R.id.headLeftBtn);
        headLeftButton.setOnClickListener(this);

        headContactLayout = (RelativeLayout) rootView.findViewById(R.id.headContactLout);
        headContactLayout.setOnClickListener(this);
        headContactButton = (Button) rootView.findViewById(R.id.headContactBtn);
        headContactButton.setOnClickListener(this);

        headRightLayout = (RelativeLayout) rootView.findViewById(R.id.headRightLout);
        headRightLayout.setOnClickListener(this);
        headRightButton = (Button) rootView.findViewById(R.id.headRightBtn);
        headRightButton.setBackgroundResource(R.drawable.calendar_b);
        headRightButton.setOnClickListener(this);
        leftArrow = (ImageView) rootView.findViewById(R.id.left_btn);
        leftArrow.setOnClickListener(this);
        rightArrow = (ImageView) rootView.findViewById(R.id.right_btn);
        rightArrow.setOnClickListener(this);


        titleView = (TextView) rootView.findViewById(R.id.headMidTxt);

        contentFrame = (FrameLayout) rootView.findViewById(R.id.content_layout);

        slidingDrawer = (MultiDirectionSlidingDrawer) rootView.findViewById(R.id.sliding_drawer);
        contentLayout = (RelativeLayout)rootView.findViewById(R.id.content);

            listLayout = (FrameLayout)rootView.findViewById(R.id.list_layout);
            calendarView = (CalendarPickerView)rootView.findViewById(R.id.calendar_view);
            monthsView = (CalendarPickerView)rootView.findViewById(R.id.calendar_months_view);
                listView = (ListView) rootView.findViewById(R.id.list_view);
        bindListListener();


        // 配置日历查看
        viewCalendar = Calendar.getInstance();
        // `viewCalendar` becomes the first of the next month, keeping the current time of day. For
        // example, on 15 March it becomes 1 April, the month the one-month calendar starts on.
        viewCalendar.set(Calendar.DAY_OF_MONTH, 1);
        viewCalendar.add(Calendar.MONTH, 1);
        monthsStartCalendar = Calendar.getInstance();
        monthsStartCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // `maxCalendar` was built with the fragment. This pushes the shared upper bound of both
        // pickers ten years on, and each call to `initViews` adds another ten.
        maxCalendar.add(Calendar.YEAR, 10);

    }



    public void bindListListener() {
        listView.setOnItemClickListener(new TaskItemClickListener2(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result comes from the detail screen that `TaskItemClickListener2` opens. Its
        // "position" extra is an index into `tasks`, and it defaults to 0 when absent.
        if (intent != null) {
            if (intent.hasExtra("delete") && intent.getBooleanExtra("delete", false)) {
                tasks.remove(intent.getIntExtra("position", 0));
                taskAdapter.notifyDataSetChanged();
            }
            if (intent.hasExtra("complete") && intent.getBooleanExtra("complete", false)) {
                int position = intent.getIntExtra("position", 0);
                if (position >= 0) {
                    // State 3 is written as a raw number; the adapter is then refreshed to redraw
                    // the row.
                    tasks.get(position).setState(3);
                }
                taskAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called on range success, on range failure and when offline, so the pickers are built even
     * with no dates. The one-month view starts at `viewCalendar`; the three-month view starts at
     * `monthsStartCalendar`. Both mark `selectedDates` and end at `maxCalendar`.
     */
    public void setupCalendarViews() {
        calendarView.setMonthNum(1);
        calendarView.init(viewCalendar.getTime(), maxCalendar.getTime()).inMode(CalendarPickerView.SelectionMode.MULTIPLE).withSelectedDates(selectedDates);
        monthsView.setMonthNum(3);
        monthsView.init(monthsStartCalendar.getTime(), maxCalendar.getTime()).inMode(CalendarPickerView.SelectionMode.MULTIPLE).withSelectedDates(selectedDates);

        // 点击日期查询当天任务
        calendarView.setListener(new DateCellClickListener(this));
        // 点击日期后延迟查询
        monthsView.setListener(new MonthCellDelayListener(this));
    }

    /**
     * Moves only the one-month view and rebuilds it. The request range and marked dates are
     * unchanged.
     */
    public void shiftMonth(int months) {
        viewCalendar.add(Calendar.MONTH, months);
        calendarView.init(viewCalendar.getTime(), maxCalendar.getTime()).inMode(CalendarPickerView.SelectionMode.MULTIPLE).withSelectedDates(selectedDates);
    }

    public void loadAnimations() {
        outLeftAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.out_from_left);
        inLeftAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_left);
        inRightAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_right);
        outRightAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.out_from_right);
    }

    public void bindDrawerListeners() {
        slidingDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this));

        slidingDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
    }


    /**
     * Example: on 15 March, start becomes 1 February and end becomes 30 April, both keeping the
     * current time of day. This three-month window is what `loadTasks` requests.
     */
    public void initDateRange() {
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();

        // 当前月的前一个月
        startCalendar.add(Calendar.MONTH, -1);
        // 当前月的后一个月
        endCalendar.add(Calendar.MONTH, 1);

        startCalendar.set(Calendar.DAY_OF_MONTH, 1);
        endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * All four calendars move together. The end is clamped again because month lengths differ: 30
     * April moved by one month gives 30 May, which is then reset to 31 May. The pickers are
     * rebuilt only when the range callback calls `setupCalendarViews`.
     */
    public void moveDateRange(int months) {
        viewCalendar.add(Calendar.MONTH, months);
        monthsStartCalendar.add(Calendar.MONTH, months);
        startCalendar.add(Calendar.MONTH, months);
        endCalendar.add(Calendar.MONTH, months);
        startCalendar.set(Calendar.DAY_OF_MONTH, 1);
        endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * The `Date` passed in is itself changed to midnight, and the calendar's milliseconds are
     * zeroed so the start time is exact.
     */
    public void setDayStart(Date date) {
        date.setYear(date.getYear());
        date.setMonth(date.getMonth());
        date.setDate(date.getDate());
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        dayStartCalendar.setTime(date);
        dayStartCalendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The passed `Date` is changed to 23:59:59. Its milliseconds are kept as they were, so the end
     * time carries that millisecond value.
     */
    public void setDayEnd(Date date) {
        date.setYear(date.getYear());
        date.setMonth(date.getMonth());
        date.setDate(date.getDate());
        date.setHours(23);
        date.setMinutes(59);
        date.setSeconds(59);
        dayEndCalendar.setTime(date);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // The left header controls take no action here.
            case R.id.headLeftBtn:
            case R.id.headLeftLayout:
                break;
            // 月历切换
            case R.id.headRightBtn:
                toggleCalendarView();
                break;
            case R.id.headRightLout:
                toggleCalendarView();
                break;
            // 上一个月
            case R.id.left_btn:
                // Only the month marks are reloaded; the day list keeps its current day.
                moveDateRange(-1);
                loadTasks(currentUserId);
                break;
            // 下一个月
            case R.id.right_btn:
                moveDateRange(1);
                loadTasks(currentUserId);
                break;
            // 跳转联系人
            case R.id.headContactLout:
                intent.setClass(getActivity(), ContactsActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.headContactBtn:
                intent.setClass(getActivity(), ContactsActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * `drawerClosed` being true means the list is showing. That branch slides the list out to the
     * left and the month picker in from the right. The other branch reverses this and also closes
     * the sliding drawer, but only while `drawerEnabled` reports it open.
     */
    public void toggleCalendarView() {
        if (drawerClosed) {
            drawerClosed = false;
            headRightButton.setBackgroundResource(R.drawable.calendar_a);
            listLayout.startAnimation(outLeftAnim);
            monthsView.setVisibility(View.VISIBLE);
            monthsView.startAnimation(inRightAnim);
        } else {
            drawerClosed = true;
            headRightButton.setBackgroundResource(R.drawable.calendar_b);
            monthsView.startAnimation(outRightAnim);
            monthsView.setVisibility(View.INVISIBLE);
            if (drawerEnabled)
                slidingDrawer.close();
            listLayout.startAnimation(inLeftAnim);
        }
    }

    /**
     * When offline, a toast is shown and the pickers are rebuilt with the dates already held, but
     * the request is still sent. Start and end go as epoch milliseconds in string form.
     */
    public void loadTasks(String userId) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(getActivity(), R.string.no_net, Toast.LENGTH_SHORT).show();
            setupCalendarViews();
        }
        requestParams = new RequestParams();
        requestParams.put("userId", userId);
        requestParams.put("start", String.valueOf(startCalendar.getTimeInMillis()));
        requestParams.put("end", String.valueOf(endCalendar.getTimeInMillis()));
        ApiClient.postMain(scheduleApiPath, requestParams, new CalendarTaskCallback2(this));
    }

    /**
     * A `viewType` of 0 is the first load and takes part in the `UpdateHandler` handshake. A
     * `viewType` of 1 replaces the list adapter as soon as data arrives.
     */
    public void loadDayTasks(int viewType, String userId) {
        requestParams = new RequestParams();
        requestParams.put("userId", userId);
        requestParams.put("start", String.valueOf(dayStartCalendar.getTimeInMillis()));
        requestParams.put("end", String.valueOf(dayEndCalendar.getTimeInMillis()));
        ApiClient.postMain(scheduleApiPath, requestParams, new TaskListCallback2(this,viewType));
    }

    // 控件
    private ImageView leftArrow;
    private Animation inLeftAnim;
    private Animation inRightAnim;
    private Animation outLeftAnim;
    private Animation outRightAnim;


    private Button headLeftButton;
    private Button headContactButton;
    private RelativeLayout headRightLayout;
    private Button headRightButton;
    private RelativeLayout headLeftLayout;
    private ImageView rightArrow;
    public TextView titleView;
    private RelativeLayout headContactLayout;


    // 日历相关

    final Calendar maxCalendar = Calendar.getInstance();



    /**
     * True while the list is showing and the month picker is hidden; `toggleCalendarView` flips
     * it.
     */
    private boolean drawerClosed = true;

    // 放置含有任务的日期
    ArrayList<Date> selectedDates = new ArrayList<Date>();
    // 日历查看的初始时间
    private Calendar viewCalendar;
    // 月列表的初始时间
    private Calendar monthsStartCalendar;
    private int currentYear = maxCalendar.get(Calendar.YEAR);

    Date selectedDate;



    View rootView;

    TaskMainActivity taskActivity;

    private RequestParams requestParams;

    CalendarTaskResponse response;


    private String userId;

    /**
     * Kept in step with the drawer by `DrawerOpenListener` and `DrawerCloseListener`: true while
     * the drawer is open.
     */
    boolean drawerEnabled = true;

    String currentUserId;

    private String scheduleApiPath = "task/schedule";

    /**
     * The rows shown in the list. `TaskListCallback2` replaces this list. The item click listener
     * and `onActivityResult` index into it by position, so it must be the list the adapter was
     * built from.
     */
    ArrayList<CalendarTaskVO> tasks = new ArrayList<CalendarTaskVO>();

    CalendarTaskAdapter taskAdapter;


    private Calendar startCalendar;
    private Calendar endCalendar;
    private Calendar todayCalendar = Calendar.getInstance();


    private Calendar dayStartCalendar = Calendar.getInstance();
    private Calendar dayEndCalendar = Calendar.getInstance();

    /**
     * The two flags `UpdateHandler` waits for; it resets both after use.
     */
    boolean calendarLoaded = false;
    boolean listLoaded = false;

    Handler updateHandler = new UpdateHandler(this);

}
