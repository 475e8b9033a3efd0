/*
 * Main address-book screen: a list whose header holds three intimacy-group rows with member
 * counts, plus a side letter index and a title-bar button for importing phone contacts. onCreate
 * resolves the current user id and builds the header and listeners. On a user's first visit it
 * seeds default inner-group names in preferences and asks whether to import the phone book.
 * Otherwise it loads the list through MergeAddressTask on a new thread. Importing goes through
 * requestContactsPermission and ImportContactsTask. Each upload batch goes out through
 * uploadContacts, and a failed send goes to retryOrSendMessage, which either posts a handler
 * message or gives up. The group lists, counters and caches are package-visible and are shared
 * with the helper tasks and listeners.
 */
package com.neusoft.snap.activities.addresslist;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.TipDialog;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.UserInfoExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通信录Activity
 */
public class AddressListMainActivity extends NmafFragmentActivity {

	/**
	 * Request codes for handler messages and started activities. Only MSG_UPLOAD_CONTACTS (handler retry) and
	 * FOURTH (activity result) are used in this class.
	 */
	private static final int REQ_CONTACTS_FIRST = 1;
	private static final int REQ_CONTACTS_SECOND = 2;
	private static final int REQ_CONTACTS_THIRD = 3;
	private static final int REQ_CONTACTS_FOURTH = 4;
	private final static int MSG_UPLOAD_CONTACTS = 5;
	private final static int REQ_CONTACTS_SIXTH = 6;
	private final static int REQ_CONTACTS_SEVENTH = 7;
	private static final int MAX_INTIMACY_SIZE = 7;
	/**
	 * Shares the value 5 with MSG_UPLOAD_CONTACTS. Here it is only a permission request code, while
	 * that one is a Handler message code.
	 */
	private final static int REQ_PERMISSION_CONTACTS = 5;

	/**
	 * Prefix for every per-user preference key; it stays at this value when the profile has no
	 * extended user info.
	 */
	String currentUserId = "09901";
	LocalAddressDbHelper addressManager;
	SharedPreferences preferences;
	ListView listView;
	AddressListAdapter adapter;
	HashMap<String, Integer> intimacyCountMap;

	// 挚友相关控件
	RelativeLayout firstIntimacyLayout;
	// 亲友相关控件
	RelativeLayout secondIntimacyLayout;
	// 好友相关控件
	RelativeLayout thirdIntimacyLayout;

	List<AddressInfoVO> firstIntimacyList = new ArrayList<AddressInfoVO>();
	List<AddressInfoVO> secondIntimacyList = new ArrayList<AddressInfoVO>();
	List<AddressInfoVO> thirdIntimacyList = new ArrayList<AddressInfoVO>();

	/** The letters for the index */
	private LinearLayout indexLayout;

	/** The height of the index letter */
	int letterHeight;

	/**
	 * Counts calls to retryOrSendMessage; this class sets it back to 0 only when it gives up.
	 */
	int failCount;

	/** The index letter flag */
	private boolean layoutMeasured = false;
	ConfirmDialog callConfirmDialog = null;
	private List<ContactsInfoVO> contactsCache = null;

	/**
	 * Receives the MSG_UPLOAD_CONTACTS messages that retryOrSendMessage posts.
	 */
	Handler handler = new AddressListHandler(this);

	int firstCount = 0;
	int secondCount = 0;
	/**
	 * Starts as an opening bracket so JSON array elements can be appended to it.
	 */
	StringBuilder jsonBuilder = new StringBuilder("[");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserProfileManager uManager = UserProfileManager.getInstance();
		UserInfoExt userInfoExt = uManager.getPersonalInfo().getUserinfoext();
		// Without extended user info, the default id keeps being used as the preference key
		// prefix.
		if (userInfoExt != null) {
			currentUserId = userInfoExt.getUserid();
		}
		setContentView(R.layout.activity_address_list_main);
		SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftLayoutClickListener(new FinishActivityClickListener(
				this));
		indexLayout = (LinearLayout) findViewById(R.id.layout);
		// An ARGB string with alpha 00, so the index bar background is fully transparent.
		indexLayout.setBackgroundColor(Color.parseColor("#00000000"));
		listView = (ListView) findViewById(R.id.listView);
		LayoutInflater mInflater = getLayoutInflater();
		View headerView = mInflater.inflate(R.layout.address_list_main_header,
				null);

