/*
 * Shows the members of one department, fetched from the server, in a list split into sections by
 * sort letter, with pinned section headers and a letter side bar for jumping between sections.
 * Intent extras pick the mode. In select mode, taps toggle members into selectedUsers, which is
 * shown in a bottom view and returned as the result. In add-friend mode, each row shows a
 * friend-request or already-friend button. Otherwise a tap opens the member's contact detail.
 * loadMembers posts the dept id, parses the reply and flags excluded members, then hands the list
 * to the adapter, which sorts it and rebuilds sectionTitles; the side bar and the click handlers
 * read that same array.
 */
package com.neusoft.snap.activities.department;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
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
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.activities.friends.FriendVerifyRequestActivity;
import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.ContactsSortComparator;
import com.neusoft.snap.utils.ModelNewHelper;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.PinnedSectionAdapter;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.views.StretchedListView;
import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHeaderView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NewOrgMemberListActivity extends NmafFragmentActivity {

	/**
	 * Bound only in select mode and null otherwise, so every use must stay on a selectMode path.
	 */
	SelectMembersBottomView selectMembersBottomView;
	Handler handler;
	private ChatSocketManager imManager;

	/**
	 * Holds the group id from SelectMembersIntents when one is set; whether it is non-empty
	 * decides both the callback registration in onCreate and its removal in onDestroy.
	 */
	String currentUserId = "";

	boolean selectMode = false;
	boolean friendMode = false;
	PinnedHeaderListView memberListView;
	ContactsAdapter adapter;
	PtrFrameLayout refreshLayout;
	private PtrHeaderView refreshHeader;

	private SnapTitleBar titleBar;

	// 检索列表
	private SideBar sideBar;

	// 排序对象：这里的排序规则决定了出现在列表里的排序规则
	private ContactsSortComparator pinyinComparator;

	private DisplayImageOptions displayOptions;

	/**
	 * Replaced in initSelectedUsers by the list passed in the intent; membership checks use
	 * contains, so ContactsInfoVO equality decides whether a row shows as selected.
	 */
	ArrayList<ContactsInfoVO> selectedUsers = new ArrayList<ContactsInfoVO>();

	/**
	 * Filled lazily by getExcludeUserIds and never left null after that call.
	 */
	private ArrayList<String> excludeUserIds = null;

	private String logTag = NewOrgMemberListActivity.class.getSimpleName();

	/**
	 * Starts empty, so the adapter reports zero sections until the first successful load; each
	 * setUsers rebuilds it.
	 */
	String[] sectionTitles = new String[0];

	private List<ContactsInfoVO> memberList = new ArrayList<ContactsInfoVO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_org_member_list_new);

		// Both flags come from the intent; if both are set, getItemView checks selectMode first,
		// so select behaviour wins.
		this.selectMode = SelectMembersIntents.isSelectMode(this.getIntent());
		this.friendMode = SelectMembersIntents.isAddFriendMode(this.getIntent());
		if (this.selectMode) {
			// Paired with popActivity in onDestroy; both run only in select mode, which keeps the
			// stack balanced.
			SelectMembersIntents.pushActivity(this);
			this.selectMembersBottomView = (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
			this.initSelectedUsers();
			this.selectMembersBottomView
					.setSaveButtonOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finishWithResult();
						}
					});

			this.selectMembersBottomView
					.setOnItemClickListener(new StretchedListView.OnItemClickListener() {
						@Override
						public void onItemClick(StretchedListView parent,
								View view, int position, long id) {
							// The id is used as an index into selectedUsers; the cast makes this
							// remove(int) by index rather than remove(Object) on a boxed long.
							selectedUsers.remove((int) id);
							selectMembersBottomView
									.setSelectedUsers(selectedUsers);
						}
					});
		}
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.tranparent)
				.showImageForEmptyUri(R.drawable.default_portrait)
				.showImageOnFail(R.drawable.default_portrait).cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		this.handler = new ActivityHandler(this);

		this.imManager = ChatSocketManager.getInstance();
		// The topic callback is registered only when a group id exists, and onDestroy removes it
		// under the same condition.
		if (StringUtils.isNotEmpty(SelectMembersIntents.getCurrentGroupId())) {
			this.currentUserId = SelectMembersIntents.getCurrentGroupId();
			this.imManager.addTopicCallback(imCallback);
		}
		// initViews must run before setAdapter because it assigns memberListView; the comparator
		// is created before any load because setUsers sorts with it.
		this.initViews();
		this.pinyinComparator = new ContactsSortComparator();
		this.adapter = new ContactsAdapter();
		this.memberListView.setAdapter(this.adapter);
		// The first load passes true so a progress indicator shows; a pull refresh passes false
		// and relies on the refresh header instead.
		this.loadMembers(this.getDeptId(), true);
	}

	public String getDeptId() {
		return this.getIntent().getStringExtra("deptId");
	}

	public String getDeptName() {
		return this.getIntent().getStringExtra("deptName");
	}

	/**
	 * Falls back to 0 when the extra is absent.
	 */
	public Integer getMemberCount() {
		return this.getIntent().getIntExtra("memberCount", 0);
	}

	public boolean isTitleChanged() {
		// Falls back to true when the extra is absent.
		return this.getIntent().getBooleanExtra("isTitleChanged", true);
	}

	public void initViews() {
		this.titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
		this.titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithResult();
			}

		});
		this.titleBar.setTitle(this.getDeptName());
		this.refreshLayout = (PtrFrameLayout) this
				.findViewById(R.id.org_member_ptr);
		this.memberListView = (PinnedHeaderListView) findViewById(R.id.org_member_list);
		this.sideBar = (SideBar) findViewById(R.id.side_bar);
		this.sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String letter) {

				// 该字母首次出现的位置：前面每个分组占一个标题行加上其成员行
				int position = -1;
				int offset = 0;
				for (int i = 0; i < sectionTitles.length; i++) {
					if (sectionTitles[i].equals(letter)) {
						position = offset;
						break;
					}
					// Each earlier section takes one header row plus its member rows. For example,
					// with titles A, B, C and sizes 2 and 3, letter C maps to (2+1)+(3+1)=7.
					offset += adapter.getSectionSize(i) + 1;
				}
				// A letter with no section leaves the list where it is.
				if (position != -1) {
					memberListView.setSelection(position);
				}
			}
		});
		this.refreshHeader = new PtrHeaderView(this.getActivity());
		this.refreshLayout.setResistance(1.7f);
		this.refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		this.refreshLayout.setDurationToClose(200);
		this.refreshLayout.setDurationToCloseHeader(500);
		this.refreshLayout.setPullToRefresh(false);
		this.refreshLayout.setKeepHeaderWhenRefresh(true);
		this.refreshLayout.setHeaderView(refreshHeader);
		this.refreshLayout.addPtrUIHandler(refreshHeader);
		this.refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The pull path passes false, so no progress dialog shows; onFinish closes the
				// header once the request ends.
				loadMembers(getDeptId(), false);
			}

		});
	}

	public void loadMembers(String deptId, final boolean toDoOpera) {
		RequestParams args = new RequestParams();
		args.put("deptId", deptId);
		Log.d(this.logTag, "deptId" + deptId);
		ApiClient.postMain("dept/employees/all", args,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						if (toDoOpera) {
							showProgress();
						}
					}

					@Override
					public void onFailure(Throwable e, String errorResponse) {
						if (toDoOpera) {
							hideProgress();
						}
						// On failure the current list stays as it is; only a toast is shown.
						ToastUtil.showToastResource(getActivity(), R.string.request_error);
					}

					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject responseBody) {
						if (toDoOpera) {
							hideProgress();
						}
						List<ContactsInfoVO> members = new ArrayList<ContactsInfoVO>();
						try {
							JSONArray content = responseBody.getJSONArray("members");
							for (int i = 0; i < content.length(); i++) {
								JSONObject jsUser = content.getJSONObject(i);
								ContactsInfoVO member = ModelNewHelper.orgParse2Personal(jsUser);
								// Cached after the first call, so calling it once per member does
								// not re-read the intent.
								ArrayList<String> excludeUserIds = getExcludeUserIds();
								// A member counts as excluded if either its org user id or its
								// user id is in the list.
								if (excludeUserIds.contains(member.getOrgUserId())
										|| excludeUserIds
										.contains(member.getUserId())) {
									// 群成员，不再加入选择的UserIds中
									member.setMember(true);
								}
								members.add(member);
							}
							// setUsers copies, sorts and rebuilds sectionTitles before notifying,
							// so the side bar and the rows see the new sections together.
							adapter.setUsers(members);
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							// A malformed reply is logged and the previous list is kept.
							Log.e(logTag, "parse members failed", e);
						}
					}

					// Runs after success or failure, so the pull header always closes, including
					// after the first load.
					public void onFinish() {
						refreshLayout.refreshComplete();
					}
				});
	}

	/**
	 * Reloads only in friend mode, where the row buttons depend on each member's relation.
	 */
	@UIEventHandler(UIEventType.FriendMsgAccept)
	public void eventOnFriendMsgAccept(UIEvent event) {
		if(this.friendMode){
			this.loadMembers(this.getDeptId(), true);
		}
	}

	@UIEventHandler(UIEventType.FriendMsgDelete)
	public void eventOnFriendMsgDelete(UIEvent event) {
		if(this.friendMode){
			this.loadMembers(this.getDeptId(), true);
		}
	}

	/**
	 * Returns the "myExcludeUserIds" extra, or an empty list when it is absent, so callers never
	 * get null.
	 */
	public ArrayList<String> getExcludeUserIds() {
		if (this.excludeUserIds == null) {
			this.excludeUserIds = this.getIntent().getStringArrayListExtra(
					"myExcludeUserIds");
		}
		if (this.excludeUserIds == null) {
			this.excludeUserIds = new ArrayList<String>();
		}
		return this.excludeUserIds;
	}

	/**
	 * Starts from the selections passed in under "mySelectUserVOs", or an empty list, and shows
	 * them at once in the bottom view.
	 */
	private void initSelectedUsers() {
		this.selectedUsers = this.getIntent().getParcelableArrayListExtra(
				"mySelectUserVOs");
		if (this.selectedUsers == null) {
			this.selectedUsers = new ArrayList<ContactsInfoVO>();
		}
		this.selectMembersBottomView
				.setSelectedUsers(this.selectedUsers);
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById; contact holds the member
	 * bound last.
	 */
	class ViewHolder {
		ImageView avatar;
		TextView userName;
		ImageView addMemIcon;
		Button addFriendButton;
		Button isFriendButton;

		ContactsInfoVO contact;

	}

	/**
	 * In select mode the selection is returned under the same key it was read from, so a caller
	 * can pass it back in on the next launch; otherwise the screen closes with no result data.
	 */
	final void finishWithResult() {
		if (this.selectMode) {
			Intent data = new Intent();
			data.putParcelableArrayListExtra("mySelectUserVOs",
					this.selectedUsers);
			setResult(Activity.RESULT_OK, data);
			finish();
		} else {
			this.finish();
		}
	}

	@Override
	public void onBackPressed() {
		this.finishWithResult();
	}

	@Override
	protected void onDestroy() {
		if (this.selectMode) {
			SelectMembersIntents.popActivity(this);
		}
		if (StringUtils.isNotEmpty(this.currentUserId)) {
			this.imManager.removeTopicCallback(imCallback);
		}
		super.onDestroy();
	}

	/**
	 * 联系人列表的适配器
	 */
	class ContactsAdapter extends PinnedSectionAdapter {
		/**
		 * A row's position is resolved by filtering users with that section's letter, so
		 * sectionTitles and users must come from the same setUsers call.
		 */
		final NewOrgMemberListActivity activity = NewOrgMemberListActivity.this;

		AddMemberClickListener addMemberClickListener;

		private List<ContactsInfoVO> users = new ArrayList<ContactsInfoVO>();

		/**
		 * Copies the given list instead of keeping it, sorts with pinyinComparator, then derives
		 * one title per sort letter.
		 */
		public void setUsers(List<ContactsInfoVO> users) {
			this.users.clear();
			this.users.addAll(users);
			Collections.sort(this.users, pinyinComparator);
			sectionTitles = ContactHelper.getSortLetterIndex(this.users);
			this.notifyDataSetChanged();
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
			if (sectionTitles.length > 0)
				return ContactHelper.filterBySortLetter(this.users, sectionTitles[section]).size();
			else
				return 0;
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.addgroupmem_layout_item, null);
				ViewHolder holder = new ViewHolder();
				holder.avatar = (ImageView) convertView.findViewById(R.id.contact_icon);
				holder.userName = (TextView) convertView.findViewById(R.id.user_name);
				holder.addMemIcon = (ImageView) convertView.findViewById(R.id.iv_addmem);
				holder.addFriendButton = (Button) convertView.findViewById(R.id.btn_add_friend);
				holder.isFriendButton = (Button) convertView.findViewById(R.id.btn_is_friend);
				convertView.setTag(holder);
				convertView.setBackgroundColor(Color.WHITE);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();

			// position is relative to the section, so it indexes the filtered sublist, not users.
			ContactsInfoVO contactUser = ContactHelper.filterBySortLetter(users, sectionTitles[section]).get(position);
			holder.userName.setText(contactUser.getUserName());

			String avatarUrl = ApiUrls.getMiddleUserAvatarUrl(contactUser.getUserId());
			final ImageView avatar = holder.avatar;
			// The URL stored on the ImageView lets the load callback below tell whether the view
			// has since been recycled for another member.
			holder.avatar.setTag(R.id.tag_msg, avatarUrl);
			ImageLoader.getInstance().loadImage(avatarUrl, displayOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// 列表复用时只给仍然对应该地址的头像设置图片
					if (imageUri.equals(avatar.getTag(R.id.tag_msg))) {
						avatar.setImageBitmap(loadedImage);
					}
				}
			});

			holder.contact = contactUser;
			// These tags are read back by itemClickListener to find the member again.
			convertView.setTag(R.id.list_position, position);
			convertView.setTag(R.id.section_position, section);
			if (selectMode) {
				// Excluded members get a disabled icon, and their listeners and tags are cleared
				// so a recycled row keeps no earlier member's handler.
				if (getExcludeUserIds().contains(contactUser.getUserId())
						|| getExcludeUserIds().contains(contactUser.getOrgUserId())) {
					holder.addMemIcon.setOnClickListener(null);
					convertView.setOnClickListener(null);
					holder.addMemIcon.setTag(R.id.tag_msg, null);
					convertView.setTag(R.id.tag_msg, null);
					holder.addMemIcon.setVisibility(View.VISIBLE);
					holder.addMemIcon.setBackgroundResource(R.drawable.addmem_noselect);
				} else {
					holder.addMemIcon.setVisibility(View.VISIBLE);

					if (selectedUsers.contains(contactUser)) {
						holder.addMemIcon.setBackgroundResource(R.drawable.addmem_green);
					} else {
						holder.addMemIcon.setBackgroundResource(R.drawable.addmem_dark);
					}
					holder.addMemIcon.setTag(R.id.tag_msg, contactUser);
					convertView.setTag(R.id.tag_msg, contactUser);
					holder.addMemIcon.setOnClickListener(this.getAddMemberClickListener());
					convertView.setOnClickListener(this.getAddMemberClickListener());
				}
			} else if (friendMode) {
				holder.addMemIcon.setVisibility(View.GONE);
				// The current user gets neither button, since they cannot befriend themselves.
				if (contactUser.getUserId().equals(UserProfileManager.getInstance().getPersonalInfo().getUserId())) {
					//本人
					holder.addFriendButton.setVisibility(View.INVISIBLE);
					holder.isFriendButton.setVisibility(View.INVISIBLE);
				} else if (ContactHelper.isFriendRelation(contactUser.getRelation())) {
					holder.addFriendButton.setVisibility(View.INVISIBLE);
					holder.isFriendButton.setVisibility(View.VISIBLE);
				} else {
					holder.addFriendButton.setVisibility(View.VISIBLE);
					holder.isFriendButton.setVisibility(View.INVISIBLE);
				}
				// The listener reads the member from this tag rather than capturing it, so it
				// always matches the member the row currently shows.
				holder.addFriendButton.setTag(R.id.tag_msg, contactUser);
				holder.addFriendButton.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ContactsInfoVO user = (ContactsInfoVO) v.getTag(R.id.tag_msg);
								Intent intent = new Intent(NewOrgMemberListActivity.this, FriendVerifyRequestActivity.class);
								intent.putExtra("userId", user.getUserId());
								startActivity(intent);
							}
						});

				convertView.setOnClickListener(this.itemClickListener);
			} else {
				holder.addMemIcon.setVisibility(View.GONE);
				convertView.setOnClickListener(this.itemClickListener);
			}
			return convertView;
		}

		public void showMemberInfo(View v, int section, int position) {
			ContactHelper.ContactDetailArgs contactDetailArgs = new ContactHelper.ContactDetailArgs();
			String userId = ContactHelper.filterBySortLetter(users, sectionTitles[section]).get(position).getUserId();
			contactDetailArgs.setUserId(userId);
			ContactHelper.openContactDetail(getActivity(), contactDetailArgs);
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
			// A section with no members gets a placeholder header layout instead of a titled one.
			if (getSectionSize(section) > 0) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.groups_list_head, null);
				TextView contactName = (TextView) convertView.findViewById(R.id.group_head_name);
				contactName.setText(sectionTitles[section]);
			} else {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.groups_list_null_head, null);
			}
			return convertView;
		}
		final View.OnClickListener itemClickListener =
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag(R.id.list_position);
						int section = (Integer) v.getTag(R.id.section_position);
						ContactsAdapter.this.showMemberInfo(v, section, position);
					}
				};
		/**
		 * Created once and shared by every row; it tells rows apart through the tag_msg tag.
		 */
		AddMemberClickListener getAddMemberClickListener() {
			if (this.addMemberClickListener == null) {
				this.addMemberClickListener = new AddMemberClickListener();
			}
			return this.addMemberClickListener;
		}

		private class AddMemberClickListener implements View.OnClickListener {


			@Override
			public void onClick(View v) {
				// The click may come from the icon or from the whole row; both carry the member in
				// tag_msg, and the icon is located so its state can be updated.
				ContactsInfoVO user = (ContactsInfoVO) v.getTag(R.id.tag_msg);
				ImageView iconImageView;
				if (v.getId() == R.id.iv_addmem) {
					iconImageView = (ImageView) v;
				} else {
					iconImageView = (ImageView) v.findViewById(R.id.iv_addmem);
				}
				// In single-select mode the choice goes straight to SelectMembersIntents, and
				// selectedUsers is left unchanged.
				if (SelectMembersIntents.isSingleSelect(getIntent())) {
					SelectMembersIntents.notifySingleSelected(user);
				} else {
					if (selectedUsers.contains(user)) {
						selectedUsers.remove(user);
					} else {
						selectedUsers.add(user);
					}
					// Checks contains again after the toggle so the icon reflects the actual list
					// state.
					if (selectedUsers.contains(user)) {
						iconImageView.setBackgroundResource(R.drawable.addmem_green);
					} else {
						iconImageView.setBackgroundResource(R.drawable.addmem_dark);
					}
					selectMembersBottomView.setSelectedUsers(selectedUsers);
				}
			}
		}
	}

	/**
	 * Field initializers run before onCreate's body, so this callback exists before
	 * addTopicCallback uses it.
	 */
	private ImSender imCallback = new NewGroupChangeListener(this);

	/**
	 * Holds the activity weakly so a queued message cannot keep a destroyed activity alive;
	 * messages that arrive after it is collected are dropped.
	 */
	static class ActivityHandler extends Handler {
		WeakReference<NewOrgMemberListActivity> activityRef;

		ActivityHandler(NewOrgMemberListActivity activity) {
			this.activityRef = new WeakReference<NewOrgMemberListActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NewOrgMemberListActivity activity = this.activityRef.get();
			if (activity == null)
				return;
			switch (msg.what) {
				// A selectLimit message carries its text in obj and shows it in a blocking dialog.
				case SelectMembersIntents.selectLimit:
					String content = (String) msg.obj;
					activity.showBlockingDialog(content);
					break;

			}
		}
	}

}
