/*
 * Builds a letter-sectioned list of contacts from which the user picks people to invite into the
 * group named by the "groupId" extra; contacts already in the "groupmem" extra show no add icon.
 * Contacts come from a server request when the "config" preference "first" is unset or true, and
 * otherwise from a runnable on a new thread; onStop then stores "first" as false. checkedState
 * maps each userId to its picked state, and selectedContacts backs the horizontal strip drawn by
 * MemberAdapter. Pressing save posts the picked ids with the group id to the invite endpoint.
 */
package com.neusoft.snap.activities.contact;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.ContactsResponse;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.db.dao.GroupMemberDao;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.ContactsSortComparator;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.PinnedSectionAdapter;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.views.StretchedListView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.GroupMemberVO;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields without an access modifier are package-visible, so the same-package listener, runnable
 * and handler classes given this activity can read and change them.
 */
public class AddGroupMemActivity extends NmafFragmentActivity implements View.OnClickListener {
	PinnedHeaderListView memberListView;
	Button saveButton;
	StretchedListView addMemListView;
	HorizontalScrollView scrollView;
	TextView emptyGroupMemberText;
	RelativeLayout progressBar;
	ContactsSortComparator helper;
	private RelativeLayout bottomLayout;

	ContactsResponse contactsResponse;
	ContactDao contactInfoDao;
	SectionAdapter sectionAdapter;
	MemberAdapter memberAdapter;
	private String groupId;

	private DisplayImageOptions displayOptions;
	private HashMap<String, Integer> letterPositions;
	private SharedPreferences configPrefs;
	private boolean firstLaunch;
	/**
	 * Sized sections × total contacts by the SectionAdapter constructor and indexed by section,
	 * then by row within that section.
	 */
	private boolean[][] existingMemberFlags;
	private JSONObject requestJson;

	private com.neusoft.snap.db.dao.GroupMemberDao groupMemberDao;

