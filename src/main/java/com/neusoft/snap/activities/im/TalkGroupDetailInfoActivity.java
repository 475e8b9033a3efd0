/*
 * Group detail screen for one group, whose id, creator and name come from the launching intent.
 * onCreate builds the widgets through DetailViews, starts the member load, and registers a
 * listener with the chat socket manager. The member load subscribes to the group-users topic and
 * asks for the group's notify settings over HTTP. onDestroy removes that listener and closes any
 * open dialogs. Callbacks and worker tasks report back through GroupHandler messages: rename,
 * close with a notice, reload members, remove one member, or set the member count. DetailViews
 * owns the widgets, the dialogs, the member list and the grid items.
 */
package com.neusoft.snap.activities.im;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapFormRow;
import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.utils.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TalkGroupDetailInfoActivity extends NmafFragmentActivity{
	ChatSocketManager imManager;
	String viewAllMembersText;
	final int requestCode = 11;
	LinearLayout noNotifyLayout;
	CheckBox noNotifyCheck;
	boolean loaded;
	/**
	 * MSG_UPDATE_NOTIFY is dropped while this is true, so the screen is not closed from the
	 * background.
	 */
	boolean inBackground = false;
	com.google.gson.Gson gson = new com.google.gson.Gson();
	/**
	 * Created during field initialization; its widget fields are filled only by initViews() after
	 * setContentView.
	 */
	final DetailViews detailViews = new DetailViews();
	/**
	 * This count belongs to this screen instance. MSG_SET_COUNT sets it and MSG_REMOVE_MEMBER
	 * lowers it.
	 */
	private int groupMemberCount = 0;
	
	/**
	 * Each of these fields is filled lazily from the intent extras by its getter; code that reads
	 * the field directly must call the getter first.
	 */
	String groupId = null;
	String creatorId = null;
	String groupName = null;
	String description = "";
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getCreatorId() {
		// A null field means not yet read. If the extra is missing, the intent is read again on
		// every call.
		if(creatorId == null) {
			creatorId = getIntent().getStringExtra("creatorId");
		}
		return creatorId;
	}
	public String getGroupId() {
		if(groupId == null) {
			groupId = getIntent().getStringExtra("groupId");
		}
		return groupId;
	}
	public String getGroupName() {
		if(groupName == null) {
			groupName = getIntent().getStringExtra("groupName");
		}
		return groupName;
	}
	
	public void setGroupName(String groupName){
		// Also written back into the intent, so a later read from the intent agrees with the
		// cached field.
		getIntent().putExtra("groupName", groupName);
		this.groupName = groupName;
		detailViews.refreshGroupName(getGroupName());
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_group_detail_info);
		// The manager must be set before loadGroupMembers, which subscribes through it, and the
		// views must exist before any handler message updates them.
		imManager = ChatSocketManager.getInstance();
		viewAllMembersText = getString(R.string.view_all_group_members);
		detailViews.initViews();
		loadGroupMembers();
		imManager.addTopicCallback(imListener);
	}
	
	@Override
	protected void onDestroy() {
		// The callback is removed before super.onDestroy so no further socket events reach the
		// closing screen; open dialogs are dismissed so their windows do not outlive the activity.
		imManager.removeTopicCallback(imListener);
		detailViews.dismissDialogs();
		super.onDestroy();
	}
	
	/** 群已解散或自己已被移出：提示原因并关闭 */
	void handleNotifyMessage(String message) {
		ToastUtil.showToast(this, message);
		// Closing follows the toast because the group has been dissolved or this user was removed
		// from it.
		finish();
	}

	final void queryGroupInfo() {
		RequestParams params = new RequestParams();
		params.put("groupList", getGroupId());
		// The group's basic info is requested with its id sent as the "groupList" parameter.
		ImHelper.getHttpClient().request(ApiUrls.getGroupBasicUrl(), params, new GroupListCallback2(this));
	}
	
	/**
	 * 载入群组人员
	 */
	final void loadGroupMembers() {
		// With no network, a toast is shown and nothing is subscribed or requested.
		if (!NetworkUtils.isNetworkAvailable()) {
			Toast.makeText(TalkGroupDetailInfoActivity.this, getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 订阅群组成员主题
		{
			List<String> subscriptionGroupList = new ArrayList<String>();
			// getGroupId() here fills the groupId field that the next lines and the HTTP request
			// read directly; moving it later would pass null.
			subscriptionGroupList.add(getGroupId());
			// Each call first drops this group's users subscription, then subscribes again with a
			// new listener, because MSG_RELOAD_MEMBERS can run this method again.
			imManager.unsubscribeTopicWithSuffix(Constant.Topic.GET_GROUP_USERS, groupId);
			imManager.subscribeAllWithCallback(Constant.Topic.GET_GROUP_USERS.getTopicStr(),
					subscriptionGroupList, new GroupUsersListener(this));
		}
		
		// The group's notify messages are fetched separately over HTTP, with GroupNotifyCallback
		// handling the reply.
		ImHelper.getHttpClient().request(ApiUrls.getGroupMsgObtainUrl(groupId), null, new GroupNotifyCallback(this));
	}
	
	/**
	 * Keeps the activity weakly so queued messages from worker threads and socket callbacks do not
	 * hold a destroyed screen.
	 */
	static class GroupHandler extends Handler{
		WeakReference<TalkGroupDetailInfoActivity> activityRef;
		
		GroupHandler(TalkGroupDetailInfoActivity activity){
			activityRef = new WeakReference<TalkGroupDetailInfoActivity>(activity);
		}
		public static final int MSG_SET_NAME = 1;
		public static final int MSG_UPDATE_NOTIFY = 2;
		public static final int MSG_RELOAD_MEMBERS = 3;
		public static final int MSG_REMOVE_MEMBER = 4;
		public static final int MSG_SET_COUNT = 5;
		
		@Override
		public void handleMessage(Message msg) {
			TalkGroupDetailInfoActivity activity = activityRef.get();
			if(activity == null) {
				return;
			}
			switch(msg.what) {
			case MSG_SET_NAME:
				String newGroupName = (String) msg.obj;
				activity.setGroupName(newGroupName);
				break;
			case MSG_UPDATE_NOTIFY:
				String taskInfo = (String) msg.obj;
				if(!activity.inBackground) {
					activity.handleNotifyMessage(taskInfo);
				}
				break;
			case MSG_RELOAD_MEMBERS:
				activity.loadGroupMembers();
				break;
			case MSG_REMOVE_MEMBER: {
				final String accountId = (String) msg.obj;
				// The removal runs on a worker thread even when the count is already 0.
				activity.detailViews.removeMember(accountId);
				// The guard keeps the count from going below zero; with a count of 3 the row then
				// reads the label followed by "（2）", using full-width parentheses.
				if(activity.groupMemberCount > 0) {
					activity.groupMemberCount--;
					activity.detailViews.viewMembersRow.
							setText(activity.viewAllMembersText + "\uff08" + activity.groupMemberCount + "\uff09");
				}
				break;
			}
			case MSG_SET_COUNT:
				// msg.obj must be an Integer, or the cast throws.
				activity.groupMemberCount = (Integer) msg.obj;
				activity.detailViews.viewMembersRow.
						setText(activity.viewAllMembersText + "\uff08" + activity.groupMemberCount + "\uff09");
				break;
			}
		}
	}
	
	/**
	 * Field initializers run before onCreate, so this listener already exists when onCreate
	 * registers it.
	 */
	private ImSender imListener = new GroupDetailChangeListener(this);

	Handler handler = new GroupHandler(this);
	
	class DetailViews{
		final TalkGroupDetailInfoActivity activity = TalkGroupDetailInfoActivity.this;
		SnapTitleBar titleBar;
		SnapFormRow groupNameRow;
		SnapFormRow groupImageRow;
		SnapFormRow groupFileRow;
		SnapFormRow clearChatRow;
		SnapFormRow viewMembersRow;
		SnapIconTextGridView membersGrid;
		Button exitButton;
		RelativeLayout scrollLayout;
		
		protected ConfirmDialog clearChatDialog = null;
		protected ConfirmDialog exitDialog = null;
		/**
		 * The icons shown in the grid, while members holds the member data they come from;
		 * getMemberIds reads members, not the grid.
		 */
		final List<SnapIconTextGridView.GridItem> gridItems = new ArrayList<SnapIconTextGridView.GridItem>();
		List<ReceivedMessageBodyBean> members = new ArrayList<ReceivedMessageBodyBean>();
		
		SnapIconTextGridView.GridItem.OnItemClickListener memberClickListener = new ContactDetailClickListener(this);
		
		private DetailViews() {
		}
		
		public void refreshGroupName(String groupName) {
			if (groupNameRow != null) {
				// The label is taken from getGroupName() rather than from the parameter.
				groupNameRow.setLabel(getGroupName());
			}
		}
		
		public void initViews() {
			scrollLayout = (RelativeLayout) findViewById(R.id.rl_scroll);
			// The scroll area starts hidden.
			scrollLayout.setVisibility(View.GONE);
			
			titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
			groupNameRow = (SnapFormRow) findViewById(R.id.formrow_group_name);
			groupImageRow = (SnapFormRow) findViewById(R.id.formrow_group_image);
			groupFileRow = (SnapFormRow) findViewById(R.id.formrow_group_file);
			// The group file row appears only when UserProfileManager reports that the file
			// feature is enabled.
			if(UserProfileManager.getInstance().isEnablePan()) {
				groupFileRow.setVisibility(View.VISIBLE);
			} else {
				groupFileRow.setVisibility(View.GONE);
			}
			clearChatRow = (SnapFormRow) findViewById(R.id.formrow_clear_chatlog);
			viewMembersRow = (SnapFormRow) findViewById(R.id.formrow_view_all_groups_members);
			refreshGroupName(getGroupName());
			membersGrid = (SnapIconTextGridView) findViewById(R.id.gridview_groups_members);
			exitButton = (Button) findViewById(R.id.btnExitGroup);
			noNotifyLayout = (LinearLayout) findViewById(R.id.group_detail_no_notify_layout);
			noNotifyCheck  = (CheckBox) findViewById(R.id.group_detail_no_notify_chk);
			noNotifyLayout.setOnClickListener(new NotifySwitchClickListener(this));

			
			titleBar.setLeftLayoutClickListener(new DetailBackClickListener(this));
			
			// The group's creator sees a delete-and-exit label, and getExitDialog picks the
			// matching confirm text.
			if (ContactHelper.isCurrentUser(getCreatorId())) {
				exitButton.setText(R.string.group_delete_and_exit);
			} else {
				exitButton.setText(R.string.group_exit);
			}
			
			groupNameRow.setOnClickListener(new RenameGroupClickListener(this));
			
			exitButton.setOnClickListener(new ExitDialogClickListener(this));
			
			groupImageRow.setOnClickListener(new GroupImageClickListener(this));
			
			groupFileRow.setOnClickListener(new GroupFileClickListener(this));
			
			clearChatRow.setOnClickListener(new ClearChatClickListener(this));
			
			viewMembersRow.setOnClickListener(new GroupMembersClickListener(this));
						
			// An empty URI or a failed load falls back to the default portrait. RGB_565 and
			// in-sample scaling keep member avatars cheap in memory.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(0)
				.showImageForEmptyUri(R.drawable.default_portrait)
				.showImageOnFail(R.drawable.default_portrait)
				.cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
			
			membersGrid.setImageLoader(new GridImageLoader(this, options));
		}
		
		/**
		 * 设置免打扰标志
		 */
		final void updateNotifyState(String groupId, final boolean status) {
			// The mute flag is inverted for the URL: status true sends "0" and false sends "1".
			ImHelper.getHttpClient().request(ApiUrls.getSetGroupStatusUrl(groupId, status ? "0" : "1"),
					null, new NotifySwitchCallback(this, status, groupId));
		}
		
		public ConfirmDialog getClearChatDialog() {
			// Built on first use and reused afterwards, so the listener is attached only once.
			if (clearChatDialog == null) {
				clearChatDialog = new ConfirmDialog(getActivity());
				clearChatDialog.setMessage(R.string.confirm_clear_chatlog);
				clearChatDialog.setOnConfirmListener(new ClearHistoryClickListener(this));
			}
			return clearChatDialog;
		}

		public ConfirmDialog getExitDialog() {
			if (exitDialog == null) {
				exitDialog = new ConfirmDialog(getActivity());
				// Read once, when the dialog is first built, so the message matches the creator
				// check at that moment.
				if (ContactHelper.isCurrentUser(getCreatorId())) {
					exitDialog.setMessage(R.string.confirm_delete_group);
				} else {
					exitDialog.setMessage(R.string.confirm_exit_group);
				}
				exitDialog.setOnConfirmListener(new QuitGroupClickListener(this));
			}
			return exitDialog;
		}
		
		public void dismissDialogs() {
			if (exitDialog != null &&  exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
			if ( clearChatDialog != null && clearChatDialog.isShowing()) {
				clearChatDialog.dismiss();
			}
		}
		
		public ArrayList<String> getMemberIds() {
			ArrayList<String> memberIdList = new ArrayList<String>();
			// A null or empty member list yields an empty id list, not null.
			if(members != null && members.size() > 0) {
				for(ReceivedMessageBodyBean member : members) {
					memberIdList.add(member.getId());
				}
			}
			return memberIdList;
		}
		
		/**
		 * 添加添加按钮到成员列表。
		 */
		public void addAddButton() {
			// The add button is appended only after member items exist, so an empty grid gets no
			// add button; calling this twice adds two buttons.
			if(gridItems == null || gridItems.size() == 0) {
				return;
			}
			SnapIconTextGridView.GridItem customer = new SnapIconTextGridView.GridItem();
			customer.setText("");
			customer.setImage(new Integer(R.drawable.icon_add));
			customer.setRoundRadius(0);
			customer.setClickListener(new GroupSelectionClickListener(this));
			gridItems.add(customer);
		}
		
		public void loadMembers(){
			// The grid items are cleared on the calling thread before the worker task starts
			// filling them.
			gridItems.clear();
			new Thread(new SetMembersTask(this)).start();
		}
		
		public void setMembers(List<ReceivedMessageBodyBean> members) {
			// Stores the caller's list itself, not a copy.
			this.members = members;
		}
		
		public void removeMember(final String accountId){
			// The removal runs on a new worker thread; MSG_REMOVE_MEMBER updates the count on the
			// handler's thread.
			new Thread(new RemoveMemberTask(this, accountId)).start();
		}
	}
}
