/*
 * Shows the members of one department as a paged, pull-to-refresh list for one of three uses
 * chosen by intent flags: picking users for a selection, adding friends, or plain viewing.
 * onCreate reads the flags, restores any preselected users into the bottom bar, and builds
 * DeptParams from the intent. MemberListController then loads pages through loadMembers, passing
 * the page number to OrgMemberListCallback. In select mode the activity is pushed onto
 * SelectMembersIntents' stack and popped in onDestroy. Friend-list events rebuild the list.
 */
package com.neusoft.snap.activities.department;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.pulltorefresh.widget.XListView;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

// 选人页面用的组织人员列表界面
public class OrgMemberListActivity extends NmafFragmentActivity {

	/**
	 * Looked up only in select mode, so it stays null otherwise and must only be used on
	 * select-mode paths.
	 */
	SelectMembersBottomView memberSelectBar;

	Handler handler;
	private ChatSocketManager imManager;
	/**
	 * Set from SelectMembersIntents when a current group id exists. A non-empty value means
	 * imListener was registered and must be removed in onDestroy.
	 */
	String sessionId = "";

	/**
	 * Kept so friend events can apply the same department to a rebuilt list; it is null until
	 * onCreate builds it.
	 */
	private DeptParams deptParams = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_org_member_list);

		// The flags are read first because initSelectedUsers and every row bind depend on them.
		selectMode = SelectMembersIntents.isSelectMode(getIntent());
		friendMode = SelectMembersIntents.isAddFriendMode(getIntent());

		if (selectMode) {
			SelectMembersIntents.pushActivity(this);

			memberSelectBar = (SelectMembersBottomView) this.findViewById(R.id.selectMembersBottom);
			initSelectedUsers();
			memberSelectBar.setSaveButtonOnClickListener(new OrgSelectedUsersClickListener(this));
			memberSelectBar.setOnItemClickListener(new OrgRemoveItemListener(this));
		}

		// 得到handler，用于展示提示信息
		handler = new ActivityHandler(this);

		imManager = ChatSocketManager.getInstance();

		if (StringUtils.isNotEmpty(SelectMembersIntents.getCurrentGroupId())) {
			sessionId = SelectMembersIntents.getCurrentGroupId();
			// imListener is a field set during construction, so it already exists here.
			imManager.addTopicCallback(imListener);
		}

		// setup binds the title bar and starts autoRefresh. setParams follows it so that setTitle
		// finds titleBar.
		listController.setup();

		deptParams = new DeptParams();
		deptParams.deptName = getDeptName();
		deptParams.deptId = getDeptId();
		deptParams.memberCount = getMemberCount();

		listController.setParams(deptParams);

	}

	/**
	 * Holds the activity weakly so a queued message does not keep a destroyed activity reachable.
	 * Messages that arrive after the activity is gone are dropped.
	 */
	static class ActivityHandler extends Handler {

		WeakReference<OrgMemberListActivity> activityRef;

		ActivityHandler(OrgMemberListActivity activity) {
			activityRef = new WeakReference<OrgMemberListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			OrgMemberListActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}

			// Only select-limit messages are handled, with the text carried in msg.obj.
			if (msg.what == SelectMembersIntents.selectLimit) {
				String text = (String) msg.obj;
				activity.showBlockingDialog(text);
			}
		}
	}

	/**
	 * Holds the department id, name and expected member count; updateLoadMore compares the adapter
	 * size against the count.
	 */
	public static class DeptParams {

		private String deptId;
		private String deptName;
		private Integer memberCount;
	}

	@UIEventHandler(UIEventType.FriendMsgAccept)
	public void eventOnFriendMsgAccept(UIEvent event) {

		// Only friend mode shows relation buttons, so other modes ignore these events. Running
		// setup again builds a fresh adapter and reloads from page 1.
		if (!friendMode || deptParams == null) {
			return;
		}

		listController.setup();
		listController.setParams(deptParams);
	}

	@UIEventHandler(UIEventType.FriendMsgDelete)
	public void eventOnFriendMsgDelete(UIEvent event) {

		// This is the same rebuild as for an accepted request, so rows reflect the removed
		// relation.
		if (!friendMode || deptParams == null) {
			return;
		}

		listController.setup();
		listController.setParams(deptParams);

	}

	public String getDeptId() {
		Intent intent = getIntent();
		String deptId = intent.getStringExtra("deptId");

		return deptId;
	}

	public String getDeptName() {
		Intent intent = getIntent();
		String deptName = intent.getStringExtra("deptName");
		return deptName;
	}

	public Integer getMemberCount() {
		Intent intent = getIntent();
		// Defaults to 0. With that value, updateLoadMore turns off loading more while the adapter
		// is empty.
		return intent.getIntExtra("memberCount", 0);
	}

	public boolean isTitleChanged() {
		Intent intent = getIntent();
		// Defaults to true, so the department name becomes the title unless a caller passes false.
		return intent.getBooleanExtra("isTitleChanged", true);
	}

	public void loadMembers(String deptId, int page, int size) {

		RequestParams params = new RequestParams();
		params.put("deptId", deptId);
		// page and size are sent as strings. page is 1-based, starting from onRefresh.
		params.put("page", page + "");
		params.put("size", size + "");
		Log.d("haha", "deptId" + deptId + ",page:" + page + ",size:" + size);
		ApiClient.postMain("dept/employees/list", params, new OrgMemberListCallback(this, page));
	}

	boolean selectMode = false;
	boolean friendMode = false;

	// 排除用户的起始
	private ArrayList<String> excludedUserIds = null;

	public ArrayList<String> getExcludedUserIds() {
		if (excludedUserIds == null) {

			// Read once from the intent. A missing extra becomes an empty list, so later calls
			// never return null.
			excludedUserIds = getIntent().getStringArrayListExtra("myExcludeUserIds");
		}
		if (excludedUserIds == null) {
			excludedUserIds = new ArrayList<String>();
		}

		return excludedUserIds;
	}

	// 排除用户的结束

	final void finishWithResult() {

		// Only select mode hands the selection back, as RESULT_OK with selectedUsers under
		// mySelectUserVOs; other modes close without a result.
		if (selectMode) {
			Intent intent = new Intent();

			intent.putParcelableArrayListExtra("mySelectUserVOs", selectedUsers);

			setResult(RESULT_OK, intent);
			finish();

		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {

		finishWithResult();
	}

	@Override
	protected void onDestroy() {
		// Both unregistrations use the same conditions as the registrations in onCreate.
		if (selectMode) {
			SelectMembersIntents.popActivity(this);
		}
		if (StringUtils.isNotEmpty(sessionId)) {
			imManager.removeTopicCallback(imListener);
		}
		super.onDestroy();
	}

	/**
	 * Owns the XListView, its adapter and the paging state. onRefresh resets currentPage to 1 and
	 * onLoadMore adds 1. updateLoadMore corrects the page once the whole department is loaded.
	 */
	class MemberListController implements XListView.IXListViewListener {
		final OrgMemberListActivity activity = OrgMemberListActivity.this;

		XListView listView;
		MemberAdapter adapter;
		DeptParams params;
		SnapTitleBar titleBar;
		int currentPage = 1;

		public void setTitle(String title) {
			if (titleBar != null) {
				titleBar.setTitle(title);
			}
		}

		public void setup() {

			// Each call creates a new adapter and listener, dropping rows from earlier loads;
			// autoRefresh then fetches page 1.
			titleBar = (SnapTitleBar) findViewById(R.id.title_bar);

			titleBar.setLeftLayoutClickListener(new OrgRefreshClickListener(this));

			listView = (XListView) findViewById(R.id.listView1);
			adapter = new MemberAdapter();

			listView.setAdapter(adapter);
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
			listView.setAutoLoadEnable(false);
			listView.setXListViewListener(this);
			listView.setRefreshTime(DateUtils.formatDateTime(new Date()));
			listView.autoRefresh();
		}

		@Override
		public void onRefresh() {

			currentPage = 1;
			loadMembers(getDeptId(), currentPage, SystemUtil.getPageSize());
		}

		@Override
		public void onLoadMore() {

			currentPage += 1;
			loadMembers(getDeptId(), currentPage, SystemUtil.getPageSize());
		}

		/**
		 * Stops both the refresh and the load-more animations, since either may be running, and
		 * stamps the refresh time.
		 */
		public void onLoadComplete() {

			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime(DateUtils.formatDateTime(new Date()));
		}

		public void setParams(DeptParams params) {
			this.params = params;

			// setTitle ignores a null titleBar, so calling this before setup sets no title.
			if (isTitleChanged()) {
				listController.setTitle(this.params.deptName);
			}
		}

		public void updateLoadMore() {
			// params must be set first; memberCount comes from getIntExtra, so it is never null
			// when unboxed here. Example: memberCount is 25 and the page size is 20. After page 2
			// the adapter holds 25 rows, so currentPage goes from 2 back to 1 and pull-to-load
			// turns off.
			if (adapter.getCount() == params.memberCount) {
				currentPage -= 1;
				if (currentPage <= 0) {
					currentPage = 1;
				}
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}

		}
	}

	MemberListController listController = new MemberListController();

	/**
	 * Starts empty so that non-select modes have a usable list. In select mode, initSelectedUsers
	 * replaces it with the caller's list and hands that list to the bottom bar.
	 */
	ArrayList<ContactsInfoVO> selectedUsers = new ArrayList<ContactsInfoVO>();

	private void initSelectedUsers() {

		// A missing extra gives null, which is replaced by an empty list so the contains, add and
		// remove calls below do not fail.
		selectedUsers = getIntent().getParcelableArrayListExtra("mySelectUserVOs");
		if (selectedUsers == null) {
			selectedUsers = new ArrayList<ContactsInfoVO>();
		}

		memberSelectBar.setSelectedUsers(selectedUsers);
	}

	// 成员列表的数据适配器
	class MemberAdapter extends BaseAdapter {
		final OrgMemberListActivity activity = OrgMemberListActivity.this;

		final List<ContactsInfoVO> members = new ArrayList<ContactsInfoVO>();

		public void clear() {
			members.clear();
		}

		public void addMembers(Collection<ContactsInfoVO> vo) {
			members.addAll(vo);
		}

		public void addMember(ContactsInfoVO vo) {
			members.add(vo);
		}

		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		final View.OnClickListener friendClickListener = new OrgContactClickListener(this);

		MemberClickListener selectClickListener;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are recycled, so only the view lookups and the background are done on creation.
			// Everything below is re-applied on every bind, so a reused row does not act for its
			// previous user.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.addgroupmem_layout_item, null);
				MemberViewHolder holder = new MemberViewHolder();

				holder.icon = (ImageView) convertView.findViewById(R.id.contact_icon);
				holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
				holder.addIcon = (ImageView) convertView.findViewById(R.id.iv_addmem);
				holder.addFriendButton = (Button) convertView.findViewById(R.id.btn_add_friend);
				holder.isFriendButton = (Button) convertView.findViewById(R.id.btn_is_friend);
				convertView.setTag(holder);
				convertView.setBackgroundColor(Color.WHITE);

			}

			MemberViewHolder holder = (MemberViewHolder) convertView.getTag();
			ContactsInfoVO vo = members.get(position);

			holder.nameView.setText(vo.getUserName());
			SystemUtil.loadImage(ApiUrls.getMiddleUserAvatarUrl(vo.getUserId()), holder.icon);
			holder.user = vo;
			if (selectMode) {
				// Excluded users show the disabled icon and have no tag or listener, so taps on
				// them do nothing.
				if (getExcludedUserIds().contains(vo.getUserId())) {
					holder.addIcon.setOnClickListener(null);
					convertView.setOnClickListener(null);
					// 已排除的用户不可选择
					holder.addIcon.setTag(R.id.tag_msg, null);
					convertView.setTag(R.id.tag_msg, null);
					holder.addIcon.setVisibility(View.VISIBLE);
					holder.addIcon.setBackgroundResource(R.drawable.addmem_noselect);
				} else {
					holder.addIcon.setVisibility(View.VISIBLE);
					if (selectedUsers.contains(vo)) {
						holder.addIcon.setBackgroundResource(R.drawable.addmem_green);
					} else {
						holder.addIcon.setBackgroundResource(R.drawable.addmem_dark);
					}

					// The user is tagged on both the icon and the row because MemberClickListener
					// may receive either view.
					holder.addIcon.setTag(R.id.tag_msg, vo);
					convertView.setTag(R.id.tag_msg, vo);

					holder.addIcon.setOnClickListener(getSelectClickListener());
					convertView.setOnClickListener(getSelectClickListener());
				}
			} else if (friendMode) {

				holder.addIcon.setVisibility(View.GONE);

				// The signed-in user gets neither button. Friends show only isFriendButton, and
				// everyone else shows only addFriendButton.
				if (vo.getUserId().equals(UserProfileManager.getInstance().getPersonalInfo().getUserId())) {
					holder.addFriendButton.setVisibility(View.INVISIBLE);
					holder.isFriendButton.setVisibility(View.INVISIBLE);
				} else if (ContactHelper.isFriendRelation(vo.getRelation())) {
					holder.addFriendButton.setVisibility(View.INVISIBLE);
					holder.isFriendButton.setVisibility(View.VISIBLE);
				} else {
					holder.addFriendButton.setVisibility(View.VISIBLE);
					holder.isFriendButton.setVisibility(View.INVISIBLE);
				}

				holder.addFriendButton.setTag(R.id.tag_msg, vo);
				holder.addFriendButton.setOnClickListener(new OrgAvatarClickListener(this));

				convertView.setOnClickListener(friendClickListener);
			} else {
				holder.addIcon.setVisibility(View.GONE);
				convertView.setOnClickListener(friendClickListener);
			}

			return convertView;
		}

		/**
		 * One listener is shared by all selectable rows; it reads the user from the clicked view's
		 * tag.
		 */
		MemberClickListener getSelectClickListener() {
			if (selectClickListener == null) {
				selectClickListener = new MemberClickListener();
			}
			return selectClickListener;
		}

		private class MemberClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				ContactsInfoVO vo = (ContactsInfoVO) v.getTag(R.id.tag_msg);

				ImageView icon = null;
				// The click may come from the icon itself or from the whole row, whose icon is
				// then found by id.
				if (v.getId() == R.id.iv_addmem) {
					icon = (ImageView) v;
				} else {
					icon = (ImageView) v.findViewById(R.id.iv_addmem);
				}

				// Single-select hands the user to SelectMembersIntents and leaves selectedUsers
				// and the icons unchanged.
				if (SelectMembersIntents.isSingleSelect(getIntent())) {
					SelectMembersIntents.notifySingleSelected(vo);
				} else {
					// Toggles the user using List.contains and remove, which rely on
					// ContactsInfoVO.equals. For example, a second tap on a green icon removes the
					// user and turns the icon dark. The bottom bar is then refreshed.
					if (selectedUsers.contains(vo)) {
						selectedUsers.remove(vo);
					} else {
						selectedUsers.add(vo);
					}

					if (selectedUsers.contains(vo)) {
						icon.setBackgroundResource(R.drawable.addmem_green);
					} else {
						icon.setBackgroundResource(R.drawable.addmem_dark);
					}

					memberSelectBar.setSelectedUsers(selectedUsers);
				}
			}
		}

		class MemberViewHolder {
			ImageView icon;
			TextView nameView;
			ImageView addIcon;
			ContactsInfoVO user;
			Button addFriendButton;
			Button isFriendButton;
		}

	}

	/**
	 * Set up during construction with this activity, before onCreate runs, so it is ready when
	 * onCreate registers it.
	 */
	private ImSender imListener = new OrgGroupChangeListener(this);
}