		firstIntimacyLayout = (RelativeLayout) headerView
				.findViewById(R.id.layout_first_intimacy);
		secondIntimacyLayout = (RelativeLayout) headerView
				.findViewById(R.id.layout_second_intimacy);
		thirdIntimacyLayout = (RelativeLayout) headerView
				.findViewById(R.id.layout_third_intimacy);

		firstIntimacyLayout
				.setOnClickListener(new IntimacyFirstClickListener(this));
		secondIntimacyLayout
				.setOnClickListener(new IntimacySecondClickListener(this));
		thirdIntimacyLayout
				.setOnClickListener(new IntimacyThirdClickListener(this));
		// Because the header is ListView position 0, the positions passed to the item click
		// listener include it.
		listView.addHeaderView(headerView);
		listView.setOnItemClickListener(new AddressItemClickListener(this));
		addressManager = LocalAddressDbHelper.getInstance(this,
				"LocalAddress", null);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// 如果是第一次使用,弹出提示框
		boolean isFirstReaded = preferences.getBoolean(currentUserId
				+ "IS_FIRST_READED", true);
		if (isFirstReaded) {
			// Seeds names for inner groups A to G of each of the three groups, 21 keys in all. For
			// example, "<userId>INTIMACY_SECOND_C" gets the inner_default_c string.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(currentUserId + "INTIMACY_FIRST_A",
					getString(R.string.inner_default_a));
			editor.putString(currentUserId + "INTIMACY_FIRST_B",
					getString(R.string.inner_default_b));
			editor.putString(currentUserId + "INTIMACY_FIRST_C",
					getString(R.string.inner_default_c));
			editor.putString(currentUserId + "INTIMACY_FIRST_D",
					getString(R.string.inner_default_d));
			editor.putString(currentUserId + "INTIMACY_FIRST_E",
					getString(R.string.inner_default_e));
			editor.putString(currentUserId + "INTIMACY_FIRST_F",
					getString(R.string.inner_default_f));
			editor.putString(currentUserId + "INTIMACY_FIRST_G",
					getString(R.string.inner_default_g));

			editor.putString(currentUserId + "INTIMACY_SECOND_A",
					getString(R.string.inner_default_a));
			editor.putString(currentUserId + "INTIMACY_SECOND_B",
					getString(R.string.inner_default_b));
			editor.putString(currentUserId + "INTIMACY_SECOND_C",
					getString(R.string.inner_default_c));
			editor.putString(currentUserId + "INTIMACY_SECOND_D",
					getString(R.string.inner_default_d));
			editor.putString(currentUserId + "INTIMACY_SECOND_E",
					getString(R.string.inner_default_e));
			editor.putString(currentUserId + "INTIMACY_SECOND_F",
					getString(R.string.inner_default_f));
			editor.putString(currentUserId + "INTIMACY_SECOND_G",
					getString(R.string.inner_default_g));

