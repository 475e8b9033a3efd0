/*
 * Edits either a team's introduction or its name on one screen, choosing the mode by whether the
 * launching intent carries the introduce extra. onCreate finds the views, hands this activity to
 * separate listener objects for the title bar, clear button and text changes, then sets up the
 * editor from the intent extras. Back presses go through confirmExit, which compares the edited
 * text with the original value for the active mode and asks before leaving when they differ.
 * saveChanges posts non-empty text with the inherited groupId to the team update endpoint and
 * leaves the response to a callback object.
 */
package com.neusoft.snap.activities.group.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.utils.DensityUtil;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.ToastUtil;

/*
 * 编辑团队名称的页面,如果传递intent过来的页
 * 面intent中含有“TEAM_INFO_TEAEM_INTRODUCE”
 * 则表示为编辑团队介绍
 * */
public class TeamInfoEditActivity extends TeamBaseActivity {

	private SnapTitleBar titleBar;
	private Button clearButton;
	EditText editText;// 编辑文本框

	private String teamName; // 团队名称
	private String introduce; // 团队介绍

	boolean isIntroduceMode; // 团队介绍模式(团队介绍/团队名称)
	TextView countText; // 数量统计

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_info_edit);
		titleBar = (SnapTitleBar) findViewById(R.id.team_info_edit_title_bar);
		editText = (EditText) findViewById(R.id.team_info_edit_et);
		clearButton = (Button) findViewById(R.id.team_info_edit_clear);
		countText = (TextView) findViewById(R.id.team_info_text_count);
		// Listeners are attached before initViews fills the field, so the text watcher also sees
		// the initial setText.
		bindListeners();
		initViews();
	}

	@UIEventHandler(UIEventType.GroupExitMsg)
	public void eventOnGroupExit(UIEvent event) {
		// 被踢出时提示退出原因
		String reason = (String) event.getData("group_exit_reason_msg");
		showBlockingDialog(reason);
	}

	private void bindListeners() {
		titleBar.setLeftLayoutClickListener(new TeamInfoEditSaveListener(this));
		titleBar.setRightLayoutClickListener(new TeamInfoEditNetListener(this));
		clearButton.setOnClickListener(new ClearTextListener(this));
		editText.addTextChangedListener(new NameLengthWatcher(this));
	}

	private void initViews() {
		Intent intent = getIntent();
		groupId = intent.getStringExtra("TEAM_TEAM_ID");
		teamName = intent.getStringExtra("TEAM_TEAM_NAME");
		// The mode depends only on the key being present, not on its value.
		isIntroduceMode = intent.hasExtra("TEAM_INFO_TEAEM_INTRODUCE");
		if (isIntroduceMode) {// 团队介绍编辑模式
			introduce = intent.getStringExtra("TEAM_INFO_TEAEM_INTRODUCE");
			editText.setText(introduce);
			titleBar.setTitle("编辑团队介绍");
			editText.setSingleLine(false);// 设置正常输入模式
			editText.setHeight(DensityUtil.dip2px(getActivity(), 200.0F));// 200dp高度
			editText.setHint("输入团队简介,不超过200个字");
			editText.setGravity(Gravity.TOP);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
			clearButton.setVisibility(View.GONE);// 隐藏清空按钮
			countText.setVisibility(View.VISIBLE);// 显示字数限制
			// The counter shows remaining characters against the 200 limit; a 150-character
			// introduction gives "还可输入 50 个字".
			String countString = "还可输入 " + (200 - introduce.length()) + " 个字";
			countText.setText(countString);
		} else {
			editText.setSingleLine(true);// 设置单行输入模式
			editText.setText(teamName);
			titleBar.setTitle("编辑团队名称");
			clearButton.setVisibility(View.VISIBLE);
			editText.setHint("输入团队名称,不超过10个字");
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
			countText.setVisibility(View.GONE);
		}
	}

	final void confirmExit() {
		// TextUtils.equals compares character content, so an untouched field matches the original
		// even though getText returns an Editable rather than a String.
		CharSequence content = isIntroduceMode ? introduce : teamName;
		if (!TextUtils.equals(content, editText.getText())) {
			// 退出时提示保存
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setTitle("保存");
			dialog.setCancelText("确定保存修改?");
			dialog.setCancelText("取消");
			dialog.setConfirmText("确定");
			dialog.setOnConfirmListener(new DialogConfirmListener(this, dialog));
			dialog.setOnCancelListener(new DialogCancelListener2(this));
			dialog.show();
		} else {
			finish();
		}
	}

	// 保存更改,如果名字不为空就上传新的名字
	final void saveChanges() {
		String name = editText.getText().toString();
		// Only zero-length text is rejected: a toast names the empty field and no request is sent,
		// while whitespace-only text still goes to the server.
		if (TextUtils.isEmpty(name)) {

			String toastContent = isIntroduceMode ? "团队简介" : "团队名称";
			toastContent += "不能为空";
			ToastUtil.showToast(this, toastContent);

		} else {
			RequestParams params = new RequestParams();
			params.put("teamId", groupId);
			// Exactly one of "introduce" or "name" is sent, matching the mode, so the other team
			// field is not touched by this request.
			if (isIntroduceMode) {
				params.put("introduce", name);
			} else {
				params.put("name", name);
			}
			ApiClient.postRaw(ApiUrls.getTeamDetailUpdateUrl(), params, new TeamInfoEditCallback(this));
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so leaving depends on finish in confirmExit or on the dialog
		// listeners.
		confirmExit();
	}
}
