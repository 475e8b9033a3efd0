/*
 * Lets the user set a post's visibility scope, which is the "open" flag or a group or department,
 * and returns it to the caller as an activity result. onCreate prepares a selection dialog.
 * moreQun and moreBumen set scopeType to "02" or "03" and post a request whose callback gets this
 * activity and a mark. openPositionPicker opens GetPositionActivity instead, and a returned
 * "positionflag" ends this screen through finishWithResult. exit, the back key and
 * finishWithResult all finish with RESULT_OK.
 */
package com.neusoft.snap.activities.feed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.dialog.ConfirmDialogs;
import com.neusoft.snap.utils.NetworkUtils;

import java.util.List;
import java.util.Map;

public class GetTrendsPositionActivity extends NmafFragmentActivity {
	ListView positionListView;
	Dialog selectionDialog;
	CheckBox allCheckBox;
	List<Map<String, String>> positionList;
	/**
	 * selectedFlag stays null unless no positionFlag extra arrived or setAll ran; finishWithResult
	 * falls back to it.
	 */
	String selectedFlag = null;
	String positionName;
	private String scopeType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpublicinfo);
		showSelectionDialog();
	}

	/**
	 * 初始化列表
	 */
	public void showSelectionDialog() {
		// The dialog is built and wired here, but show() is not called in this method.
		selectionDialog = new Dialog(this, R.style.TipDialog);
		selectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		selectionDialog.setContentView(R.layout.selection_dialog);
		TextView tipContent = (TextView) selectionDialog.findViewById(R.id.cancel_btn);
		positionListView = (ListView) selectionDialog.findViewById(R.id.positionlistview);
		tipContent.setOnClickListener(new TrendsPositionDismissListener(this));
		// positionFlag carries the caller's previous choice; when it is absent, both flags default
		// to "open" and the checkbox is checked.
		positionFlag = getIntent().getStringExtra("positionFlag");
		// This checkbox comes from the activity layout, not from the dialog.
		allCheckBox = (CheckBox) findViewById(R.id.positionall);
		if (positionFlag == null) {
			positionFlag = openFlag;
			selectedFlag = openFlag;
		}
		allCheckBox.setChecked(positionFlag.equals(openFlag));
	}

	public void setAll(View v) {
		/**
		 * 单击全选
		 */
		if (!openFlag.equals(selectedFlag)) {
			selectedFlag = openFlag;
			positionFlag = openFlag;
			allCheckBox.setBackgroundResource(R.drawable.select);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any OK result that carries "positionflag" ends this
		// screen with that flag.
		if (RESULT_OK == resultCode)
			if (data.getStringExtra("positionflag") != null)
				finishWithResult(data.getStringExtra("positionflag"));
	}

	/**
	 * 打开列表
	 * 
	 * @param positiontype
	 */
	public void openPositionPicker(boolean positiontype) {
		Intent positionintent = new Intent();
		positionintent.putExtra("positiontype", positiontype);
		positionintent.setClass(this, GetPositionActivity.class);
		this.startActivityForResult(positionintent, requestCode);
	}

	/**
	 * 取得选中结果
	 */
	public void finishWithResult(String flag) {
		Intent result_intent = new Intent();
		// A null flag falls back to selectedFlag, for example "open" after setAll.
		result_intent.putExtra("positionflag", flag == null ? selectedFlag : flag);
		result_intent.putExtra("scopeType", scopeType);
		setResult(RESULT_OK, result_intent);
		this.finish();
	}

	/**
	 * 显示群列表
	 * 
	 * @param v
	 */
	public void moreQun(View v) {
		scopeType = "02";
		((TextView) selectionDialog.findViewById(R.id.selecttitle)).setText(getResources().getString(R.string.choosepublicqun));

		loadPositions(groupsUrl, "groups");
	}

	/**
	 * 显示部门列表
	 */
	public void moreBumen(View v) {
		scopeType = "03";
		((TextView) selectionDialog.findViewById(R.id.selecttitle)).setText(getResources().getString(R.string.choosepublicbumen));
		loadPositions(departmentsUrl, "departments");
	}

	/**
	 * 关闭管理页面
	 * 
	 * @param v
	 */
	public void exit(View v) {
		Intent result_intent = new Intent();
		// Unlike finishWithResult, exit also returns positionName. scopeType stays null unless a
		// list was requested.
		result_intent.putExtra("positionflag", positionFlag);
		result_intent.putExtra("positionName", positionName);
		result_intent.putExtra("scopeType", scopeType);
		setResult(RESULT_OK, result_intent);
		this.finish();
	}

	public void loadPositions(String url, String mark) {
		requestPositions(url, mark);
	}

	/**
	 * 请求服务器获取信息
	 * 
	 * @param url
	 */
	public void requestPositions(String url, String mark) {
		// With no network only a confirm dialog appears, and the scopeType already set by the
		// caller is kept.
		if (!NetworkUtils.isNetworkAvailable()) {
			ConfirmDialogs.show(this, getResources().getString(R.string.loginnonet));
			return;
		}
		ApiClient.postMain(url, null, new TrendsPositionCallback(this, mark));
	}

	/**
	 * 取消按钮
	 */
	@Override
	public void onBackPressed() {
		// Back first closes the dialog; a second press returns the current selection through exit.
		if (selectionDialog.isShowing()) {
			selectionDialog.dismiss();
		} else
			exit(null);
	}

	public void dismissDialog() {
		selectionDialog.dismiss();
		// Resets the "all" checkbox to its unselected look when a flag is held.
		if (positionFlag != null)
			allCheckBox.setBackgroundResource(R.drawable.notselect);
	}

	String positionFlag = null;
	private final String openFlag = "open";
	/**
	 * The request code passed to startActivityForResult when GetPositionActivity is opened.
	 */
	private final int requestCode = 1;
	private final String groupsUrl = "microblog/obtain/groups";
	private final String departmentsUrl = "microblog/obtain/departments";
}
