/*
 * Shows a group's members in a sectioned list with a letter side bar and a filter box, in one of
 * two modes read from the intent. In select mode rows toggle entries in selectedUsers, which the
 * bottom view shows and returnResult sends back under mySelectUserVOs; otherwise the creator can
 * remove other members and tapping a row opens contact details. Members are requested through
 * TalkGroupManager on create, each filter run gets its own thread, and ActivityHandler applies
 * prepared groups, titles and dialogs on the main thread. A socket topic callback is registered in
 * onCreate and removed in onDestroy.
 */
package com.neusoft.snap.activities.im;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.TalkGroupManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.R;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.PinnedSectionAdapter;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 群成员
 */
public class TalkGroupMemActivity extends NmafFragmentActivity {

	/**
	 * 消息监听管理
	 */
	ChatSocketManager imManager = null;
	/**
	 * 群id
	 */
	String groupId = "";
	/**
	 * Group creator's id from the intent; a row gets the remove controls only when this equals the
	 * signed-in user's id and differs from the row's user.
	 */
	String creatorId = "";
	
	/**
	 * 群名称
	 */
	private String groupName = "";

	/**
	 * 头像显示选项
	 */
	private DisplayImageOptions imageOptions;

	/**
	 * 标题栏
	 */
	SnapTitleBar titleBar;

	/**
	 * 群成员列表显示
	 */
	PinnedHeaderListView memberListView;

	/**
	 * 快速导航
	 */
	SideBar sideBar;
	private TextView emptyView;
	private ContactComparator comparator;
	private HashMap<String, Integer> letterPositions;
	/**
	 * 群成员List
	 */
	final ArrayList<ContactsInfoVO> allMembers = new ArrayList<ContactsInfoVO>();
	/**
	 * 分组成员信息
	 */
	final List<MemberGroup> groups = new ArrayList<MemberGroup>();

	/**
	 * 群成员移除对话框
	 */
	ConfirmDialog confirmDialog;

	/**
	 * 过滤抬头搜索条件
	 */
	private SearchEditText filterEdit;
	/** 成员适配器 */
	MemberListAdapter adapter;

	/**
	 * 群成员比较器
	 */
	private class ContactComparator implements Comparator<Object> {

		@Override
		public int compare(Object lhs, Object rhs) {
			ContactsInfoVO user0 = (ContactsInfoVO) lhs;
			ContactsInfoVO user1 = (ContactsInfoVO) rhs;
			return compareUsers(user0, user1);
		}

		/**
		 * Orders only by the first character of the user name: equal characters give 0, "@" sorts
		 * first, "#" last, and others use String.compareTo, so "@" vs "A" gives -1 and "#" vs "B"
		 * gives 1. Both first characters must be non-null.
		 */
		public int compareUsers(ContactsInfoVO user0, ContactsInfoVO user1) {
			String firstCharacter0 = user0.getUserNameFirstChar();
			String firstCharacter1 = user1.getUserNameFirstChar();
			if (firstCharacter0.equals(firstCharacter1)) {
				return 0;
			} else if (firstCharacter0.equals("@") || firstCharacter1.equals("#")) {
				return -1;
			} else if (firstCharacter0.equals("#")
					|| firstCharacter1.equals("@")) {
				return 1;
			} else {
				return firstCharacter0.compareTo(firstCharacter1);
			}
		}
	}

	/**
	 * 主线程消息处理
	 */
	ActivityHandler handler = new ActivityHandler(this);
	
	/**
	 * 成员刷新
	 */
	static final int MSG_REFRESH_LIST = 1;
	/**
	 * 群名刷新
	 */
	static final int MSG_UPDATE_TITLE = 2;
	/**
	 * Message code for showing msg.obj, which must be a String, through showDismissableDialog.
	 */
	static final int MSG_SHOW_DIALOG = 3;
	

	/**
	 * 更新群组名称
	 */
	public void setGroupName(String title) {
		// Before initViews has run, titleBar is null and only the field is stored.
		groupName = title;
		if (titleBar != null) 
			titleBar.setTitle(title);
		}

	/**
	 * 弱引用持有Activity的消息处理
	 */
	static class ActivityHandler extends Handler {
		/**
		 * Holds the activity weakly so queued messages do not keep a destroyed screen in memory;
		 * messages arriving after it has been collected are dropped.
		 */
		WeakReference<Activity> activityRef;

