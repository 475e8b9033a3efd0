/*
 * Shows the recent-contacts list under a header, with two entry rows that open the department and
 * group conversation screens. onCreateView inflates the layout, binds the views, fills the shared
 * recentContacts list from RecentContactsDao and gives that list to the adapter. It then starts a
 * Timer whose task posts message 1 to the handler every two seconds after a half-second delay. The
 * handler reloads the same list on its own thread, so the adapter sees the change in place.
 * onDestroyView cancels the timer so these posts stop. Tapping the header's left area or its
 * button hides the soft keyboard and closes the drag layout menu.
 */
package com.neusoft.snap.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.nmaf.im.beans.db.RecentContactsEntity;
import com.neusoft.nmaf.im.db.RecentContactsDao;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainActivity;
import com.neusoft.snap.activities.im.DeptActivity;
import com.neusoft.snap.activities.im.GroupListActivity;
import com.neusoft.snap.adapter.RecentContactsAdapter;
import com.neusoft.snap.utils.ListViewHeightUtils;
import com.neusoft.snap.utils.ServiceNotifier;
import com.neusoft.snap.views.slidingmenu.DragLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ImListFragment extends NetworkStatusFragment implements
		View.OnClickListener {

	View rootView;
	MainActivity mainActivity;
	private Button headLeftBtn;
	private ImageView headMidArrow;
	private RelativeLayout headLeftLayout;
	private LinearLayout groupImLayout;
	private LinearLayout deptImLayout;
	private EditText imSearchEdt;
	private Timer timer;
	private TimerTask timerTask;
	InputMethodManager inputMethodManager;
	ListView imList;
	private TextView headMidTxt;
	RecentContactsAdapter adapter;
	private Button headRightBtn;
	private DragLayout dragLayout;
	/**
	 * Shared with the adapter and ImListHandler. It is only cleared and refilled, never replaced,
	 * so the adapter keeps reading the same list instance.
	 */
	List<RecentContactsEntity> recentContacts = new ArrayList<RecentContactsEntity>();

	/**
	 * Created with no looper argument, so it is bound to the looper of the thread that constructs
	 * the fragment. It handles message 1 from both refreshList and RefreshTimerTask.
	 */
	Handler handler = new ImListHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.im_list, container, false);

		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Order matters: initViews sets mainActivity and imList, which initAdapter uses, and
		// initTimer must create timer and timerTask before schedule is called below.
		initViews(rootView);
		initAdapter();
		initTimer();
		// 延迟500毫秒后，每2秒刷新一次列表
		timer.schedule(timerTask, 500, 2000);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Cancelling stops further refresh posts once the views are gone. Nulling the field lets a
		// repeated call skip the cancel.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroyView();
	}

	/** 初始化加载界面 */
	private void initViews(View view) {
		// The cast requires the host to be MainActivity; any other host throws ClassCastException.
		// The drag layout taken from it is the one closed in onClick.
		mainActivity = (MainActivity) getActivity();
		dragLayout = mainActivity.dragLayout;
		headLeftLayout = (RelativeLayout) view
				.findViewById(R.id.headLeftLayout);
		headLeftLayout.setOnClickListener(this);
		headLeftBtn = (Button) view.findViewById(R.id.headLeftBtn);
		headLeftBtn.setOnClickListener(this);
		imList = (ListView) view.findViewById(R.id.imList);
		headMidTxt = (TextView) view.findViewById(R.id.headMidTxt);
		headMidTxt.setText(getResources().getString(R.string.im_page_title));
		headMidArrow = (ImageView) view.findViewById(R.id.headMidArrow);
		headMidArrow.setVisibility(View.INVISIBLE);
		headRightBtn = (Button) view.findViewById(R.id.headRightBtn);
		imSearchEdt = (EditText) view.findViewById(R.id.imSearchEdt);
		deptImLayout = (LinearLayout) view.findViewById(R.id.deptImLout);
		groupImLayout = (LinearLayout) view.findViewById(R.id.groupImLout);
		groupImLayout.setOnClickListener(this);
		deptImLayout.setOnClickListener(this);

		// Calls ServiceNotifier.cancelNotification with the host activity each time the view is
		// built.
		ServiceNotifier.cancelNotification(mainActivity);
	}

	/** 初始化Adapter */
	private void initAdapter() {
		// Appends to the shared list rather than replacing it. The first timer refresh then clears
		// the list and reloads it from the DAO.
		recentContacts.addAll(RecentContactsDao.getRecentContacts());
		adapter = new RecentContactsAdapter(mainActivity, recentContacts);
		imList.setAdapter(adapter);

		// Resizes the ListView to fit its current items. ImListHandler repeats this after each
		// refresh, because the item count can change.
		ListViewHeightUtils.adjustListViewHeight(imList);
	}

	/** 初始化Timer */
	private void initTimer() {
		timer = new Timer();
		timerTask = new RefreshTimerTask(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header's left area and its left button behave the same way: hide the keyboard using
		// the search field's window token, then close the menu.
		case R.id.headLeftLayout:
			inputMethodManager.hideSoftInputFromWindow(
					imSearchEdt.getWindowToken(), 0);
			dragLayout.closeMenu();
			break;
		case R.id.headLeftBtn:
			inputMethodManager.hideSoftInputFromWindow(
					imSearchEdt.getWindowToken(), 0);
			dragLayout.closeMenu();
			break;
		// 部门会话、群组会话
		case R.id.deptImLout:
			startActivity(new Intent(getActivity(), DeptActivity.class));
			break;
		case R.id.groupImLout:
			startActivity(new Intent(getActivity(), GroupListActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 发送消息，刷新最近联系人列表
	 */
	public void refreshList() {
		// Posts the same message the timer sends, so an outside caller gets a refresh on the
		// handler's thread without waiting for the next two-second tick.
		handler.sendEmptyMessage(1);
	}

}
