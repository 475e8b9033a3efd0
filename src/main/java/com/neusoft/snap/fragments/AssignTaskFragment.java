/*
 * Builds the task screen inside TaskMainActivity. A header title toggles a drop-down panel, and a
 * content frame that the panel swaps between a task form and a pull-to-refresh list of rejected
 * tasks. onCreateView binds the header and panel, loads the panel animations and posts
 * TaskAssignRunnable after 100 ms, with the loading dialog already showing. Each panel choice
 * clears the frame, inflates its layout into it, then finds that layout's views through rootView.
 * The form keeps the chosen date in the selected* fields, seeded at now plus five minutes, and
 * hands name, time and reminder text to CompleteAssignTaskActivity.
 */
package com.neusoft.snap.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.CalendarTaskAdapter;
import com.neusoft.snap.activities.task.CompleteAssignTaskActivity;
import com.neusoft.snap.activities.task.TaskMainActivity;
import com.neusoft.snap.reponse.CalendarTaskResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CustomDialog;
import com.neusoft.snap.utils.text.TextLimitWatcher;
import com.neusoft.snap.views.EditTextWithDel;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.views.slidingmenu.DragLayout;
import com.neusoft.snap.views.wheelview.WheelView;
import com.neusoft.snap.vo.CalendarTaskVO;

import java.util.ArrayList;
import java.util.Calendar;