		public ActivityHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			TalkGroupMemActivity activity = (TalkGroupMemActivity) activityRef
					.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {
			case MSG_REFRESH_LIST:
				activity.adapter.setGroups(activity.groups);
				break;
			case MSG_UPDATE_TITLE:
				activity.setGroupName((String) msg.obj);
				break;
			case MSG_SHOW_DIALOG:
				activity.showDismissableDialog((String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talkgroupmem_layout);
		getWindow().setBackgroundDrawableResource(android.R.color.white);

		groupId = getIntent().getStringExtra("groupId");
		creatorId = getIntent().getStringExtra("creatorId");
		groupName = getIntent().getStringExtra("groupName");

		// selectMode must be known before initViews, which uses it to decide on the add-all
		// button.
		selectMode = SelectMembersIntents.isSelectMode(getIntent());
		if (selectMode) {
			SelectMembersIntents.pushActivity(this);

			// bottomView is looked up first because initSelectedUsers pushes the preselected users
			// into it.
			bottomView = (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
			initSelectedUsers();
			bottomView
					.setSaveButtonOnClickListener(new SaveButtonClickListener(
							this));
			bottomView.setOnItemClickListener(new MemberItemClickListener(this));
		}

		initViews();

		imManager = ChatSocketManager.getInstance();
		// messageListener is a field initializer, so it already exists here; the same instance is
		// removed in onDestroy.
		imManager.addTopicCallback(messageListener);

		// 初始化图片加载
		imageOptions = new DisplayImageOptions.Builder().showStubImage(0)
				.showImageForEmptyUri(R.drawable.default_portrait)
				.showImageOnFail(R.drawable.default_portrait).cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// The request comes last so the views, adapter and imageOptions exist before any members
		// are shown.
		requestGroupMembers();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 标题栏
		titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
		// A non-empty myTitle extra replaces the layout's title; an empty or missing one leaves
		// it.
		String title = getIntent().getStringExtra("myTitle");
		if (StringUtils.isNotEmpty(title)) {
			titleBar.setTitle(title);
		}

		if (selectMode && !SelectMembersIntents.isSingleSelect(getIntent())) {
			titleBar.setRightTextValue(getString(R.string.add_all_member));
			titleBar.setRightLayoutClickListener(new AddAllClickListener(this));
		}

		titleBar.setLeftLayoutClickListener(new LeftBackClickListener(this));

		// 显示群成员列表
		memberListView = (PinnedHeaderListView) findViewById(R.id.groupmember_list);
		memberListView.setDividerHeight(0);
		// 导航
		sideBar = (SideBar) findViewById(R.id.sidrbar);

		filterEdit = (SearchEditText) findViewById(R.id.groupmem_filter_edit);
		adapter = new MemberListAdapter();
		memberListView.setAdapter(adapter);
		filterEdit.addTextChangedListener(new FilterTextWatcher(this));

		emptyView = (TextView) findViewById(R.id.title_layout_no_groupmember);
		
		sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(this));
	}

	/**
	 * 过滤查询
	 */
	final void filterMembers(String filterStr) {
		new Thread(new FilterMembersTask(this,filterStr)).start();
	}

	private void requestGroupMembers() {
		showProgress();

		TalkGroupManager.getInstance().loadGroupMembers(groupId,
				new GroupMembersCallback(this));
	}

	/**
	 * 消息处理
	 */
	private ImSender messageListener = new MemberImListener(this);

	@Override
	protected void onDestroy() {
		// Removes the same listener added in onCreate, so each create is paired with one removal.
		imManager.removeTopicCallback(messageListener);
		super.onDestroy();
	}

	/**
	 * 显示成员移除对话框
	 */
	public void showRemoveDialog(ContactsInfoVO selectedUser) {
		confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage("确定移除" + selectedUser.getUserName() + "吗？");
		confirmDialog.setTitle(R.string.confirm_tip);
		confirmDialog.setOnConfirmListener(new RemoveConfirmListener(this,selectedUser));
		confirmDialog.show();
	}

	/**
	 * 成员移除
	 */
	final void removeMemberById(String userId) {
		// Removes the first member whose id matches by StringUtils.isEqual and refilters with the
		// box's current text so the sections are rebuilt; an id that matches nobody changes
		// nothing.
		ContactsInfoVO findUser = null;
		for (ContactsInfoVO user : allMembers) {
			if (StringUtils.isEqual(user.getUserId(), userId)) {
				findUser = user;
				break;
			}
		}

		if (findUser != null) {
			allMembers.remove(findUser);
			filterMembers(filterEdit.getText().toString());
		}
	}

	private ArrayList<String> excludeUserIds = null;
	
	/**
	 * 不可选的用户id
	 */
	public ArrayList<String> getExcludeUserIds() {
		// Reads myExcludeUserIds from the intent once and falls back to an empty list, so callers
		// never get null; later calls return the same cached list.
		if (excludeUserIds == null) {
			excludeUserIds = getIntent().getStringArrayListExtra(
					"myExcludeUserIds");
		}
		if (excludeUserIds == null) {
			excludeUserIds = new ArrayList<String>();
		}
		return excludeUserIds;
	}

	/**
	 * 成员列表适配器
	 * 
	 */
	class MemberListAdapter extends PinnedSectionAdapter {
		final TalkGroupMemActivity activity = TalkGroupMemActivity.this;
		/**
		 * The adapter keeps its own list of groups, filled only through setGroups, separate from
		 * the activity's groups field.
		 */
		private final List<MemberGroup> groups = new ArrayList<MemberGroup>();

		/**
		 * 成员移除按钮监听器
		 */
		private final View.OnClickListener removeClickListener = new RemoveClickListener(this);

		private MemberListAdapter() {
		}

		@Override
		public Object getItem2(int groupIndex, int position) {
			return groups.get(groupIndex).getMembers().get(position);
		}

		@Override
		public long getItemId2(int groupIndex, int position) {
			// Ids are positions within a section, so rows in different sections can share an id.
			return position;
		}

		@Override
		public int getSectionCount() {
			return groups.size();
		}

		@Override
		public int getSectionSize(int section) {
			return groups.get(section).getMembers().size();
		}

		@Override
		public View getItemView(final int section, int position, View view,
				ViewGroup parent) {

			// Rows are recycled, so each branch below must set or clear every listener, tag and
			// visibility it touches, or a reused row would keep the previous user's state.
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.talkgroupmem_item, null);

				holder.avatar = (CircleImageView) view
						.findViewById(R.id.departmem_icon);
				holder.addButton = (ImageView) view.findViewById(R.id.iv_addmem);
				holder.nameView = (TextView) view.findViewById(R.id.user_name);
				holder.rightImage = view.findViewById(R.id.right_image);
				holder.rightLayout = (RelativeLayout) view.findViewById(R.id.right_layout);

				// The remove listeners are attached once at inflation; which user they act on
				// comes from the R.id.tag_msg tag set on each bind.
				holder.rightImage.setOnClickListener(removeClickListener);
				holder.rightLayout.setOnClickListener(removeClickListener);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			ContactsInfoVO selectedUser = (ContactsInfoVO) getItem2(section,
					position);
			holder.nameView.setText(selectedUser.getUserName());

			// 设置头像
			ImageLoader.getInstance().displayImage(selectedUser.getAvatarUrl(), holder.avatar, imageOptions);

			// 给"移除"按钮添加参数
			holder.rightImage.setTag(R.id.tag_msg, selectedUser);
			holder.rightLayout.setTag(R.id.tag_msg, selectedUser);

			// A row is excluded only in select mode when its user id is in getExcludeUserIds();
			// excluded rows get no click handling.
			boolean excluded = selectMode
					&& getExcludeUserIds().contains(selectedUser.getUserId());

			if (selectMode) {

				holder.rightImage.setVisibility(View.GONE);
				// Excluded users get an invisible add button, with the button's and the row's
				// listeners and tags cleared, so it keeps its space in the row.
				if (getExcludeUserIds().contains(selectedUser.getUserId())) {
					holder.addButton.setOnClickListener(null);
					view.setOnClickListener(null);
					holder.addButton.setTag(R.id.tag_msg, null);
					view.setTag(R.id.tag_msg, null);
					holder.addButton.setVisibility(View.INVISIBLE);
				} else {
					holder.addButton.setVisibility(View.VISIBLE);
					if (selectedUsers.contains(selectedUser)) {
						holder.addButton
								.setBackgroundResource(R.drawable.addmem_green);
					} else {
						holder.addButton
								.setBackgroundResource(R.drawable.addmem_dark);
					}
					holder.addButton.setTag(R.id.tag_msg, selectedUser);
					holder.addButton.setOnClickListener(itemClickListener);
				}
				// Single select hides the add button for every row; otherwise non-excluded rows
				// show it.
				if (SelectMembersIntents.isSingleSelect(getIntent())) {
					holder.addButton.setVisibility(View.GONE);
				} else if (!excluded) {
					holder.addButton.setVisibility(View.VISIBLE);
				}
				holder.rightLayout.setVisibility(View.GONE);
				holder.rightImage.setVisibility(View.GONE);

			} else {
				// 群主可移除除自己以外的成员
				if (creatorId.equals(UserProfileManager.getInstance()
						.getPersonalInfo().getUserId())
						&& !creatorId.equals(selectedUser.getUserId())) {
					holder.rightLayout.setVisibility(View.VISIBLE);
					holder.rightImage.setVisibility(View.VISIBLE);
				} else {
					holder.rightLayout.setVisibility(View.GONE);
					holder.rightImage.setVisibility(View.GONE);
				}
				holder.addButton.setVisibility(View.GONE);
			}

			// 不可选的成员不响应点击
			if (!excluded) {
				// Outside select mode excluded is always false, so every row gets the click
				// listener.
				view.setTag(R.id.tag_msg, selectedUser);
				view.setOnClickListener(itemClickListener);
			}

			return view;
		}

		/**
		 * One shared listener serves all rows; the user comes from each view's R.id.tag_msg tag.
		 */
		ItemClickListener itemClickListener = new ItemClickListener();

		private class ItemClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				ContactsInfoVO user = (ContactsInfoVO) v
						.getTag(R.id.tag_msg);
				if (selectMode) {
					bottomView.setZeroMode(true);

					ImageView addButton;
					// The click may come from the add button itself or from the whole row, in
					// which case the button is found inside the row.
					if (v.getId() == R.id.iv_addmem) {
						addButton = (ImageView) v;
					} else {
						addButton = (ImageView) v
								.findViewById(R.id.iv_addmem);
					}

					if (SelectMembersIntents.isSingleSelect(getIntent())) {
						SelectMembersIntents.notifySingleSelected(user);
					} else {
						// Toggles the user in selectedUsers, compared by equals, then colors the
						// button from the new state, green once added and dark once removed, and
						// passes the list to the bottom view.
						if (selectedUsers.contains(user)) {
							selectedUsers.remove(user);
						} else {
							selectedUsers.add(user);
						}
						if (selectedUsers.contains(user)) {
							addButton
									.setBackgroundResource(R.drawable.addmem_green);
						} else {
							addButton
									.setBackgroundResource(R.drawable.addmem_dark);
						}
						bottomView.setSelectedUsers(selectedUsers);
					}
				} else {
					// Outside select mode the contact's detail page opens with its close button
					// hidden.
					ContactHelper.ContactDetailArgs args = new ContactHelper.ContactDetailArgs();
					args.setUserId(user.getUserId());
					args.setShowBtnClose(false);
					ContactHelper.openContactDetail(getActivity(), args);
				}
			}
		}

