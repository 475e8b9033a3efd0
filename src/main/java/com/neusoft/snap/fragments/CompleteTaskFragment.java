/*
 * Shows completed tasks in a pull-to-refresh list. onCreateView inflates the layout, wires the
 * header and list listeners, then posts to the completed-task endpoint. WaitTaskResponseHandler
 * fills response, waitList and adapter, and clears isFirstLoad. Tapping a row starts
 * TaskDetailInfoActivity for a result; a result of 3 that flags delete or complete drops that row
 * by its returned position. Header taps toggle the host activity's drag menu.
 */
package com.neusoft.snap.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.task.TaskDetailInfoActivity;
import com.neusoft.snap.activities.task.TaskMainActivity;
import com.neusoft.snap.adapter.WaitTaskAdapter;
import com.neusoft.snap.reponse.WaitResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.views.slidingmenu.DragLayout;
import com.neusoft.snap.vo.WaitToVO;

import java.util.ArrayList;

public class CompleteTaskFragment extends NetworkStatusFragment implements
		View.OnClickListener {

	View rootView;
	TaskMainActivity ta;
	DragLayout dl;
	/**
	 * Set only by a successful response, so refreshList needs at least one successful load before
	 * it is called.
	 */
	WaitTaskAdapter adapter;
	PullToRefreshListViewGai LvWaitTask;

	WaitResponse response = new WaitResponse();
	/**
	 * Replaced wholesale by the response handler on each successful load. openTaskDetail and
	 * removeTask index into whichever list is current.
	 */
	ArrayList<WaitToVO> waitList = new ArrayList<WaitToVO>();
	private String completedUrl = "task/obtain/completed";

	private RelativeLayout Rlyt_head_left;
	private Button BtnPersonInfoBack;
	private TextView tv_head_midtxt;
	private RelativeLayout Rlyt_head_right;
	private ImageView imgheadMidArrow;

	RelativeLayout Rlyt_loading;
	/**
	 * True from initViews until the first request finishes, so the loading overlay appears only
	 * for the initial load.
	 */
	boolean isFirstLoad;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.complete_main, container, false);
		initViews(rootView);
		// Mode 0 is a plain load, so the handler does not call onRefreshComplete.
		loadTasks(0);
		return rootView;
	}

	private void initViews(View contentView) {
		isFirstLoad = true;
		// The host must be TaskMainActivity, because its dragLayout supplies the menu that the
		// header taps toggle.
		ta = (TaskMainActivity) getActivity();
		dl = ta.dragLayout;
		Rlyt_head_left = (RelativeLayout) rootView
				.findViewById(R.id.headLeftLayout);
		Rlyt_head_left.setOnClickListener(this);
		BtnPersonInfoBack = (Button) rootView.findViewById(R.id.headLeftBtn);
		BtnPersonInfoBack.setOnClickListener(this);
		Rlyt_head_right = (RelativeLayout) rootView
				.findViewById(R.id.headRightLout);
		Rlyt_head_right.setVisibility(View.INVISIBLE);
		imgheadMidArrow = (ImageView) rootView.findViewById(R.id.headMidArrow);
		imgheadMidArrow.setVisibility(View.INVISIBLE);
		Rlyt_loading = (RelativeLayout) rootView.findViewById(R.id.progressBar);
		tv_head_midtxt = (TextView) rootView.findViewById(R.id.headMidTxt);
		tv_head_midtxt.setText("已完成任务");
		LvWaitTask = (PullToRefreshListViewGai) rootView
				.findViewById(R.id.pullToRefreshListView);

		LvWaitTask.setOnItemClickListener(new CompleteItemClickListener(CompleteTaskFragment.this));
		LvWaitTask.setOnRefreshListener(new CompleteRefreshListener(CompleteTaskFragment.this));

	}

	/**
	 * index must be valid for waitList. It is also sent as "position" so the detail screen can
	 * return it to onActivityResult.
	 */
	public void openTaskDetail(int index) {
		Intent intent = new Intent();
		intent.putExtra("taskId", waitList.get(index).getTaskId());
		intent.putExtra("position", index);
		intent.setClass(ta, TaskDetailInfoActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * loadMode is handed to the response handler: 1 means a pull refresh, and any other value is a
	 * plain load.
	 */
	final void loadTasks(int loadMode) {
		ApiClient.postMain(completedUrl, new WaitTaskResponseHandler(
				CompleteTaskFragment.this, loadMode));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headLeftBtn:
			dl.toggleMenu();
			break;
		case R.id.headLeftLayout:
			dl.toggleMenu();
			break;
		}
	}

	public void refreshList() {
		adapter.notifyDataSetChanged();
	}

	public void removeTask(int index) {
		waitList.remove(index);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked. For example, code 3 with delete=true and position 2
		// removes waitList entry 2 and redraws the list. A missing position falls back to 0.
		if (resultCode == 3 && data != null) {
			if ((data.hasExtra("delete") && data.getBooleanExtra("delete",
					false))
					|| (data.hasExtra("complete") && data.getBooleanExtra(
							"complete", false))) {
				removeTask(data.getIntExtra("position", 0));
				refreshList();
			}
		}
	}
}