	private String colleagueListUrl = "colleague/all/obtain";
	private String inviteUrl = "group/member/invite";
	List<ContactsInfoVO> allContacts = new ArrayList<ContactsInfoVO>();
	private SideBar sideBar;
	private List<GroupMemberVO> groupMembers = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addgroupmem_layout);
		contactInfoDao = new ContactDao(AddGroupMemActivity.this);
		helper = new ContactsSortComparator();
		initViews();
		initListeners();
		// Field initializers run before onCreate, so selectedContacts already exists here; the
		// adapter holds that same list object until updateList swaps in another.
		memberAdapter = new MemberAdapter(this, selectedContacts);

		displayOptions = new DisplayImageOptions.Builder().showStubImage(0).showImageForEmptyUri(R.drawable.default_portrait)
				.showImageOnFail(R.drawable.default_portrait)
				.cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Either extra may be absent; getItemView checks groupMembers for null before reading it.
		groupId = getIntent().getStringExtra("groupId");
		groupMembers = getIntent().getParcelableArrayListExtra("groupmem");

		configPrefs = getSharedPreferences("config",
				AddGroupMemActivity.MODE_PRIVATE);
		// The default of true means a fresh install, with no stored value, requests contacts from
		// the server.
		firstLaunch = configPrefs.getBoolean("first", true);
		if (firstLaunch) {
			requestContacts(colleagueListUrl);
		} else {
			loadLocalContacts();
		}

		groupMemberDao = new GroupMemberDao(AddGroupMemActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Writes "first" as false only when this launch began with it true; commit writes
		// synchronously before onStop returns.
		configPrefs = getSharedPreferences("config",
				AddGroupMemActivity.MODE_PRIVATE);
		SharedPreferences.Editor editor = configPrefs.edit();
		if (firstLaunch) {
			editor.putBoolean("first", false);
		}
		editor.commit();

	}

	private Button backButton;
	private TextView headText;

	private Button addTalkButton;
	private RelativeLayout extraLayout;
	private LinearLayout backLayout;
	private Button extraButton;
	private SearchEditText filterEdit;

	private void initViews() {
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		headText = (TextView) findViewById(R.id.head_text);
		headText.setText("添加群组成员");

		addTalkButton = (Button) findViewById(R.id.btn_add_talk);
		addTalkButton.setVisibility(View.GONE);

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);

		memberListView = (PinnedHeaderListView) findViewById(R.id.addgroupmember_list);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		filterEdit = (SearchEditText) findViewById(R.id.addgroupmem_filter_edit);

		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);

		saveButton = (Button) findViewById(R.id.bt_save);

		addMemListView = (StretchedListView) findViewById(R.id.addmem_list);

		scrollView = (HorizontalScrollView) findViewById(R.id.mScroll);

		emptyGroupMemberText = (TextView) findViewById(R.id.title_layout_no_groupmember);
		progressBar = (RelativeLayout) findViewById(R.id.progress_bar);
	}

	private void initListeners() {
		saveButton.setOnClickListener(this);

		sideBar.setOnTouchingLetterChangedListener(new AddGroupMemSideBarListener(this));
		// Item clicks on the strip of picked contacts go to this listener, which is given the
		// activity.
		RemoveMemberItemListener itemListener = new RemoveMemberItemListener(this);
		addMemListView.setOnItemClickListener(itemListener);

	}

	/**
	 * Filter keystroke edit listener.
	 ***/
	final void addFilterListener() {
		filterEdit.addTextChangedListener(new AddGroupMemSearchWatcher(this));
	}

	/**
	 * 请求通讯录
	 */
	private void requestContacts(String urlStr) {
		// No request parameters are sent; the reply goes to AddGroupMemRequestCallback.
		ApiClient.postMain(urlStr, null,
				new AddGroupMemRequestCallback(this));
	}

	private void loadLocalContacts() {

		// Empties the list first so that a repeated load does not start from stale entries.
		if (allContacts.size() > 0)
			allContacts.clear();
		new Thread(new AddGroupMemFetchRunnable(this)).start();
	}

	int requestCount = 0;

	/**
	 * Search counter: the third search sets it to 3 and passes 3 to its task, so requestSeq always
	 * holds the id of the newest search started.
	 */
	int requestSeq = 0;

	/**
	 * 启动线程根据输入进行搜索，每次输入时开启一个新的线程
	 */
	final void searchContacts(String strFilterText) {
		// Each search gets its own result list, so concurrent search threads never write into the
		// same list.
		List<ContactsInfoVO> result = new ArrayList<ContactsInfoVO>();
		int requestId = ++requestSeq;
		new Thread(new FilterContactsTask(this, strFilterText, result, requestId)).start();
	}

	/**
	 * Adapter for the strip of picked contacts: each cell shows only the contact's avatar.
	 */
	final class MemberAdapter extends BaseAdapter {
		final AddGroupMemActivity activity = AddGroupMemActivity.this;
		private Context context;
		private List<ContactsInfoVO> contacts;

		public MemberAdapter(Context context, List<ContactsInfoVO> contacts) {
			this.context = context;
			this.contacts = contacts;
		}

		/**
		 * Swaps the backing list, shows the bottom bar only when at least one contact is picked,
		 * and after 200 ms runs GalleryScrollTask. new Handler() binds to the calling thread's
		 * Looper, so this must be called from a thread that has one, such as the UI thread.
		 */
		public void updateList(List<ContactsInfoVO> sourceList) {
			this.contacts = sourceList;
			if (sourceList.size() > 0) {
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				bottomLayout.setVisibility(View.GONE);
			}
			notifyDataSetChanged();
			new Handler().postDelayed(new GalleryScrollTask(this), 200L);
		}

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the contact.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.addmemicon_item, null);
			}
			CircleImageView iconView = (CircleImageView) convertView
					.findViewById(R.id.contact_icon);
			loadAvatar(contacts.get(position).getAvatarUrl(), iconView);
			return convertView;
		}
	}

	List<ContactsInfoVO> contactsBuffer = new ArrayList<ContactsInfoVO>();
	/**
	 * The picked contacts; the save button turns this list into the user ids it sends.
	 */
	List<ContactsInfoVO> selectedContacts = new ArrayList<ContactsInfoVO>();

	private class ContactViewHolder {
		CircleImageView avatarView;
		TextView nameView;
		TextView deptView;
		TextView posView;
		ImageView addIcon;
	}

	String[] sectionLetters = new String[] {};

	/**
	 * Fills sectionLetters with the distinct sort letters in sorted order, always ending with "#".
	 * For sort letters A, A, C, # the map holds A→1, C→2, #→3 (put keeps the last index) and
	 * sectionLetters becomes [A, C, #]. An empty list gives just ["#"]. Each sort letter must be
	 * non-null, since each key is compared with "#".
	 */
	void buildSectionIndex(List<ContactsInfoVO> listSource) {
		letterPositions = new HashMap<String, Integer>();
		int size = listSource.size();
		for (int i = 0; i < size; i++) {
			String current = listSource.get(i).getSortLetters();
			letterPositions.put(current, i);
		}
		Iterator<String> iterator = letterPositions.keySet().iterator();
		List<String> letters = new ArrayList<String>();
		while (iterator.hasNext()) {
			String letter = iterator.next();
			if (!letter.equals("#")) {
				letters.add(letter);
			}
		}
		Collections.sort(letters);
		// One extra slot is reserved for "#"; toArray writes null after the copied letters, and
		// the next line overwrites it.
		sectionLetters = new String[letters.size() + 1];
		letters.toArray(sectionLetters);
		sectionLetters[sectionLetters.length - 1] = "#";

	}

	/**
	 * Linear scan that keeps list order; getSectionSize and getItemView call it on every use, so
	 * each call costs one pass over all contacts.
	 */
	List<ContactsInfoVO> filterByLetter(List<ContactsInfoVO> allData,
			String letter) {
		int total = allData.size();
		List<ContactsInfoVO> result = new ArrayList<ContactsInfoVO>();
		for (int i = 0; i < total; i++) {
			if (letter.equals(allData.get(i).getSortLetters())) {
				result.add(allData.get(i));
			}
		}
		return result;
	}

	/**
	 * Loads the given avatar URL to the given image view.
	 */
	private void loadAvatar(String avatarUrl, ImageView imageView) {
		imageLoader.displayImage(avatarUrl, imageView, displayOptions,
				new GroupMemImageListener(this));
	}

	/**
	 * Sections follow sectionLetters. Rows in a section are the contacts with that sort letter, in
	 * list order.
	 */
	final class SectionAdapter extends PinnedSectionAdapter implements
			SectionIndexer {

		final AddGroupMemActivity activity = AddGroupMemActivity.this;

		List<ContactsInfoVO> contacts;
		private Context context;
		private ContactsInfoVO currentContact = null;

		public SectionAdapter(Context context, final List<ContactsInfoVO> contacts) {
			this.context = context;
			this.contacts = contacts;
			// Must run before the array is sized, because its first dimension is the section count
			// this call sets.
			buildSectionIndex(contacts);
			// The second dimension is the full contact count, so any row index inside any section
			// fits.
			existingMemberFlags = new boolean[sectionLetters.length][contacts
					.size()];

			int size = contacts.size();
			for (int i = 0; i < size; i++) {
				// Every contact starts unpicked. getItemView unboxes checkedState values, so each
				// contact shown needs an entry.
				checkedState.put(contacts.get(i).getUserId(), false);
			}
		}

		/**
		 * Adds no checkedState entries and does not resize existingMemberFlags, so the new list
		 * must hold contacts the constructor saw and must fit those dimensions.
		 */
		public void updateContacts(final List<ContactsInfoVO> contacts) {
			this.contacts = contacts;
			buildSectionIndex(this.contacts);
			notifyDataSetChanged();
		}

		@Override
		public Object getItem2(int section, int position) {
			return position;
		}

		@Override
		public long getItemId2(int section, int position) {
			return position;
		}

		@Override
		public int getSectionCount() {
			return sectionLetters.length;
		}

		@Override
		public int getSectionSize(int section) {
			// After buildSectionIndex the array holds at least "#"; the zero branch covers only
			// the initial empty array.
			return sectionLetters.length > 0 ? filterByLetter(contacts,
					sectionLetters[section]).size() : 0;
		}

		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent) {
			ContactViewHolder contactViewHolder;
			if (convertView == null) {
				contactViewHolder = new ContactViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.addgroupmem_layout_item, null);

				contactViewHolder.avatarView = (CircleImageView) convertView
						.findViewById(R.id.contact_icon);

				contactViewHolder.nameView = (TextView) convertView
						.findViewById(R.id.user_name);

				contactViewHolder.deptView = (TextView) convertView
						.findViewById(R.id.user_dept);

				contactViewHolder.posView = (TextView) convertView
						.findViewById(R.id.user_pos);

				contactViewHolder.addIcon = (ImageView) convertView
						.findViewById(R.id.iv_addmem);
				convertView.setTag(contactViewHolder);
			} else {
				contactViewHolder = (ContactViewHolder) convertView.getTag();
			}
			// The row's contact is found by filtering the whole list for the section's letter and
			// taking the position-th match.
			currentContact = filterByLetter(contacts, sectionLetters[section])
					.get(position);
			loadAvatar(currentContact.getAvatarUrl(),
					contactViewHolder.avatarView);
			contactViewHolder.nameView.setText(currentContact.getUserName());
			contactViewHolder.deptView
					.setText(currentContact.getDeptInfos());
			contactViewHolder.posView.setText(currentContact.getPos());

			// The flag is worked out again for each row shown. A row that matches a current group
			// member has its add icon hidden.
			existingMemberFlags[section][position] = false;
			if (groupMembers != null && groupMembers.size() > 0) {
				int groupMemCount = groupMembers.size();
				for (int i = 0; i < groupMemCount; i++) {
					if (currentContact.getUserId().equals(
							groupMembers.get(i).getUserId())) {
						existingMemberFlags[section][position] = true;
					}
				}
			}
			if (existingMemberFlags[section][position]) {
				contactViewHolder.addIcon.setVisibility(View.GONE);
			} else {
				contactViewHolder.addIcon.setVisibility(View.VISIBLE);
				contactViewHolder.addIcon
						.setOnClickListener(new SelectMemberClickListener(this,
								section, position));
			}

			// Unboxing the map value throws if this userId was never put into checkedState.
			if (checkedState.get(currentContact.getUserId())) {
				contactViewHolder.addIcon
						.setBackgroundResource(R.drawable.addmem_green);
			} else {
				contactViewHolder.addIcon
						.setBackgroundResource(R.drawable.addmem_dark);
			}
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView,
				ViewGroup parent) {
			View result;
			// Every letter except "#" comes from some contact, so only "#" can have no rows; it
			// then gets the empty header layout.
			if (getSectionSize(section) > 0) {
				result = LayoutInflater.from(context).inflate(
						R.layout.groups_list_head, null);
				TextView headerTextView = (TextView) result
						.findViewById(R.id.group_head_name);
				headerTextView.setText(sectionLetters[section]);
			} else {
				result = LayoutInflater.from(context).inflate(
						R.layout.groups_list_null_head, null);
			}
			return result;
		}

		@Override
		public Object[] getSections() {
			// Returns no section objects; only getPositionForSection is implemented.
			return null;
		}

		@Override
		public int getPositionForSection(int section) {

			// Each earlier section takes its rows plus one header row.
			int position = 0;
			for (int i = 0; i < section; i++) {
				position += getSectionSize(i) + 1;
			}

			// With sections A (2 rows), C (1 row), #: section 2 starts at (2+1)+(1+1) = 5.
			return position;
		}

	}

	// 用于保存好友列表成员状态的集合
	HashMap<String, Boolean> checkedState = new HashMap<String, Boolean>();

	/**
	 * Created while the activity object is being constructed, so it binds to the Looper of the
	 * constructing thread.
	 */
	Handler handler = new AddGroupMemHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		case R.id.back_layout:
			finish();
			break;

		case R.id.bt_save:
			int memberCount = selectedContacts.size();
			// Cleared before rebuilding, so pressing save twice does not send the ids twice.
			selectedUserIds.clear();
			for (int i = 0; i < memberCount; i++) {
				selectedUserIds.add(selectedContacts.get(i).getUserId());
			}
			inviteMembers(inviteUrl, groupId, selectedUserIds);
			break;

		}
	}

	String responseText = "";
	String pendingText = "";
	private List<String> selectedUserIds = new ArrayList<String>();

	/**
	 * Sends {"groupId": ..., "userIds": [...]} as an application/json body.
	 * AddMembersResponseHandler receives the same id list. The value returned is responseText as
	 * it stands when uploadMain returns.
	 */
	private String inviteMembers(String urlStr, String groupId,
			List<String> userIds) {
		requestJson = new JSONObject();
		try {
			requestJson.put("groupId", groupId);
			// JSONArray copies the ids from the collection in list order.
			JSONArray array = new JSONArray(userIds);
			requestJson.put("userIds", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiClient.uploadMain(this, urlStr, toJsonEntity(requestJson),
				"application/json", new AddMembersResponseHandler(this, userIds));
		return responseText;
	}

	/**
	 * Adds each id to the current groupId with the role "ordinary_member", one DAO call per id.
	 */
	void addMembersToDb(List<String> userIds) {
		int size = userIds.size();
		for (int i = 0; i < size; i++) {
			groupMemberDao.addMember(groupId, userIds.get(i),
					"ordinary_member");
		}
	}

	/**
	 * Wraps the JSON text in a UTF-8 body; the result is null only if the encoding is rejected,
	 * which the platform's required UTF-8 support rules out.
	 */
	private HttpEntity toJsonEntity(JSONObject json) {
		StringEntity entity = null;
		try {
			entity = new StringEntity(json.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	void saveContacts(List<ContactsInfoVO> contacts) {
		contactInfoDao.saveContacts(contacts);
	}

}