		@Override
		public View getSectionHeaderView(int section, View view, ViewGroup parent) {
			// The recycled view is not reused: a fresh header is inflated each call, and a section
			// with no members gets the empty header layout instead of a name.
			if (getSectionSize(section) > 0) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.groups_list_head, null);
				TextView nameView = (TextView) view
						.findViewById(R.id.group_head_name);
				nameView.setText(groups.get(section).getName());
			} else {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.groups_list_null_head, null);
			}

			return view;
		}

		public void setGroups(List<MemberGroup> groups) {
			// Clearing then copying means the adapter holds its own list of the same MemberGroup
			// objects; later adds or removals on the passed list show only after another setGroups
			// call.
			this.groups.clear();
			this.groups.addAll(groups);
			notifyDataSetChanged();
		}

		private final class ViewHolder {
			CircleImageView avatar;
			ImageView addButton;
			
			TextView nameView;
			View rightImage;
			RelativeLayout rightLayout;
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through returnResult, so in select mode the current selection is returned with
		// RESULT_OK even when leaving by back.
		returnResult();
	}

	ArrayList<ContactsInfoVO> selectedUsers = new ArrayList<ContactsInfoVO>();
	boolean selectMode = false;
	SelectMembersBottomView bottomView;

	final void returnResult() {
		if (selectMode) {
			Intent i = new Intent();
			i.putParcelableArrayListExtra("mySelectUserVOs", selectedUsers);
			setResult(Activity.RESULT_OK, i);
			finish();
		} else {
			finish();
		}
	}

	private void initSelectedUsers() {
		// Needs bottomView to be set, since it shows the preselected users there; a missing extra
		// starts an empty selection.
		selectedUsers = getIntent().getParcelableArrayListExtra(
				"mySelectUserVOs");
		if (selectedUsers == null) {
			selectedUsers = new ArrayList<ContactsInfoVO>();
		}
		bottomView.setSelectedUsers(selectedUsers);
	}

	/**
	 * 成员分组信息
	 *
	 */
	class MemberGroup {
		String id;
		String name;
		/**
		 * Starts empty; setMembers swaps in the passed list itself, so addMember then appends to
		 * that caller's list.
		 */
		List<ContactsInfoVO> members = new ArrayList<ContactsInfoVO>();

		public String getId() {
			return id;
		}

		public void setId(String groupId) {
			this.id = groupId;
		}

		public List<ContactsInfoVO> getMembers() {
			return members;
		}

		public void setMembers(List<ContactsInfoVO> members) {
			this.members = members;
		}

		public void addMember(ContactsInfoVO member) {
			members.add(member);
		}

		public String getName() {
			return name;
		}

		public void setName(String groupName) {
			this.name = groupName;
		}

	}
}
