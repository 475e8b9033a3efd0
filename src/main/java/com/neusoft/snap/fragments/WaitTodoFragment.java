/*
 * Shows the user's uncompleted tasks in a pull-to-refresh list, with a dropdown panel that
 * switches between all tasks and overdue ones. onCreateView wires the views and starts the task
 * request. TaskListCallback then parses the reply and calls classifyTasks, which formats each
 * finish time, flags each task through markDayStatus and fills uncompletedList or overtimeList in
 * place. onResume requests the badge count, which WaitCountCallback handles. Tapping a row opens
 * the detail activity with a request code naming the list, and onActivityResult uses that code to
 * drop a deleted or completed task.
 */
package com.neusoft.snap.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.task.TaskDetailInfoActivity;
import com.neusoft.snap.activities.task.TaskMainActivity;
import com.neusoft.snap.activities.task.WaitRecTaskActivity;
import com.neusoft.snap.adapter.WaitTaskAdapter;
import com.neusoft.snap.reponse.WaitCountResponse;
import com.neusoft.snap.reponse.WaitResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.views.slidingmenu.DragLayout;
import com.neusoft.snap.vo.WaitToVO;

import java.util.ArrayList;
import java.util.Calendar;

public class WaitTodoFragment extends NetworkStatusFragment implements
		android.view.View.OnClickListener {
	/**
	 * 左边布局Layout
	 */
	private RelativeLayout headLeftLayout;
	private Button headLeftBtn;
	private TextView headMidTxt, allWaitText, overTimeWaitText;
	/**
	 * Badge for the open-task count; it is package-visible so WaitCountCallback can set its text
	 * and visibility.
	 */
	TextView greenCircle;

	private RelativeLayout headMidLayout;

	/**
	 * 右边按钮
	 */
	private Button headRightBtn;
	private RelativeLayout headRightLayout;
	RelativeLayout progressBar;
	View rootView;

	PullToRefreshListViewGai listView;
	/**
	 * Tasks due today or later. classifyTasks clears and refills this same object, which is why
	 * TaskListCallback only notifies an existing adapter.
	 */
	ArrayList<WaitToVO> uncompletedList = new ArrayList<WaitToVO>();
	private ArrayList<WaitToVO> overtimeList = new ArrayList<WaitToVO>();
	/**
	 * Replaced whenever the tab switches or a first load completes; refreshAdapter needs it to be
	 * set.
	 */
	WaitTaskAdapter taskAdapter;

	private LinearLayout panelLayout;
	private boolean panelVisible;
	DragLayout dragLayout;
	TaskMainActivity taskActivity;

	/**
	 * True from initViews until the first task request finishes; TaskListCallback shows the
	 * progress overlay only while it is set.
	 */
	boolean loading;
	private Animation showAnimation, hideAnimation;
	private ImageView transImage;

	// 待办详情数据请求地址（列表显示）
	private String uncompletedUrl = "task/obtain/uncompleted";
	WaitResponse waitResponse = new WaitResponse();
	// 待办详情数据请求地址（角标和红点）
	private String receivableAmountUrl = "task/obtain/receivable/amount";
	/**
	 * Replaced by loadWaitCount before each badge request, so each callback parses into its own
	 * instance.
	 */
	WaitCountResponse waitCountResponse;
	private String todayDate, currentTime;

	/**
	 * Read once when the fragment is created, so markDayStatus compares tasks against this moment
	 * rather than the time of each call.
	 */
	private Calendar calendar = Calendar.getInstance();
	private int year = calendar.get(Calendar.YEAR);
	private int month = calendar.get(Calendar.MONTH);
	private int day = calendar.get(Calendar.DAY_OF_MONTH);
	private int hour = calendar.get(Calendar.HOUR_OF_DAY);
	private int minute = calendar.get(Calendar.MINUTE);

	// 当前显示的列表：1 全部待办，2 超时待办
	int currentTab = 1;
	ArrayList<WaitToVO> waitList = new ArrayList<WaitToVO>();
	private String formattedFinishTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.waittodo_main, container, false);
		// initViews runs first because it sets loading and the views that the request callbacks
		// use.
		initViews(rootView);
		loadTasks(0, 0);
		initAnimations();
		return rootView;
	}

	@Override
	public void onResume() {
		// The badge count is requested again each time the fragment resumes, not only when it is
		// created.
		super.onResume();
		// 请求角标和红点数字
		loadWaitCount();
	}

	private void initViews(View rootView) {

		loading = true;
		// The host activity must be a TaskMainActivity; its dragLayout opens the side menu.
		taskActivity = (TaskMainActivity) getActivity();
		dragLayout = taskActivity.dragLayout;
		headLeftLayout = (RelativeLayout) rootView
				.findViewById(R.id.headLeftLayout);
		headLeftLayout.setOnClickListener(this);
		headLeftBtn = (Button) rootView.findViewById(R.id.headLeftBtn);
		headLeftBtn.setOnClickListener(this);
		headMidTxt = (TextView) rootView.findViewById(R.id.headMidTxt);
		allWaitText = (TextView) rootView.findViewById(R.id.allWaitTxt);
		greenCircle = (TextView) rootView.findViewById(R.id.greenCircle);
		allWaitText.setOnClickListener(this);
		overTimeWaitText = (TextView) rootView.findViewById(R.id.overTimeWaitTxt);
		overTimeWaitText.setOnClickListener(this);
		headMidTxt.setText("待办任务");
		headMidTxt.setOnClickListener(this);

		headMidLayout = (RelativeLayout) rootView
				.findViewById(R.id.headMidLayout);
		headMidLayout.setOnClickListener(this);

		panelLayout = (LinearLayout) rootView.findViewById(R.id.panelLayout);
		transImage = (ImageView) rootView.findViewById(R.id.transImg);
		transImage.setOnClickListener(this);
		progressBar = (RelativeLayout) rootView.findViewById(R.id.progressBar);

		headRightLayout = (RelativeLayout) rootView
				.findViewById(R.id.headRightLout);
		headRightLayout.setOnClickListener(this);
		headRightBtn = (Button) rootView.findViewById(R.id.headRightBtn);
		headRightBtn.setOnClickListener(this);

		listView = (PullToRefreshListViewGai) rootView
				.findViewById(R.id.pullToRefreshListView);
		listView.setOnItemClickListener(new WaitItemClickListener(this));
		listView.setOnRefreshListener(new WaitRefreshListener(this));
	}

	/*****************************************
	 * 请求接口添加数据
	 * 
	 * @param pageType
	 *            0 首次加载，1 下拉刷新
	 * @param firstIndex
	 *            未使用
	 ****************************************/
	final void loadTasks(final int pageType, int firstIndex) {
		// firstIndex is not sent. pageType reaches only the callback, where 0 builds a new adapter
		// and 1 refreshes the current one.
		ApiClient.postMain(uncompletedUrl,
				new TaskListCallback(this, pageType));
	}

	/*****************************************
	 * 请求角标和红点数字
	 ****************************************/
	public void loadWaitCount() {
		waitCountResponse = new WaitCountResponse();
		ApiClient.postMain(receivableAmountUrl,
				new WaitCountCallback(this));
	}

	private void initAnimations() {
		showAnimation = AnimationUtils.loadAnimation(taskActivity,
				R.anim.anim_feed_panel);
		hideAnimation = AnimationUtils.loadAnimation(taskActivity,
				R.anim.anim_feed_panel_disapear);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 打开左边滑动菜单
		case R.id.headLeftBtn:
			dragLayout.open();
			break;
		case R.id.headLeftLayout:
			dragLayout.open();
			break;
		// 标题点击中间
		case R.id.transImg:
			// Tapping the image shown behind the open panel closes the panel, just as a second
			// header tap does.
			transImage.setVisibility(View.GONE);
			panelLayout.setVisibility(View.GONE);
			panelVisible = false;
			panelLayout.startAnimation(hideAnimation);
			break;
		case R.id.headMidLayout:
			// headMidLayout and headMidTxt toggle the panel the same way; the image is shown and
			// hidden along with the panel.
			if (!panelVisible) {
				panelLayout.setVisibility(View.VISIBLE);
				panelLayout.startAnimation(showAnimation);
				panelVisible = true;
				transImage.setVisibility(View.VISIBLE);
			} else {
				panelLayout.setVisibility(View.GONE);
				panelLayout.startAnimation(hideAnimation);
				panelVisible = false;
				transImage.setVisibility(View.GONE);
			}
			break;
		case R.id.headMidTxt:
			if (!panelVisible) {
				panelLayout.setVisibility(View.VISIBLE);
				panelLayout.startAnimation(showAnimation);
				panelVisible = true;
				transImage.setVisibility(View.VISIBLE);
			} else {
				panelLayout.setVisibility(View.GONE);
				panelLayout.startAnimation(hideAnimation);
				panelVisible = false;
				transImage.setVisibility(View.GONE);
			}
			break;
		// 点击新建创建任务
		case R.id.headRightBtn:
			startActivity(new Intent().setClass(taskActivity,
					WaitRecTaskActivity.class));
			break;
		case R.id.headRightLout:
			startActivity(new Intent().setClass(taskActivity,
					WaitRecTaskActivity.class));
			break;
		case R.id.allWaitTxt:
			// Switching tabs binds a new adapter over the chosen list and sets currentTab, which
			// openTaskDetail uses to pick the same list; the panel then closes.
			taskAdapter = new WaitTaskAdapter(taskActivity, uncompletedList, 0);
			listView.setAdapter(taskAdapter);
			currentTab = 1;
			panelLayout.setVisibility(View.GONE);
			panelLayout.startAnimation(hideAnimation);
			panelVisible = false;
			transImage.setVisibility(View.GONE);
			break;
		case R.id.overTimeWaitTxt:
			taskAdapter = new WaitTaskAdapter(taskActivity, overtimeList, 0);
			listView.setAdapter(taskAdapter);
			currentTab = 2;
			panelLayout.setVisibility(View.GONE);
			panelLayout.startAnimation(hideAnimation);
			panelVisible = false;
			transImage.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 跟据必须时间分类任务列表
	 * 
	 * @param taskList
	 *            请求的任务列表
	 */
	void classifyTasks(ArrayList<WaitToVO> taskList) {
		// Both lists are emptied first, so a null taskList leaves them empty rather than holding
		// old tasks.
		uncompletedList.clear();
		overtimeList.clear();
		boolean overime = false;
		if (taskList != null) {
			for (int i = 0; i < taskList.size(); i++) {
				// Expects formatted text like "yyyy-MM-dd HH:mm:ss": chars 0-10 are the date and
				// 11-16 the time.
				formattedFinishTime = DateUtils.formatDateTime(Long.valueOf(taskList.get(i).getPlanFinishTime()));
				// date keeps the "yyyy-MM-dd" shape and time keeps "HH:mm", the shapes
				// markDayStatus splits on "-" and ":".
				String date = formattedFinishTime.substring(0, 10);
				String time = formattedFinishTime.substring(11, 16);
				taskList.get(i).setFormateDate(date);
				taskList.get(i).setFormateTime(time);
				// A task goes to overtimeList only when its date is before today. A task due
				// earlier today stays in uncompletedList and is flagged through setTodayOvertime.
				overime =  markDayStatus(taskList.get(i), date, time) ;
				if (!overime) {
					uncompletedList.add(taskList.get(i));
				} else {
					overtimeList.add(taskList.get(i));
				}
			}
		}
	}

	/**
	 * 标记任务是否为当天、当天已过时间、之前的日期
	 * 
	 * @param vo
	 *            任务
	 * @param date
	 *            计划完成日期（yyyy-MM-dd）
	 * @param time
	 *            计划完成时间（HH:mm）
	 * @return 计划完成日期是否在今天之前
	 */
	public boolean markDayStatus(WaitToVO vo, String date, String time) {

		boolean overTime = false;
		
		// Builds yyyyMMdd from the zero-based Calendar month: month 3 and day 7 give "04" and
		// "07".
		todayDate = (year + "" + ((month + 1 < 10) ? "0" + (month + 1)
				: (month + 1)) + ((day < 10) ? "0" + day : day));
		// Builds HHmm: hour 9 and minute 5 give "0905".
		currentTime = (((hour < 10) ? "0" + hour : hour) + "" + ((minute < 10) ? "0"
				+ minute : minute));

		String[] dateArray = date.split("-");
		String[] timeArray = time.split(":");
		String arrayDate = dateArray[0] + dateArray[1] + dateArray[2];
		String arrayTime = timeArray[0] + timeArray[1];

		if(todayDate.equals(arrayDate)){
			
			// Compared as integers: "0905" becomes 905 and "0930" becomes 930, so 905 > 930 is
			// false and the task is not yet overdue today.
			if(Integer.valueOf(currentTime)>Integer.valueOf(arrayTime)){
				vo.setTodayOvertime(true);
			}else{
				vo.setTodayOvertime(false);
			}
			vo.setToday(true);
		} else{
			vo.setToday(false);
		}

		// yyyyMMdd numbers sort in the same order as the dates, so a larger today value means the
		// task's day has passed; equal dates give false.
		if (Long.valueOf(todayDate) > Long.valueOf(arrayDate)) {
			vo.setPreviousDay(true);
			overTime = true;
		} else {
			vo.setPreviousDay(false);
		}
		
		return overTime;
	}

	public void openTaskDetail(int pos, int currentTab) {
		Intent mIntent = new Intent();
		// Request code 0 marks the uncompleted list and 1 the overdue list; onActivityResult
		// passes it to removeTask to find the same list again. pos must be a valid index in that
		// list.
		if (currentTab == 1) {
			mIntent.putExtra("taskId", uncompletedList.get(pos).getTaskId());
			mIntent.putExtra("position", pos);
			mIntent.setClass(taskActivity, TaskDetailInfoActivity.class);
			startActivityForResult(mIntent, 0);
		} else if (currentTab == 2) {
			mIntent.putExtra("taskId", overtimeList.get(pos).getTaskId());
			mIntent.putExtra("position", pos);
			mIntent.setClass(taskActivity, TaskDetailInfoActivity.class);
			startActivityForResult(mIntent, 1);
		}
	}

	public void refreshAdapter() {
		// Redraws from the lists that removeTask has already changed; taskAdapter must already
		// exist.
		taskAdapter.notifyDataSetChanged();
	}

	public void removeTask(int position, int currentTab) {
		// Here currentTab receives the request code, so 0 means uncompletedList and 1 means
		// overtimeList, unlike the field's values of 1 and 2; any other value removes nothing.
		if (currentTab == 0)
			uncompletedList.remove(position);
		else if (currentTab == 1)
			overtimeList.remove(position);
	}

	/**
	 * 任务详情页删除或完成某一任务后的回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only when the detail screen returns result code 3 with a true delete or complete
		// extra; any other result leaves the lists unchanged.
		if (resultCode == 3 && data != null
				&& ((data.hasExtra("delete") && data.getBooleanExtra("delete", false)) || (data
				.hasExtra("complete") && data.getBooleanExtra("complete", false)))) {
			// position is the list index sent by openTaskDetail; if the extra is missing it falls
			// back to 0.
			int position = data.getIntExtra("position", 0);
			removeTask(position, requestCode);
			refreshAdapter();
		}
	}
}