public class AssignTaskFragment extends NetworkStatusFragment implements
        View.OnClickListener
{
    /**
     * Fetched in bindViews from the root view's context; hideKeyboard skips the call while it is
     * still null.
     */
    private InputMethodManager inputMethodManager;
    private Button nextButton;
    CustomDialog loadingDialog;
    TextView tipText;
    WheelView monthWheel;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minsWheel;
    Calendar calendar;
    ArrayList<CalendarTaskVO> taskList;
    PullToRefreshListViewGai listView;
    CalendarTaskResponse calendarTaskResponse;
    CalendarTaskAdapter taskAdapter;
    View rootView;
    TaskMainActivity mainActivity;
    DragLayout dragLayout;
    RelativeLayout headLeftLayout;
    Button headLeftBtn;
    private RelativeLayout headMidLayout;
    private RelativeLayout rightLayout;
    private TextView midText;
    private ImageView transImg;

    private LinearLayout panelLayout;
    private Animation showAnim;
    private Animation hideAnim;
    Animation taskHideAnim;

    private FrameLayout contentLayout;
    private TextView asignTaskText;
    private TextView rejectTaskText;

    TextView taskTimeText;
    TextView taskRemindText;
    private EditTextWithDel taskNameEdit;
    private RelativeLayout timePickerLayout, timeLayout;
    private WheelView noticeWheel;
	private RelativeLayout remindPicker;
	private RelativeLayout remindLayout;
    /**
     * Relative endpoint that requestRejectedTasks posts through ApiClient.postMain.
     */
    private String rejectedUrl = "task/obtain/rejected";
    /**
     * True while the drop-down panel is shown; every branch that shows or hides the panel also
     * sets this flag and the overlay image, so the next header tap picks the right direction.
     */
    private boolean panelOpen = false;
    /**
     * timePickerShown and remindPickerShown keep the two pickers exclusive: opening one hides the
     * other, and tapping the name field hides both.
     */
    private boolean timePickerShown = false;
    private boolean remindPickerShown = false;
    int spareIndexA = 0;
    /**
     * The selected date parts follow Calendar numbering, so selectedMonth runs 0 to 11 and
     * selectedDay starts at 1.
     */
    int selectedYear = 0;
    int selectedMonth = 0;
    int selectedDay = 0;
    int selectedHour = 0;
    /**
     * Index of a five-minute block within the hour, 0 to 11; minute 37 gives 37/5 = 7, which is
     * shown as 35.
     */
    int selectedMinuteSlot = 0;
    int zeroIndex = 0;
    /**
     * Days in the month of the seeded date, taken from Calendar.getActualMaximum in initWheels.
     */
    int maxDay = 0;
    boolean autoSelect = true;
    boolean ready = true;
    boolean enabled = true;

    /**
     * The dialog is shown before any view work. Binding must come before initAnimations because
     * the animations load from mainActivity, which bindViews sets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.task_assign_main,
                container, false);

        loadingDialog = new CustomDialog(getActivity(), R.style.CustomDialog);
        loadingDialog.show();
        bindViews(rootView);
        initAnimations();
        (new Handler()).postDelayed(new TaskAssignRunnable(this), 100);
        return rootView;
    }

    private void bindViews(View view)
    {
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        mainActivity = (TaskMainActivity) getActivity();

        headLeftLayout = (RelativeLayout) view
                .findViewById(R.id.headLeftLayout);
        headLeftLayout.setOnClickListener(this);
        headLeftBtn = (Button) view.findViewById(R.id.headLeftBtn);
        headLeftBtn.setOnClickListener(this);
        rightLayout = (RelativeLayout) view.findViewById(R.id.headRightLout);
        // The right header slot is hidden on this screen.
        rightLayout.setVisibility(View.GONE);
        headMidLayout = (RelativeLayout) view
                .findViewById(R.id.headMidLayout);
        headMidLayout.setOnClickListener(this);
        midText = (TextView) view.findViewById(R.id.headMidTxt);
        midText.setText(R.string.asign_task);
        midText.setOnClickListener(this);
        transImg = (ImageView) view.findViewById(R.id.transImg);
        transImg.setOnClickListener(this);

        panelLayout = (LinearLayout) view.findViewById(R.id.panelLayout);
        asignTaskText = (TextView) view.findViewById(R.id.asign_task_txt);
        asignTaskText.setOnClickListener(this);
        rejectTaskText = (TextView) view.findViewById(R.id.reject_task_txt);
        rejectTaskText.setOnClickListener(this);

        contentLayout = (FrameLayout) view
                .findViewById(R.id.content_layout);
        inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initAnimations()
    {
        showAnim = AnimationUtils.loadAnimation(mainActivity,
                R.anim.anim_task_panel);
        hideAnim = AnimationUtils.loadAnimation(mainActivity,
                R.anim.anim_feed_panel_disapear);
        taskHideAnim = AnimationUtils.loadAnimation(mainActivity,
                R.anim.anim_task_panel_disapear);
    }

    /**
     * Inflates with no parent and appends the result to the content frame. Both panel branches
     * clear the frame first, so it holds one child at a time.
     */
    public void addContentLayout(int layoutId)
    {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(layoutId, null);
        contentLayout.addView(contentView);
    }

    /**
     * One handler serves the header, panel, overlay and the form views wired in initWheels,
     * dispatching on view id.
     */
    @Override
    public void onClick(View view)
    {
        // On click back button
        if (view.getId() == R.id.headLeftBtn)
        {
            hideKeyboard();
            // The back button closes the whole host activity, not only this fragment.
            getActivity().finish();
        }
        else if (view.getId() == R.id.headLeftLayout)
        {
            hideKeyboard();
        }
        else if (view.getId() == R.id.transImg)
        {
            // The overlay tap closes the panel: visibility flips at once and hideAnim then plays
            // on the panel.
            transImg.setVisibility(View.INVISIBLE);
            panelLayout.setVisibility(View.INVISIBLE);
            panelOpen = false;
            panelLayout.startAnimation(hideAnim);
        }
        else if (view.getId() == R.id.headMidLayout)
        {
            // The middle layout and its text toggle the panel with identical steps.
            if (panelOpen == false)
            {
                panelLayout.setVisibility(View.VISIBLE);
                panelLayout.startAnimation(showAnim);
                panelOpen = true;
                transImg.setVisibility(View.VISIBLE);
            }
            else
            {
                panelLayout.setVisibility(View.INVISIBLE);
                panelLayout.startAnimation(hideAnim);
                panelOpen = false;
                transImg.setVisibility(View.INVISIBLE);
            }
        }
        else if (view.getId() == R.id.reject_task_txt)
        {
            hideKeyboard();
            midText.setText(R.string.refuse_task);
            // Old content is removed before the list is inflated, so findViewById on rootView
            // cannot return views from the previous form.
            contentLayout.removeAllViews();
            panelLayout.setVisibility(View.INVISIBLE);
            panelLayout.startAnimation(hideAnim);
            panelOpen = false;

            transImg.setVisibility(View.INVISIBLE);
            addContentLayout(R.layout.task_assign_list);
            // initTaskList must follow addContentLayout because it looks up views inside the
            // layout just added.
            initTaskList();
            // Passes 0, which is forwarded to CalendarTaskCallback. HideViewRunnable is then
            // posted to run with this fragment two seconds later.
            requestRejectedTasks(0);
            (new Handler()).postDelayed(new HideViewRunnable(this), 2000);
        }
        else if (view.getId() == R.id.asign_task_txt)
        {
            hideKeyboard();
            // The dialog is shown and dismissed within this same call, around inflating the form
            // and seeding the wheels.
            loadingDialog.show();
            midText.setText(R.string.asign_task);
            contentLayout.removeAllViews();
            panelLayout.setVisibility(View.INVISIBLE);
            panelLayout.startAnimation(hideAnim);
            panelOpen = false;

            transImg.setVisibility(View.INVISIBLE);
            addContentLayout(R.layout.task_assign_task);
            // initWheels reads its views from the form just inflated, so it must run after
            // addContentLayout.
            initWheels();
            loadingDialog.dismiss();
        }
        else if(view.getId() == R.id.task_remind_layout)
        {
        	hideKeyboard();
        	// Closing the time picker first leaves only the reminder picker open.
        	if(timePickerShown)
        	{
        		timePickerLayout.setVisibility(View.GONE);
        		timePickerShown = false;
        	}
        	
        	remindPicker.setVisibility(View.VISIBLE);
        	remindPickerShown = true;
        }
        else if (view.getId() == R.id.task_time_layout)
        {
        	hideKeyboard();
        	if(remindPickerShown)
        	{
        		remindPicker.setVisibility(View.GONE);
        		remindPickerShown = false;
        	}
        	
            timePickerLayout.setVisibility(View.VISIBLE);
            timePickerShown = true;
        }
        else if (view.getId() == R.id.headMidTxt)
        {
            if (panelOpen == false)
            {
                panelLayout.setVisibility(View.VISIBLE);
                panelLayout.startAnimation(showAnim);
                panelOpen = true;
                transImg.setVisibility(View.VISIBLE);
            }
            else
            {
                panelLayout.setVisibility(View.INVISIBLE);
                panelLayout.startAnimation(hideAnim);
                panelOpen = false;
                transImg.setVisibility(View.INVISIBLE);
            }
        }
        else if (view.getId() == R.id.next_btn)
        {
            hideKeyboard();
            // Trimmed only for the empty check. The intent carries the untrimmed text, so "  a "
            // passes as "  a ".
            String taskName = taskNameEdit.getText().toString().trim();
            if ("".equals(taskName))
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.taskname_not_null),
                        1000).show();
            }
            else
            {
                // The extras carry the displayed label text, not the selected* numbers; request
                // code 0 tags the result.
                Intent intent = new Intent();
                intent.putExtra("taskName", taskNameEdit.getText().toString());
                intent.putExtra("taskTime", taskTimeText.getText().toString());
                intent.putExtra("taskRemind", taskRemindText.getText().toString());
                intent.setClass(getActivity(), CompleteAssignTaskActivity.class);
                startActivityForResult(intent, 0);
            }
        }
        else if (view.getId() == R.id.task_name)
        {
        	// Tapping the name field closes whichever picker is open and clears its flag.
        	if(remindPickerShown)
        	{
        		remindPicker.setVisibility(View.GONE);
        		remindPickerShown = false;
        	}
        	if(timePickerShown)
        	{
        		timePickerLayout.setVisibility(View.GONE);
        		timePickerShown = false;
        	}
        }
    }

    /**
     * Hide keyboard
     */
    public void hideKeyboard()
    {
        // Uses the decor view's window token, so the call does not depend on which view holds
        // focus.
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow()
                    .getDecorView().getWindowToken(), 0);
    }

    /**
     * Wires the freshly inflated form: finds pickers and rows through rootView, resets the name
     * field, seeds selected* from now plus five minutes, writes the time label, and attaches an
     * adapter and listeners to each wheel. A later addContentLayout with a new form needs another
     * call to rebind.
     */
    final void initWheels()
    {
    	remindPicker = (RelativeLayout) rootView.findViewById(R.id.noticewheelview);
    	timePickerLayout = (RelativeLayout) rootView.findViewById(R.id.wheel_layout);
    	
    	timeLayout=(RelativeLayout) rootView.findViewById(R.id.task_time_layout);
    	timeLayout.setOnClickListener(this);
    	remindLayout = (RelativeLayout) rootView.findViewById(R.id.task_remind_layout);
    	remindLayout.setOnClickListener(this);
        taskNameEdit = (EditTextWithDel)rootView.findViewById(R.id.task_name);
        // Attaches a TextLimitWatcher with a limit of 30 and no callback.
        taskNameEdit.addTextChangedListener(new TextLimitWatcher
                (taskNameEdit, 30, null));
        taskNameEdit.setOnClickListener(this);
        // The text is cleared after the watcher is attached.
        taskNameEdit.setText("");
        
        nextButton = (Button)rootView.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        
        taskTimeText = (TextView)rootView.findViewById(R.id.task_time);
        taskRemindText = (TextView)rootView.findViewById(R.id.task_remind);
        
        calendar = Calendar.getInstance();
        // Adding five minutes first lets Calendar roll over hour, day, month or year; for example,
        // 23:58 on 31 December becomes 00:03 on 1 January of the next year.
        calendar.add(Calendar.MINUTE, 5);
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Integer division floors to the slot, so 00:03 gives slot 0 and the label shows 0:00.
        selectedMinuteSlot = calendar.get(Calendar.MINUTE)/5;
        maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        
        // The month is printed plus one because Calendar months start at 0. Minutes are padded
        // only for slots 0 and 1: slot 0 prints "0"+"0" = "00", slot 1 prints "05" and slot 2
        // prints "10". The hour gets no padding, so nine o'clock shows as 9:05.
        taskTimeText.setText(new StringBuffer().append(selectedYear).append("年").append(selectedMonth + 1)
				.append("月").append(selectedDay).append("日 ").append(selectedHour).append(":").append(
						selectedMinuteSlot < 2 ? "0":"").append(selectedMinuteSlot*5).toString());
        
        monthWheel = (WheelView)rootView.findViewById(R.id.month);
        monthWheel.setViewAdapter(new WheelNumberAdapter(this,getActivity(),
                R.layout.wheelitem, R.id.wheelitemtextview));
        // Only the month wheel wraps; the day, hour, minute and notice wheels stop at their ends.
        monthWheel.setCyclic(true);
        monthWheel.addChangingListener(new MonthWheelListener(this));
        
        dayWheel = (WheelView)rootView.findViewById(R.id.day);
        dayWheel.setViewAdapter(new DayWheelAdapter(this,getActivity(),
                R.layout.wheelitem, R.id.wheelitemtextview));
        dayWheel.setCyclic(false);
        
        hourWheel = (WheelView)rootView.findViewById(R.id.hour);
        hourWheel.setViewAdapter(new HourWheelAdapter(this,getActivity(),
                R.layout.wheelitem, R.id.wheelitemtextview));
        hourWheel.setCyclic(false);
        
        minsWheel = (WheelView)rootView.findViewById(R.id.mins);
        minsWheel.setViewAdapter(new MinuteWheelAdapter(this,getActivity(),
                R.layout.wheelitem, R.id.wheelitemtextview));
        minsWheel.setCyclic(false);
        
        noticeWheel = (WheelView)rootView.findViewById(R.id.notice);
        noticeWheel.setViewAdapter(new NumberWheelAdapter(this,getActivity(),
                        R.layout.wheelitem, R.id.wheelitemtextview));
        noticeWheel.setCyclic(false);
        
        // A single scroll listener instance is shared by the four date wheels. The notice wheel
        // gets DateWheelListener as its scrolling listener instead.
        DateWheelScrollListener scrollListener = new DateWheelScrollListener(this);
        DateWheelListener changedListener = new DateWheelListener(this);
        
        monthWheel.addScrollingListener(scrollListener);
        dayWheel.addScrollingListener(scrollListener);
        hourWheel.addScrollingListener(scrollListener);
        minsWheel.addScrollingListener(scrollListener);
        noticeWheel.addScrollingListener(changedListener);
    }

    /**
     * Looks up the list inside the layout added by addContentLayout and attaches refresh and
     * item-click listeners bound to this fragment.
     */
    public void initTaskList()
    {
        tipText = (TextView)rootView.findViewById(R.id.tip_text);
        listView = (PullToRefreshListViewGai)rootView
                .findViewById(R.id.list_view);
        listView.setOnRefreshListener(new RefreshPageListener(this));
        listView.setOnItemClickListener(new TaskItemClickListener(this));
    }

    /**
     * Posts with null params; number travels only into CalendarTaskCallback.
     */
    public void requestRejectedTasks(int number)
    {
        com.neusoft.nmaf.network.http.RequestParams params = null;
        ApiClient.postMain(rejectedUrl, params, new
                CalendarTaskCallback(this, number));
    }

    /**
     * True if the selected time is earlier than five minutes from now.
     */
    public boolean isTimeInPast()
    {
        // Starts as true and is cleared by comparing year, month, day, hour and slot in turn, each
        // level deciding only when the higher ones tie. With a threshold of 14:08 (slot 1), a
        // selection of 14:05 (slot 1) is not past because equal slots count as not past, while
        // 14:00 (slot 0) is past. Any earlier year stays true.
        boolean inPast = true;
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, 5);
        
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // The threshold minute is reduced to its five-minute slot, the same scale as
        // selectedMinuteSlot.
        minute = minute/5;
        
        if(selectedYear >= year)
        {
            if(selectedYear > year)
            {
                inPast = false;
            }
            else if(selectedMonth >= month)
            {
                if(selectedMonth > month)
                {
                    inPast = false;
                }
                else if(selectedDay >= day)
                {
                    if(selectedDay > day)
                    {
                        inPast = false;
                    }
                    else if(selectedHour >= hour)
                    {
                        if(selectedHour > hour)
                        {
                            inPast = false;
                        }
                        else if(selectedMinuteSlot >= minute)
                        {
                            inPast = false;
                        }
                    }
                }
            }
        }
        
        return inPast;
    }

	/**
	 * Maps a numeric code from 1 to 10 to its reminder label. Codes outside that range keep the
	 * label of code 1. Integer.parseInt throws NumberFormatException for null or non-numeric text.
	 */
	public String getRemindLabel(String number) {
		String reminder = "不提醒";
		
		int reminderCode = Integer.parseInt(number);
		switch(reminderCode)
		{
			case 1:
				reminder = "不提醒";
				break;
			case 2:
				reminder = "准时";
				break;
			case 3:
				reminder = "提前5分钟";
				break;
			case 4:
				reminder = "提前10分钟";
				break;
			case 5:
				reminder = "提前30分钟";
				break;
			case 6:
				reminder = "提前1小时";
				break;
			case 7:
				reminder = "提前2小时";
				break;
			case 8:
				reminder = "提前6小时";
				break;
			case 9:
				reminder = "提前1天";
				break;
			case 10:
				reminder = "提前2天";
				break;
		}
		
		return reminder;
	}

	/**
	 * Moves the selection back to now plus five minutes and scrolls the wheels there with
	 * animation. Wheel items are zero-based, so day 15 maps to item 14, while the month and hour
	 * items equal the Calendar values. The wheels are null until initWheels has run.
	 */
	public void resetTimeToNow()
	{
		Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, 5);
        selectedYear = now.get(Calendar.YEAR);
        selectedMonth = now.get(Calendar.MONTH);
        selectedDay = now.get(Calendar.DAY_OF_MONTH);
        selectedHour = now.get(Calendar.HOUR_OF_DAY);
        selectedMinuteSlot = now.get(Calendar.MINUTE)/5;
        
        monthWheel.setCurrentItem(selectedMonth, true);
        dayWheel.setCurrentItem(selectedDay-1, true);
        hourWheel.setCurrentItem(selectedHour, true);
        minsWheel.setCurrentItem(selectedMinuteSlot, true);
        
        autoSelect = true;
	}
}
