/*
 * Shows the members of one inner group. The title carries the group's name and a "(count/max)"
 * suffix, and the screen also has a letter index, drag-mode touch handling through
 * AddressListAdapter2, and a popup menu. The menu offers add, add-member, call and send-message
 * entries. onCreate reads the group values from the intent, takes the maximum size for the group
 * from IntimacyConstants and builds the title. It then starts IntimacyInnerLoadTask on a
 * background thread. The list is loaded again when an activity started with REQ_THIRD returns
 * RESULT_OK.
 */
package com.neusoft.snap.activities.addresslist;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.PopupMenu;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 内界分组
 */

public class IntimacyInnerListActivity extends NmafFragmentActivity {

	private static final int REQ_FIRST = 1;
	private static final int REQ_SECOND = 2;
	private static final int REQ_THIRD = 3;

	/**
	 * Replaced in onCreate by the size for the current intimacy group; 7 remains only for unknown
	 * groups.
	 */
	int maxSize = 7;
	String userId;
	String intimacyType = "INTIMACY_FIRST";
	String intimacyInnerType = "INTIMACY_INNER_A";
	String innerTypeName;
	LocalAddressDbHelper addressManager;
	ListView listView;
	AddressListAdapter adapter;
	List<AddressInfoVO> contactList = new ArrayList<AddressInfoVO>();
	List<AddressInfoVO> selectedList = new ArrayList<AddressInfoVO>();
	HashMap<String, Integer> intimacyCountMap;
	SnapTitleBar titleBar;
	SharedPreferences preferences;
	/** The letters for the index */
	private LinearLayout indexLayout;
	/** The index letter flag */
	private boolean layoutMeasured = false;
	/** The height of the index letter */
	int letterHeight;
	private PopupMenu menuDialog2;
	private List<ContactsInfoVO> contactsCache = null;
	Handler handler = new IntimacyInnerHandler(this);

