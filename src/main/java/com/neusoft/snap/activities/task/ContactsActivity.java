/*
 * Shows the colleague list from the server grouped under pinned letter headers, with a side letter
 * bar, a search box and a strip of chosen avatars; depending on the mode it opens a colleague's
 * calendar or collects picked people. onCreate reads the mode, finds views, wires the helper
 * listeners, sets the title and image options, then sends the request whose callback object
 * receives the data. The activity's fields (contacts, sectionTitles, selectedMap, selectedIds and
 * selectedNames) are shared state that both inner adapters and the helper listener classes read
 * and change. initViews must run before bindListeners and before the title is set, because both
 * use the views it finds.
 */
package com.neusoft.snap.activities.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.ContactsResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.ContactsSortComparator;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.PinnedSectionAdapter;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.views.StretchedListView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ContactsActivity extends NmafFragmentActivity implements OnClickListener {
	private RelativeLayout leftLayout;
	private Button backButton;
	private TextView titleText;
	private SearchEditText filterEdit;
	private RelativeLayout bottomLayout;
	Button saveButton;
	StretchedListView iconList;
	HorizontalScrollView iconScroll;
	PinnedHeaderListView contactList;
	private TextView noContactText;
	private SideBar sideBar;
	RelativeLayout progressLayout;

	/**
	 * Relative path handed to ApiClient.postMain with no parameters.
	 */
	private String allContactsUrl = "/colleague/all/obtain";

	ContactsResponse contactsResponse;
	List<ContactsInfoVO> contacts = new ArrayList<ContactsInfoVO>();
	/**
	 * Maps each sort letter to the index of the last contact carrying it, because each later put
	 * overwrites the earlier one.
	 */
	private HashMap<String, Integer> sectionIndexMap;
	ContactsSortComparator contactComparator;

	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Header letters for the sectioned list; empty until buildSectionIndex runs, and after that it
	 * always ends with "#".
	 */
	String[] sectionTitles = new String[0];
	List<ContactsInfoVO> filteredContacts = new ArrayList<ContactsInfoVO>();

	/**
	 * Selection flag per contact, keyed by user name, so two contacts with the same name share one
	 * entry.
	 */
	HashMap<String, Boolean> selectedMap = new HashMap<String, Boolean>();

	int selectedCount = 0;

	SectionListAdapter sectionAdapter;// 联系人分组展示列表的适配器
	IconAdapter iconAdapter;// 所有已选人员的头像数据适配器

	// 0：查看同事日历
	// 1：选择参与人
	// 2：选择负责人
	// 3：@联系人
	private int mode = 0;

	List<String> selectedIds = new ArrayList<String>();
	List<String> selectedNames = new ArrayList<String>();

	// Person-in-charge mode: set once one contact is picked, so no second one can be.
	boolean selectionLocked = false;
	String resultCode = "";
	String resultMessage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_contact_layout);
		contactComparator = new ContactsSortComparator();
		// A missing "mark" extra falls back to mode 0, the calendar-viewing mode.
		mode = getIntent().getIntExtra("mark", 0);
		initViews();
		bindListeners();
		// Starts on filteredContacts, which is still empty here; updateData later swaps in another
		// list.
		iconAdapter = new IconAdapter(ContactsActivity.this, filteredContacts);
		if (mode == 0) {
			titleText.setText("查看同事日历");
		} else if (mode == 1) {
			titleText.setText("选择参与人");
		} else if (mode == 2) {
			titleText.setText("选择负责人");
		}
		else if(mode==3){
			titleText.setText("@联系人");
		}
		// A failed or empty avatar URL shows the default portrait, and RGB_565 with power-of-two
		// sampling keeps decoded bitmaps small.
		imageOptions = new DisplayImageOptions.Builder().showStubImage(0)
				.showImageForEmptyUri(R.drawable.default_portrait)
				.showImageOnFail(R.drawable.default_portrait)
				.cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		loadContacts(allContactsUrl);
	}

	private void bindListeners() {
		leftLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		sideBar.setOnTouchingLetterChangedListener(new ContactSideBarListener(
				this));
		filterEdit.addTextChangedListener(new ContactSearchTextWatcher(this));
		// 移除已添加的头像
		SelectedContactRemoveListener removeClick = new SelectedContactRemoveListener(
				this);
		iconList.setOnItemClickListener(removeClick);
	}

	private void initViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.headLeftLayout);
		backButton = (Button) findViewById(R.id.bt_back);
		titleText = (TextView) findViewById(R.id.headMidTxt);
		filterEdit = (SearchEditText) findViewById(R.id.contact_filter_edit);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
		saveButton = (Button) findViewById(R.id.bt_save);
		iconList = (StretchedListView) findViewById(R.id.contact_icon_list);
		iconScroll = (HorizontalScrollView) findViewById(R.id.mScroll);
		contactList = (PinnedHeaderListView) findViewById(R.id.contact_list);
		noContactText = (TextView) findViewById(R.id.title_layout_no_contact);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		progressLayout = (RelativeLayout) findViewById(R.id.progressBar);
	}

	private void loadContacts(String url) {
		// With no network the user only sees a toast and no request is sent, so the list stays
		// empty.
		if (!NetworkUtils.isNetworkAvailable()) {
			Toast.makeText(this, this.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
			return;
		}
		ApiClient.postMain(url, null, new ContactsHttpCallback(this));
	}

	/**
	 * 根据联系人过滤条件条件刷新列表
	 */
	final void filterContacts(String keyword) {
		List<ContactsInfoVO> filteredData = new ArrayList<ContactsInfoVO>();
		// An empty keyword reuses the full contacts list itself, so the sort below reorders
		// contacts in place rather than a copy.
		if (TextUtils.isEmpty(keyword)) {
			filteredData = contacts;
			noContactText.setVisibility(View.GONE);
		} else {
			filteredData.clear();
			for (ContactsInfoVO c : contacts) {
				String name = c.getUserName();
				// A contact matches if the keyword is a substring of the name or a prefix of its
				// pinyin, so "zh" can match a name written in characters whose pinyin begins with
				// "zh".
				if (name.indexOf(keyword.toString()) != -1
						|| PinyinUtils.toPinyin(name).startsWith(
								keyword.toString())) {
					filteredData.add(c);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filteredData, contactComparator);
		// Before the section adapter exists, filtering only updates the empty-state text.
		if (sectionAdapter != null) {
			sectionAdapter.updateData(filteredData);
		}
		if (filteredData.size() == 0) {
			noContactText.setVisibility(View.VISIBLE);
		} else {
			noContactText.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据分类的首字母获取该分类下的联系人
	 */
	List<ContactsInfoVO> findBySortLetter(
			List<ContactsInfoVO> dataList, String sortLetters) {
		List<ContactsInfoVO> resultList = new ArrayList<ContactsInfoVO>();
		int count = dataList.size();
		// Linear scan that keeps list order; getSectionSize and getItemView call it on every
		// request, so each row costs a pass over all contacts.
		for (int index = 0; index < count; index++) {
			if (sortLetters.equals(dataList.get(index).getSortLetters())) {
				resultList.add(dataList.get(index));
			}
		}
		return resultList;
	}

	/**
	 * 为联系人创建索引列表
	 */
	private void buildSectionIndex(List<ContactsInfoVO> dataList) {
		sectionIndexMap = new HashMap<String, Integer>();
		int count = dataList.size();
		for (int index = 0; index < count; index++) {
			String name = dataList.get(index).getSortLetters();
			sectionIndexMap.put(name, index);
		}
		// Keys come out of the HashMap in no set order, which is why titleList is sorted
		// afterwards.
		Iterator<String> ite = sectionIndexMap.keySet().iterator();
		ArrayList<String> titleList = new ArrayList<String>();
		while (ite.hasNext()) {
			String key = ite.next();
			if (!key.equals("#")) {
				titleList.add(key);
			}
		}
		Collections.sort(titleList);
		// One extra slot is reserved so "#" is always last, even when no contact uses it; keys {B,
		// A, #} give [A, B, #] and keys {A} give [A, #].
		sectionTitles = new String[titleList.size() + 1];// 索引列表字母数组
		titleList.toArray(sectionTitles);
		sectionTitles[sectionTitles.length - 1] = "#";
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.headLeftLayout:
			this.finish();
			break;
		case R.id.bt_back:
			this.finish();
			break;
		case R.id.bt_save:
			Intent intent = new Intent();
			// The casts hold because both lists are created as ArrayList fields.
			intent.putStringArrayListExtra("userIds",
					(ArrayList<String>) selectedIds);
			intent.putStringArrayListExtra("userNames",
					(ArrayList<String>) selectedNames);

			// The result code equals the mode for participants (1) and person in charge (2); other
			// modes set no result before finishing.
			if (mode == 1) {
				setResult(1, intent);
			} else if (mode == 2) {
				setResult(2, intent);
			}
			finish();

			break;
		default:
			break;
		}
	}

	/**
	 * 已选择的联系人头像列表的适配器
	 */
	final class IconAdapter extends BaseAdapter {
		/**
		 * Holds the enclosing activity for code that is given this adapter rather than the
		 * activity.
		 */
		final ContactsActivity activity = ContactsActivity.this;
		private Context context;
		private List<ContactsInfoVO> contacts;

		public IconAdapter(Context context, List<ContactsInfoVO> contacts) {
			this.context = context;
			this.contacts = contacts;
		}

		/**
		 * 根据已选择联系人刷新头像队列
		 */
		public void updateData(List<ContactsInfoVO> data) {
			this.contacts = data;
			if (data.size() > 0) {
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				bottomLayout.setVisibility(View.GONE);
			}
			notifyDataSetChanged();
			Handler h = new Handler();
			h.postDelayed(new ContactsScrollRunnable(this), 200);
		}

		@Override
		public int getCount() {
			return this.contacts.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the contact; callers needing the contact must index the
			// list themselves.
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
						R.layout.addmemicon_item,null);
			}
			CircleImageView icon = (CircleImageView) convertView
					.findViewById(R.id.contact_icon);
			// The avatar is reloaded on every bind, so a recycled view never keeps the previous
			// contact's image.
			imageLoader.displayImage(contacts.get(position)
					.getAvatarUrl(), icon, imageOptions);
			return convertView;
		}
	}

	private class ViewHolder {
		CircleImageView avatar;
		TextView nameText;
		TextView deptText;
		TextView posText;
		ImageView addButton;
	}

	/**
	 * 按照联系人分组首字母展示的列表适配器
	 */
	final class SectionListAdapter extends PinnedSectionAdapter {
		final ContactsActivity activity = ContactsActivity.this;
		private ContactsInfoVO item = null;

		private Context context;
		List<ContactsInfoVO> contacts;

		public SectionListAdapter(Context context, List<ContactsInfoVO> contacts) {
			this.context = context;
			this.contacts = contacts;
			// Builds the section index and marks every contact unselected before the list first
			// asks for sections.
			buildSectionIndex(contacts);
			int size = contacts.size();
			for (int i = 0; i < size; i++) {
				selectedMap.put(contacts.get(i).getUserName(), false);
			}
		}

		/**
		 * Rebuilds sectionTitles from the new list before notifying, so section counts and headers
		 * match the filtered data.
		 */
		public void updateData(List<ContactsInfoVO> contacts) {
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
			return sectionTitles.length;
		}

		@Override
		public int getSectionSize(int section) {
			// Guards the state before any index is built, when sectionTitles is still the empty
			// array.
			if (sectionTitles.length > 0) {
				List<ContactsInfoVO> subList = findBySortLetter(contacts,
						sectionTitles[section]);
				return subList.size();
			}
			return 0;
		}

		@Override
		public View getItemView(final int section, final int position,
				View convertView, final ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.task_contact_layout_item, null);
				holder.avatar = (CircleImageView) convertView
						.findViewById(R.id.contact_icon);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.user_name);
				holder.deptText = (TextView) convertView
						.findViewById(R.id.user_dept);
				holder.posText = (TextView) convertView
						.findViewById(R.id.user_pos);
				holder.addButton = (ImageView) convertView
						.findViewById(R.id.iv_addcontact);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// position counts within the section, so the contact is taken from that letter's
			// sublist; in section A, position 2 is the third contact whose sort letter is A.
			List<ContactsInfoVO> subList = findBySortLetter(contacts,
					sectionTitles[section]);
			item = subList.get(position);
			imageLoader.displayImage(item.getAvatarUrl(),
					holder.avatar, imageOptions);
			holder.nameText.setText(item.getUserName());
			holder.deptText.setText(item.getDeptInfos());
			holder.posText.setText(item.getPos());
			// Mode 0 and 3 put the click on the whole row and hide the button, while modes 1 and 2
			// put it on the add button; case 3 falls through to default, which only breaks.
			switch (mode) {
			case 0:
				holder.addButton.setVisibility(View.GONE);
				convertView.setOnClickListener(new ContactCalendarClickListener(
						this, section, position));
				break;
			case 1:
				holder.addButton.setVisibility(View.VISIBLE);
				holder.addButton.setOnClickListener(new ContactAddListener(this,
						section, position));
				break;
			case 2:
				holder.addButton.setVisibility(View.VISIBLE);
				holder.addButton.setOnClickListener(new ContactCheckListener(
						this, section, position));
				break;
			case 3:
				holder.addButton.setVisibility(View.GONE);
				convertView.setOnClickListener(new ContactPickListener(this,section,position));
			default:
				break;
			}
			// Recycled rows are always repainted here, green when the contact's name is marked
			// selected and dark otherwise.
			if (selectedMap.get(item.getUserName())) {
				holder.addButton
						.setBackgroundResource(R.drawable.addcontact_green);
			} else {
				holder.addButton
						.setBackgroundResource(R.drawable.addcontact_dark);
			}
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView,

		ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.task_contact_item_head, null);
			}
			TextView titleText = (TextView) convertView
					.findViewById(R.id.contact_head_name);
			// Header text is the section's letter, read from the same array that getSectionCount
			// measures.
			titleText.setText(sectionTitles[section]);
			return convertView;
		}
	}

}