			editor.putString(currentUserId + "INTIMACY_THIRD_A",
					getString(R.string.inner_default_a));
			editor.putString(currentUserId + "INTIMACY_THIRD_B",
					getString(R.string.inner_default_b));
			editor.putString(currentUserId + "INTIMACY_THIRD_C",
					getString(R.string.inner_default_c));
			editor.putString(currentUserId + "INTIMACY_THIRD_D",
					getString(R.string.inner_default_d));
			editor.putString(currentUserId + "INTIMACY_THIRD_E",
					getString(R.string.inner_default_e));
			editor.putString(currentUserId + "INTIMACY_THIRD_F",
					getString(R.string.inner_default_f));
			editor.putString(currentUserId + "INTIMACY_THIRD_G",
					getString(R.string.inner_default_g));
			// The flag is written in the same commit as the names, so seeding happens once per
			// user; commit writes synchronously.
			editor.putBoolean(currentUserId + "IS_FIRST_READED", false);
			editor.commit();
			ConfirmDialog dialog = new ConfirmDialog(getActivity());
			dialog.setMessage(R.string.get_phone_list);
			// On the first run the list is not loaded here: confirming imports the phone's contacts,
			// cancelling leaves a title-bar button that asks again.
			dialog.setOnConfirmListener(new ResetRightLayoutClickListener(this,titleBar));
			dialog.setCancelListener(new ImportContactsSetupListener(this,titleBar,dialog));
			dialog.show();
		} else {
			loadAddressList(false);
		}
		// Set after the branch, so the import button exists whether or not the first-run dialog
		// was shown.
		titleBar.setRightLayoutText(getResources().getString(
				R.string.get_phone_book));
		titleBar.setRightLayoutClickListener(new PhoneListDialogClickListener(
				this,titleBar));
	}

	/***
	 * 手机导入，内容读取
	 * 
	 */
	final void loadContactsInBackground() {
		showProgress();
		// Loading from the phone runs on a plain thread so the UI thread is not blocked.
		new Thread(new LoadLocalAddressTask(this)).start();
	}

	/**
	 * 更新界面通信录的数量
	 * 
	 * @param groupLists
	 */
	void updateIntimacyCounts(ArrayMap<String, Integer> groupLists) {
		// A null or empty map shows (0) for all three groups. With {INTIMACY_FIRST=3}, the first
		// label reads "<name> (3) " and the others read "(0)".
		if (groupLists != null && groupLists.size() > 0) {
			Integer firstSize = 0;
			// Groups missing from the map keep the 0 they were initialised with.
			if (groupLists.containsKey("INTIMACY_FIRST")) {
				firstSize = groupLists.get("INTIMACY_FIRST");
			}
			String textKin = getResources().getString(R.string.fisrt_intimacy)
					+ " (" + firstSize.toString() + ") ";
			((TextView) (firstIntimacyLayout
					.findViewById(R.id.tv_first_intimacy))).setText(textKin);
			Integer secondSize = 0;
			if (groupLists.containsKey("INTIMACY_SECOND")) {
				secondSize = groupLists.get("INTIMACY_SECOND");
			}
			textKin = getResources().getString(R.string.second_intimacy)
					+ " (" + secondSize.toString() + ") ";
			((TextView) (secondIntimacyLayout
					.findViewById(R.id.tv_second_intimacy))).setText(textKin);

			Integer thirdSize = 0;
			if (groupLists.containsKey("INTIMACY_THIRD")) {
				thirdSize = groupLists.get("INTIMACY_THIRD");
			}
			textKin = getResources().getString(R.string.third_intimacy) + " ("
					+ thirdSize.toString() + ") ";
			((TextView) (thirdIntimacyLayout
					.findViewById(R.id.tv_third_intimacy))).setText(textKin);
		} else {
			String textKin = getResources().getString(R.string.fisrt_intimacy)
					+ " (0) ";
			((TextView) (firstIntimacyLayout
					.findViewById(R.id.tv_first_intimacy))).setText(textKin);

			textKin = getResources().getString(R.string.second_intimacy)
					+ " (0) ";
			((TextView) (secondIntimacyLayout
					.findViewById(R.id.tv_second_intimacy))).setText(textKin);

			textKin = getResources().getString(R.string.third_intimacy)
					+ " (0) ";
			((TextView) (thirdIntimacyLayout
					.findViewById(R.id.tv_third_intimacy))).setText(textKin);
		}
	}

	final void loadAddressList(boolean force) {
		showProgress();
		// The force flag is only passed through to MergeAddressTask.
		new Thread(new MergeAddressTask(this, force)).start();
	}

	String getUserNameById(String mContactsUId) {
		// The friend list is read from the database once and then reused; later lookups do not see
		// friends added while this screen lives.
		if (contactsCache == null) {
			contactsCache = SnapDBManager.getInstance(
					getActivity().getApplicationContext()).getFriends();
		}
		// Linear scan that returns the first friend with a matching id, or null when none matches.
		for (ContactsInfoVO baseInfo : contactsCache) {
			if (baseInfo.getUserId().equals(mContactsUId)) {
				return baseInfo.getUserName();
			}
		}
		return null;
	}

	/**
	 * 通信录验证
	 */
	final void startContactsSync(){
		// Runs UploadVerificationTask on a new thread; no progress indicator is shown here.
		new Thread(new UploadVerificationTask(this)).start();
	}

	void uploadContacts(final String data, final int total, final int count) {
		RequestParams params = new RequestParams();
		params.put("data", data);
		// The callback gets the batch position, the total and the same payload, so a failed batch
		// can be sent again unchanged.
		ApiClient.postRaw(ApiUrls.getCheckMobileIdentityUrl(), params,
				new VerifyUserIdCallback(this, count, total,data));
	}

	final void retryOrSendMessage(String data, int total, int position) {
		// The first three calls each post a retry message, and the fourth call gives up. With
		// failCount at 3, it becomes 4, which is greater than 3, so the counter is reset and the
		// failure path runs.
		failCount++;
		if (failCount > 3) {
			failCount = 0;
			// Even when giving up, SaveLocalAddressTask still runs in the background. The progress
			// indicator is hidden, and a dialog the user cannot dismiss by cancelling explains the
			// failure.
			new Thread(new SaveLocalAddressTask(this)).start();
			hideProgress();
			TipDialog alertDialog = new TipDialog(getActivity());
			alertDialog.setTitle(R.string.get_phone_book_fail);
			alertDialog.setMessage(R.string.get_phone_book_fail_alert_content);
			alertDialog.setCancelable(false);
			alertDialog.show();
		} else {
			// The batch is carried in the message: arg1 is the position, arg2 the total and obj
			// the payload.
			Message message = handler.obtainMessage();
			message.what = MSG_UPLOAD_CONTACTS;
			message.arg1 = position;
			message.arg2 = total;
			message.obj = data;
			handler.sendMessage(message);
		}
	}

	/**
	 * 请求读取联系人权限
	 */
	final void requestContactsPermission(){
		// When permission is missing, the system dialog is shown and its answer arrives in
		// onRequestPermissionsResult. That method calls back here once permission is granted, so
		// the else branch runs.
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			//申请获取联系人权限
			ActivityCompat.requestPermissions(getActivity(),
					new String[] { Manifest.permission.READ_CONTACTS },
					REQ_PERMISSION_CONTACTS);
		}else{
			// Import runs on a background thread behind a blocking progress indicator.
			showBlockingProgress();
			new Thread(new ImportContactsTask(this)).start();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The flag limits this to the first focus change, when the index bar has been measured.
		// Later focus changes would otherwise add the letters again. The division is integer, so a
		// 540 px bar with 27 letters gives 20 px per letter.
		if (!layoutMeasured) {
			letterHeight = indexLayout.getMeasuredHeight()
					/ PinyinUtils.INDEX_LETTERS.length;
			// 用代码设置到indexLayout
			addLetterIndex();
			layoutMeasured = true;
		}
	}

	/**
	 * 权限获取回调函数
	 *
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {

		if (requestCode == REQ_PERMISSION_CONTACTS){
			// A denial or an empty result does nothing; a grant re-enters
			// requestContactsPermission, which now finds the permission held.
			if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
				requestContactsPermission();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * add index layout by letterHeight
	 */
	public void addLetterIndex() {
		// A single LayoutParams instance is shared by every letter view, so each one is
		// letterHeight tall.
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, letterHeight);
		for (int i = 0; i < PinyinUtils.INDEX_LETTERS.length; i++) {
			TextView textView = new TextView(this);
			textView.setLayoutParams(textParams);
			textView.setText(PinyinUtils.INDEX_LETTERS[i]);
			textView.setPadding(10, 0, 10, 0);
			textView.setTextSize(12);
			indexLayout.addView(textView);

			indexLayout.setOnTouchListener(new IndexBarTouchListener(this));
		}
	}
	/**
	 * 当内接分组结果返回后，刷新数据。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only REQ_CONTACTS_FOURTH triggers a reload, and it happens whatever the result code is.
		switch (requestCode) {
		case REQ_CONTACTS_FOURTH:
			loadAddressList(false);
			break;
		}
	}

}