	ConfirmDialog menuDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intimacy_inner_list);
		titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
		// 手动设置leftLayout的监听事件
		titleBar.setLeftLayoutClickListener(new IntimacyInnerBackClickListener(this));
		// 手动设置rightLayout的监听事件
		titleBar.setRightLayoutClickListener(new IntimacyInnerMoreClickListener(this));

		Intent intent = getIntent();
		intimacyType = intent.getStringExtra("INTENT_INTIMACY_TYPE");
		userId = intent.getStringExtra("INTENT_USER_ID");
		intimacyInnerType = intent.getStringExtra("INTENT_INTIMACY_INNER_TYPE");
		innerTypeName = intent.getStringExtra("INTENT_STR_INTIMACY_INNER_TYPE");
		indexLayout = (LinearLayout) findViewById(R.id.layout);
		indexLayout.setBackgroundColor(Color.parseColor("#00000000"));
		listView = (ListView) findViewById(R.id.listView);
		addressManager = LocalAddressDbHelper.getInstance(this, "LocalAddress", null);

		Log.e("AddressList", "size:" + contactList.size());
		// INTIMACY_FIRST, INTIMACY_SECOND and INTIMACY_THIRD map to their IntimacyConstants sizes,
		// and any other value gets 7.
		if (intimacyType.equals("INTIMACY_FIRST")) {
			maxSize = IntimacyConstants.FIRST_GROUP_SIZE;
		} else if (intimacyType.equals("INTIMACY_SECOND")) {
			// 亲密界设定值
			maxSize = IntimacyConstants.SECOND_GROUP_SIZE;
		} else if (intimacyType.equals("INTIMACY_THIRD")) {
			maxSize = IntimacyConstants.THIRD_GROUP_SIZE;
		} else {
			maxSize = 7;
		}
		// contactList is still empty here, because loadInnerList only runs at the end of onCreate,
		// so the suffix reads "(0/max)", for example "(0/7)".
		String countSuffix = "(" + contactList.size() + "/" + maxSize + ")";
		// A non-empty custom name wins. Otherwise the default name for the inner-group letter is
		// used, and an unknown letter falls back to A.
		if (innerTypeName != null && !innerTypeName.equals("")) {
			titleBar.setTitle(innerTypeName + countSuffix);
		} else {
			if (intimacyInnerType.equals("INTIMACY_INNER_A")) {
				titleBar.setTitle(getString(R.string.inner_default_a) + countSuffix);
			} else if (intimacyInnerType.equals("INTIMACY_INNER_B")) {
				titleBar.setTitle(getString(R.string.inner_default_b) + countSuffix);
			} else if (intimacyInnerType.equals("INTIMACY_INNER_C")) {
				titleBar.setTitle(getString(R.string.inner_default_c) + countSuffix);
			} else if (intimacyInnerType.equals("INTIMACY_INNER_D")) {
				titleBar.setTitle(getString(R.string.inner_default_d) + countSuffix);
			} else if (intimacyInnerType.equals("INTIMACY_INNER_E")) {
				titleBar.setTitle(getString(R.string.inner_default_e) + countSuffix);
			} else if (intimacyInnerType.equals("INTIMACY_INNER_F")) {
				titleBar.setTitle(getString(R.string.inner_default_f) + countSuffix);
			} else if (intimacyInnerType.equals("INTIMACY_INNER_G")) {
				titleBar.setTitle(getString(R.string.inner_default_g) + countSuffix);
			} else {
				titleBar.setTitle(getString(R.string.inner_default_a) + countSuffix);
			}
		}
		// The adapter acts as the list's touch listener and reports through touchCallback, which
		// field initialisation has already set before onCreate runs.
		AddressListAdapter2 touchListener = new AddressListAdapter2(listView,touchCallback,this);
		touchListener.touchMode= AddressListAdapter2.MODE_DRAG;
		listView.setOnTouchListener(touchListener);
		listView.setOnItemClickListener(new IntimacyInnerItemClickListener(this));
		loadInnerList();
	}

	final String getUserNameById(String innerId) {
		// Friends are read from the database once and reused; the scan returns the first matching
		// user name, or null.
		if (contactsCache == null) {
			contactsCache = SnapDBManager.getInstance(getActivity().getApplicationContext()).getFriends();
		}

		for (ContactsInfoVO contactsInfo : contactsCache) {
			if (contactsInfo.getUserId().equals(innerId)) {
				return contactsInfo.getUserName();
			}
		}
		return null;
	}

	final PopupMenu getInnerMenuDialog(){
		// The menu is built on first use and cached, so its four items and their listeners are
		// created only once.
		if (menuDialog2 == null) {
			menuDialog2 = new PopupMenu(getActivity());
			menuDialog2.addItem(R.string.inner_menu_a, R.drawable.micon_useradd, new IntimacyInnerAddClickListener(this));
			menuDialog2.addItem(R.string.inner_menu_b, R.drawable.micon_useradd, new IntimacyInnerAddMemberClickListener(this));
			menuDialog2.addItem(R.string.inner_menu_c, R.drawable.micon_group, new IntimacyInnerCallClickListener(this));
			menuDialog2.addItem(R.string.inner_menu_d, R.drawable.micon_group, new IntimacyInnerSendMessageClickListener(this));
			menuDialog2.buildMenu();
		}
		return menuDialog2;
	}

	// 调用系统发短信的界面的方法
	public void sendSms(String phoneNumber) {
		// An ACTION_SENDTO intent with an smsto: URI opens the system SMS composer addressed to
		// the number.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
				+ phoneNumber));
		startActivity(intent);
	}

	/**
	 * 当内接分组结果返回后，刷新数据。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful REQ_THIRD result reloads the members; other codes and results leave
		// the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQ_THIRD:
				loadInnerList();
				break;
			}
		}
	}

	final void loadInnerList() {
		// Loads on a plain thread without showing a progress indicator.
		new Thread(new IntimacyInnerLoadTask(this)).start();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!layoutMeasured) {
			// Integer division of the measured bar height by the letter count, done once because
			// of layoutMeasured.
			letterHeight = indexLayout.getMeasuredHeight() / PinyinUtils.INDEX_LETTERS.length;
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
			indexLayout.addView(textView);

			indexLayout.setOnTouchListener(new IntimacyInnerIndexTouchListener(this));
		}
	}

	/**
	 * Set during construction, before onCreate hands it to AddressListAdapter2.
	 */
	AddressListAdapter2.DismissHelper touchCallback = new IntimacyInnerActionListener(this);

}
