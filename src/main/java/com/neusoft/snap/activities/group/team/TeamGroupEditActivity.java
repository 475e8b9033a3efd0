/*
 * Edits a single text value, such as a group name, on a screen set up entirely by intent extras:
 * title, tip, single-line mode, length limits, initial text and whether it may be empty. initData
 * must run before bindListeners, because the character-count watcher is added only when
 * isSingleLine, which initData sets, is false. Back, confirm, clear and character counting are
 * handled by separate listener classes that are given this activity.
 */
package com.neusoft.snap.activities.group.team;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.utils.DensityUtil;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;

import java.util.Timer;

/**
 * 群组名称修改界面
 */
public class TeamGroupEditActivity extends NmafFragmentActivity {

	// 标题栏
	SnapTitleBar titleBar;

	/**
	 * In single-line mode this shows the tip passed in the extras; in multi-line mode it shows the
	 * remaining-character count.
	 */
	TextView tipText;
	// 编辑框
	EditText editText;
	// 输入框控制按钮
	Button clearButton;

	// 标题的文字
	String titleText = "";
	// 编辑框提示
	private String editTipText = "";
	// 输入最小长度
	int charMin = 0;
	// 最大长度
	private int charMax = 0;
	// 是否只显示一行
	boolean isSingleLine = true;
	/**
	 * Read from "edit_text_can_empty"; a missing extra leaves it false.
	 */
	boolean canBeEmpty = false;

	// 编辑框默认内容
	private String initialText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置内容界面
		this.setContentView(R.layout.activity_team_group_name);

		initViews();

		initData();

		bindListeners();
	}

	/**
	 * 接收用户踢出事件
	 */
	@UIEventHandler(UIEventType.GroupExitMsg)
	public void eventOnGroupExit(UIEvent uiEvent) {
		String groupExitReasonMsg = (String) uiEvent.getData("group_exit_reason_msg");
		showBlockingDialog(groupExitReasonMsg);
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		editText = (EditText) this.findViewById(R.id.edit_text);
		titleBar = (SnapTitleBar) findViewById(R.id.title_bar);

		tipText = (TextView) this.findViewById(R.id.edit_info_tip);
		clearButton = (Button) findViewById(R.id.button_clear);

		// 设置焦点
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The activity must be started with extras, because they are read here without a null
		// check.
		Bundle extras = getIntent().getExtras();
		titleText = extras.getString("title_bar_title");
		editTipText = extras.getString("edit_text_tip");
		isSingleLine = extras.getBoolean("single_line");
		charMin = extras.getInt("char_min");
		charMax = extras.getInt("char_max");

		initialText = extras.getString("edit_text");
		canBeEmpty = extras.getBoolean("edit_text_can_empty", false);

		editText.setText(initialText);
		// Puts the cursor after the initial text.
		editText.setSelection(editText.getText().length());

		titleBar.setTitle(titleText);

		if (isSingleLine) {
			editText.setSingleLine(true);
			clearButton.setVisibility(View.VISIBLE);

			tipText.setText(editTipText);
		} else {
			editText.setSingleLine(false);
			editText.setHeight(DensityUtil.dip2px(getActivity(), 200.0F));
			clearButton.setVisibility(View.GONE);

			// Counts down from a fixed 200, not from charMax. For example, a 30-character initial
			// text shows 170. In this mode initialText must not be null.
			String tip = "还可输入 " + (200 - initialText.length()) + " 个字";
			tipText.setText(tip);
		}

		// A charMax of 0, which is also the value when the extra is missing, means no length
		// filter.
		if (charMax != 0) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(charMax) });
		}

		// 显示软键盘
		new Timer().schedule(new ShowKeyboardTask(TeamGroupEditActivity.this), 500);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		titleBar.setLeftLayoutClickListener(new EditBackClickListener(TeamGroupEditActivity.this));
		titleBar.setRightLayoutClickListener(new ConfirmEditClickListener(TeamGroupEditActivity.this));
		// The character-count watcher is used only in multi-line mode, which is the only mode that
		// shows a count.
		if (!isSingleLine) {
			editText.addTextChangedListener(new CharCountWatcher(TeamGroupEditActivity.this));
		}
		clearButton.setOnClickListener(new ClearInputClickListener(TeamGroupEditActivity.this));
	}
}
