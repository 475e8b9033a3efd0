/*
 * Screen for picking contacts to add into one inner group of an intimacy group. onCreate reads the
 * group, inner group, target user and group size from the intent and reuses the main address-list
 * layout. It then starts IntimacyAddLoadTask on a background thread, and every later onResume
 * starts it again. Item clicks go to IntimacyAddItemClickListener. saveSelectedAndFinish writes
 * the chosen entries with the new group values and ends the screen with RESULT_OK.
 */
package com.neusoft.snap.activities.addresslist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 内界分组
 */

public class IntimacyAddListActivity extends NmafFragmentActivity {

	private static final int REQ_FIRST = 1;
	private static final int REQ_SECOND = 2;

	private static final int MAX_SIZE = 7;
	String userId;
	String intimacyType = "INTIMACY_FIRST";
	String intimacyInnerType = "INTIMACY_INNER_A";
	String targetUserId;
	LocalAddressDbHelper addressManager;
	ListView listView;
	AddressListAdapter adapter;
	List<AddressInfoVO> contactList = new ArrayList<AddressInfoVO>();
	List<AddressInfoVO> selectedList = new ArrayList<AddressInfoVO>();
	HashMap<String, Integer> intimacyCountMap;
	Handler handler = new IntimacyAddHandler(this);
	/** The letters for the index */
	private LinearLayout indexLayout;
	/** The index letter flag */
	private boolean layoutMeasured = false;
	/** The height of the index letter */
	int letterHeight;
	int groupSize;
	/** True until the first onResume after onCreate has passed. */
	private boolean firstResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list_main);
		SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
		// 手动设置leftLayout的监听事件
		titleBar.setLeftLayoutClickListener(new IntimacyAddFinishClickListener(
				this));
		titleBar.setTitle(getString(R.string.inner_menu_b));
		titleBar.setRightLayoutText(getString(R.string.finished));
		titleBar.setRightLayoutClickListener(new AddListConfirmClickListener(this));

		Intent intent = getIntent();
		intimacyType = intent.getStringExtra("INTENT_INTIMACY_TYPE");
		// The owner id that saveAddressList receives when the selection is saved.
		targetUserId = intent.getStringExtra("INTENT_USER_ID");
		intimacyInnerType = intent.getStringExtra("INTENT_INTIMACY_INNER_TYPE");
		userId = intent.getStringExtra("INTENT_STR_INTIMACY_INNER_TYPE");
		// Defaults to 1 when the caller did not pass a size.
		groupSize = intent.getIntExtra("INTENT_COUNT_INTIMACY_INNER_SIZE",1);
		indexLayout = (LinearLayout) findViewById(R.id.layout);
		indexLayout.setBackgroundColor(Color.parseColor("#00000000"));

		addressManager = LocalAddressDbHelper.getInstance(this, "LocalAddress", null);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new IntimacyAddItemClickListener(this));
		loadContactsInBackground();
		// Runs right after the load thread starts, so it can log the list before that task has
		// filled it.
		Log.e("AddressList", "size:" + contactList.size());
	}

	@Override
	protected void onResume() {
		// Reloads every time the screen comes back to the front; onCreate already starts the first load.
		if (firstResume) {
			firstResume = false;
		} else {
			loadContactsInBackground();
		}
		super.onResume();
	}

	/**
	 * 获取本地通信录通信录
	 */
	final void loadContactsInBackground() {
		showProgress();
		new Thread(new IntimacyAddLoadTask(this)).start();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!layoutMeasured) {
			// Integer division of the measured bar height by the number of index letters, done
			// once because of layoutMeasured.
			letterHeight = indexLayout.getMeasuredHeight()/ PinyinUtils.INDEX_LETTERS.length;
			// 用代码设置到indexLayout
			addLetterIndex();
			layoutMeasured = true;
		}
	}

	/**
	 * add index layout by letterHeight
	 */
	public void addLetterIndex() {
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, letterHeight);
		for (int i = 0; i < PinyinUtils.INDEX_LETTERS.length; i++) {
			TextView textView = new TextView(this);
			textView.setLayoutParams(textParams);
			textView.setText(PinyinUtils.INDEX_LETTERS[i]);
			textView.setPadding(10, 0, 10, 0);
			textView.setTextSize(12);
			indexLayout.addView(textView);

			indexLayout.setOnTouchListener(new IntimacyAddIndexTouchListener(this));
		}
	}

	/**
	 * 保存已选数据
	 */
	final void saveSelectedAndFinish() {
		// Only entries flagged as selected count; with none, a toast is shown and the screen stays
		// open.
		int count = 0;
		for (AddressInfoVO info : selectedList) {
			if (info.isSelected()) {
				count++;
			}
		}
		if (count == 0) {
			ToastUtil.showToastResource(this, R.string.not_select);
		} else {
			// 用于修改的list
			List<AddressInfoVO> addressSinfoList = new ArrayList<AddressInfoVO>();
			for (AddressInfoVO info : selectedList) {
				if (info.isSelected()) {
					// The chosen entries are changed in place; with INTIMACY_SECOND and
					// INTIMACY_INNER_C, each saved entry carries those two values.
					info.setIntimacy_group(intimacyType);
					info.setIntimacy_inner_group(intimacyInnerType);
					addressSinfoList.add(info);
				}
			}
			// The helper is reopened if it is null, so saving does not depend on it still being
			// set.
			if (addressManager == null) {
				addressManager = LocalAddressDbHelper.getInstance(this,
						"LocalAddress", null);
			}
			addressManager.saveAddressList(addressSinfoList,targetUserId);
			// RESULT_OK is set before finish so the caller's onActivityResult sees a successful
			// add.
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
