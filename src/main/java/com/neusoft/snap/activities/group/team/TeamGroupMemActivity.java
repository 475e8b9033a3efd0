/*
 * Shows a team group's members as a sectioned, pinned-header list and lets the creator or an admin
 * act on individual members. onCreate runs initViews, initListeners and initData in that order:
 * views must exist before listeners attach to the title bar, and initData toggles the title bar
 * and may bind the selection bottom bar. initData reads the team id, name and creator id from the
 * intent, then loadMembers fetches members asynchronously into MemberLoadCallback.
 * GroupMemberAdapter.setData sorts the members with MemberComparator and rebuilds its MemberGroup
 * sections on a background thread through MemberGroupingTask. Row clicks open contact details, and
 * the per-row admin button opens an action sheet whose listeners receive the clicked contact.
 */
package com.neusoft.snap.activities.group.team;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.libuicustom.ActionSheet;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.PopupMenu;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.TalkGroupManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.PinnedSectionAdapter;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 团队群成员管理页面
 */
public class TeamGroupMemActivity extends TeamBaseActivity {

    //标题view
    SnapTitleBar titleBar;
    //成员View
    PinnedHeaderListView memberListView;
    //成员Adapter
    GroupMemberAdapter adapter;
    //底部View
    SelectMembersBottomView selectMembersBottom;

    //控制是否选择模式
    boolean selectMode = false;
    /**
     * Holds the most recent delete-confirmation dialog; each call to buildDeleteDialog replaces
     * it.
     */
    private ConfirmDialog confirmDialog = null;

    /**
     * Empty until initData overwrites it. If the intent lacks a "creatorId" extra it becomes null,
     * and currentUserId.equals(null) is false, so the right menu stays hidden.
     */
    String creatorId = "";
    String teamName = "";
    String currentUserId = "";
    /**
     * Read by getMemberIds to build the exclude list for the add-member screen; an empty list
     * yields an empty id list.
     */
    List<ContactsInfoVO> members = new ArrayList<ContactsInfoVO>();
    /**
     * Replaced by the intent's parcelable list in loadSelectedUsers, or by a fresh list when that
     * extra is absent.
     */
    ArrayList<ContactsInfoVO> selectedUsers = new ArrayList<ContactsInfoVO>();
    /**
     * Filled lazily by getExcludedUserIds; null only until the first call.
     */
    private ArrayList<String> excludedUserIds = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.talkgroupmem_layout);
		// initViews must run first because initListeners and initData dereference titleBar and the
		// list view it looks up.
		initViews();
		initListeners();
        initData();
	}

	/**
	 * 初始化view
	 */
	public void initViews() {
        // The letter side bar in the shared layout is hidden because this list is grouped into
        // sections rather than indexed by letter.
        findViewById(R.id.sidrbar).setVisibility(View.GONE);

		//标题栏初始化
		titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("成员管理");
		//菜单项
		titleBar.hideRightLayout();

        //成员列表初始化
        memberListView = (PinnedHeaderListView) this
                .findViewById(R.id.groupmember_list);
        // The adapter keeps this context to inflate row and header views.
        adapter = new GroupMemberAdapter(getActivity());
        memberListView.setAdapter(adapter);
	}

    /**
     * 初始化监听
     */
    public void initListeners() {
        // Both listeners receive this activity so they can call back into it, for example to
        // finish or to refresh.
        titleBar.setLeftLayoutClickListener(new MemberBackClickListener(this));
        titleBar.setRightLayoutClickListener(new MemberRefreshClickListener(this));
    }

    public void initData() {
        // Selection mode is decided only by the launching intent; without it the bottom bar is
        // never bound and selectMembersBottom stays null.
        selectMode = SelectMembersIntents.isSelectMode(getIntent());
        if (selectMode) {
            // The bottom view must be found before loadSelectedUsers, which pushes the preselected
            // users into it.
            selectMembersBottom = (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
            // Registers this activity with SelectMembersIntents.
            SelectMembersIntents.pushActivity(this);
            //初始化已经选择人员
            loadSelectedUsers();
            selectMembersBottom.setSaveButtonOnClickListener(new MemberSubmitClickListener(this));
            selectMembersBottom.setOnItemClickListener(new MemberItemClickListener(this));
        }

        currentUserId = UserProfileManager.getInstance().getUserId();
        // groupId is the field inherited from TeamBaseActivity; it must be set here before
        // loadMembers uses it.
        groupId = getIntent().getStringExtra("TEAM_TEAM_ID");
        teamName = getIntent().getStringExtra("TEAM_TEAM_NAME");
        String aCreatorId = getIntent().getStringExtra("creatorId");
        this.creatorId = aCreatorId;
        //只有创建者显示右侧菜单
        if (currentUserId.equals(creatorId)) {
            // Only the team creator gets the title bar's right-side menu, which triggers a refresh
            // through MemberRefreshClickListener.
            titleBar.showRightLayout();
        } else {
            titleBar.hideRightLayout();
        }
        loadMembers();
    }

    /**
     * Opens the add-member screen for this team, excluding current members so they cannot be
     * picked again.
     */
    final void saveTeamInfo() {
        ContactHelper.GroupSelection gs = new ContactHelper.GroupSelection();
        gs.setGroupName(this.teamName);
        gs.setExcludeUserIds(getMemberIds());
        gs.setGroupId(this.groupId);
        gs.setCreatorId(this.creatorId);
        ContactHelper.openAddGroupMember(getActivity(), gs);
    }

    /**
     * Collects the user id of each member in the activity's list; a null or empty list gives an
     * empty result, never null.
     */
    private ArrayList<String> getMemberIds() {
        ArrayList<String> userIds = new ArrayList<String>();
        List<ContactsInfoVO> members = this.members;
        if (members != null && !members.isEmpty()) {
            for (ContactsInfoVO member : members) {
                userIds.add(member.getUserId());
            }
        }
        return userIds;
    }

    /**
     * 加载成员数据
     */
    public void loadMembers() {
        // Progress is shown before the asynchronous fetch; MemberLoadCallback receives the result
        // with a reference to this activity.
        showProgress();
        //群id
       TalkGroupManager.getInstance().fetchTeamMembers(groupId, new MemberLoadCallback(this));
    }

    /**
     * 群退出事件监听
     */
    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(UIEvent event) {
        //返回作为推送消息的内容
        String content = (String) event.getData("group_exit_reason_msg");
        // The exit reason from the push event is shown in a blocking dialog.
        showBlockingDialog(content);
    }

    /**
     * 群名字变更监听
     */
    @UIEventHandler(UIEventType.GroupNameChangeMsg)
    public void eventOnGroupNameChange(UIEvent event) {
        String groupName = (String) event.getData("groupName");
    }

    /**
     * 群成员变更监听
     */
    @UIEventHandler(UIEventType.GroupMemChangeMsg)
    public void eventOnGroupMemChange(UIEvent event) {
        //群成员发生变化，刷新界面
        loadMembers();
    }

    /**
     * 获取需要排除的人员id
     */
    public ArrayList<String> getExcludedUserIds() {
        // The intent is read only once; the result is cached in excludedUserIds.
        if (excludedUserIds == null) {
            excludedUserIds = getIntent().getStringArrayListExtra("myExcludeUserIds");
        }
        // Guarantees a non-null list, so callers can iterate without checking.
        if (excludedUserIds == null) {
            excludedUserIds = new ArrayList<String>();
        }
        return excludedUserIds;
    }

    private void loadSelectedUsers() {
        // Replaces the field's initial list with the intent's list.
        selectedUsers = getIntent().getParcelableArrayListExtra("mySelectUserVOs");
        if (selectedUsers == null) {
            selectedUsers = new ArrayList<ContactsInfoVO>();
        }
        // The bottom view gets the same list instance, so later changes to selectedUsers are
        // visible to it.
        selectMembersBottom.setSelectedUsers(selectedUsers);
    }



	/**
	 * Flattens MemberGroup sections into rows for PinnedHeaderListView. Section and position
	 * indexes map straight into groups and each group's member list.
	 */
	public class GroupMemberAdapter extends PinnedSectionAdapter {
        final TeamGroupMemActivity activity = TeamGroupMemActivity.this;
        /**
         * Section list rebuilt by sortAndRegroupMembers; cleared on the calling thread and
         * refilled by MemberGroupingTask.
         */
        final List<MemberGroup> groups = new ArrayList<>();
        /**
         * Starts false; when true, getItemView shows the admin button on members other than the
         * creator and the viewer.
         */
        boolean isAdmin = false;

        /**
         * The adapter's own copy of the members, which setData refills; separate from the
         * activity's members field.
         */
        List<ContactsInfoVO> members = new ArrayList<>();
        String creatorId;
        private String[] unusedIds = new String[]{};
        ChatClickListener chatListener = new ChatClickListener();
        AdminClickListener adminListener = new AdminClickListener();
        private ActionSheet.Builder actionSheet;
        private PopupMenu pendingDialog;
        Context context;
        /**
         * Receives this adapter, so the comparator can read adapter state while sorting.
         */
        Comparator<ContactsInfoVO> memberComparator = new MemberComparator(this);

        public GroupMemberAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the incoming list instead of keeping the caller's list, so sorting never reorders
         * the caller's data. The creator id must be set before regrouping because rows compare
         * against it.
         */
        public void setData(List<ContactsInfoVO> members, String creatorId) {
            this.members.clear();
            this.members.addAll(members);
            this.creatorId = creatorId;
            sortAndRegroupMembers();
        }

        @Override
        public Object getItem2(int section, int position) {
            // section indexes groups and position indexes that group's members; both must be in
            // range.
            return groups.get(section).getMembers().get(position);
        }

        @Override
        public long getItemId2(int section, int position) {
            // Ids are section-relative, so the first row of every section returns 0.
            return position;
        }

        @Override
        public int getSectionCount() {
            return groups.size();
        }

        @Override
        public int getSectionSize(int section) {
            // Sections with zero members are still counted and get the empty header layout in
            // getSectionHeaderView.
            return groups.get(section).getMembers().size();
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {

            // A new row is built only when there is no recycled view; a recycled view already
            // carries its holder as its plain tag.
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.item_team_group_mem, null);
                MemberViewHolder holder = new MemberViewHolder();
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.user_icon);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.user_name);
                holder.posView = (TextView) convertView
                        .findViewById(R.id.user_pos);
                holder.companyView = (TextView) convertView
                        .findViewById(R.id.user_company);
                holder.adminButton = (Button) convertView.findViewById(R.id.btn_team_group_manager);
                // The holder uses the untagged slot, while the contact goes under the R.id.tag_msg
                // key, so both can live on one view.
                convertView.setTag(holder);
                convertView.setBackgroundColor(Color.WHITE);
            }

            MemberViewHolder holder = (MemberViewHolder) convertView
                    .getTag();
            // The contact is looked up on each bind, so recycled rows always show the current
            // section's member.
            ContactsInfoVO contact = groups.get(section).getMembers().get(position);

            holder.nameView.setText(contact.getName());
            holder.posView.setText(contact.getPos());
            holder.companyView.setText(contact.getCompany());

            String url= ApiUrls.getMiddleUserAvatarUrl(contact.getUserId());
            ImageLoader.getInstance().displayImage(url, holder.icon);

            // The viewer's id is compared with the adapter's creatorId from setData, not with the
            // activity field.
            final String userId = UserProfileManager.getInstance().getUserId();
            //如果是创建者，除去自己
            if (userId.equals(creatorId)) {
                if (contact.getUserId().equals(userId)) {
                    holder.adminButton.setVisibility(View.INVISIBLE);
                } else {
                    holder.adminButton.setVisibility(View.VISIBLE);
                }
            } else if (isAdmin) {
                // Example: with creator A and admin viewer B, rows A and B hide the button and row
                // C shows it; a plain member sees it on no row.
                if (contact.getUserId().equals(this.creatorId) || contact.getUserId().equals(userId)) {
                    holder.adminButton.setVisibility(View.INVISIBLE);
                } else {
                    holder.adminButton.setVisibility(View.VISIBLE);
                }
            } else {
                holder.adminButton.setVisibility(View.INVISIBLE);
            }
            // The listeners are shared by all rows and read the contact from this tag when
            // clicked, so the tag must be refreshed on every bind.
            holder.adminButton.setTag(R.id.tag_msg, contact);
            holder.adminButton.setOnClickListener(adminListener);
            convertView.setTag(R.id.tag_msg, contact);
            convertView.setOnClickListener(chatListener);
            return convertView;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView,
                                         ViewGroup parent) {
            // Header views are inflated fresh on every call, and convertView is ignored. Non-empty
            // sections show the group's name.
            if (getSectionSize(section) > 0) {
                View v = LayoutInflater.from(context).inflate(
                        R.layout.groups_list_head, null);
                TextView textView = (TextView) v
                        .findViewById(R.id.group_head_name);
                MemberGroup group = groups.get(section);
                textView.setText(group.getGroupName());
                return v;
            } else {
                View v = LayoutInflater.from(context).inflate(
                        R.layout.groups_list_null_head, null);
                return v;
            }
        }

        //排序成员并在子线程中重新分组
        final void sortAndRegroupMembers() {
            // Sorting happens on the caller's thread before the groups are cleared. The regrouping
            // work then runs on a new thread, so callers get no completed sections when this
            // returns.
            Collections.sort(members, this.memberComparator);
            groups.clear();
            new Thread(new MemberGroupingTask(this)).start();
        }

        /**
         * The confirm action runs KickMemberClickListener with this adapter and the chosen
         * contact.
         */
        final ConfirmDialog buildDeleteDialog(ContactsInfoVO contact) {
            confirmDialog = new ConfirmDialog(TeamGroupMemActivity.this.getActivity());
            confirmDialog.setMessage(R.string.confirm_delete_mem);
            confirmDialog.setTitle("提示");
            confirmDialog.setOnConfirmListener(new KickMemberClickListener(this, contact));
            return confirmDialog;
        }

        public void deleteMember(ContactsInfoVO contact) {
            // Shows progress, then calls ContactHelper.setTeamAdmin; SetAdminCallback receives the
            // result with this adapter and the contact.
            showProgress();
            ContactHelper.setTeamAdmin(groupId, contact.getUserId(), new SetAdminCallback(this, contact));
        }

        public void setAdmin(ContactsInfoVO contact) {
            // Shows progress, then calls ContactHelper.cancelTeamAdmin; CancelAdminCallback
            // receives the result with this adapter and the contact.
            showProgress();
            ContactHelper.cancelTeamAdmin(groupId, contact.getUserId(), new CancelAdminCallback(this, contact));
        }

        /**
         * One section of the list: a header name and its ordered members.
         */
        class MemberGroup {
            private String groupName;
            private List<ContactsInfoVO> members = new ArrayList<>();

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public List<ContactsInfoVO> getMembers() {
                return members;
            }

            /**
             * Keeps the passed list itself, so later changes the caller makes to that list show up
             * in this section.
             */
            public void setMembers(List<ContactsInfoVO> members) {
                this.members = members;
            }

            public void addMember(ContactsInfoVO member) {
                members.add(member);
            }

        }


        /**
         * A single shared instance handles every row's admin button. The menu depends on whether
         * the tapped contact is currently a team admin.
         */
        class AdminClickListener implements View.OnClickListener {
            final GroupMemberAdapter adapter = GroupMemberAdapter.this;

            private AdminClickListener() {
            }

            @Override
            public void onClick(View v) {
                // The contact comes from the tag that getItemView set on this button during the
                // last bind.
                ContactsInfoVO contact = (ContactsInfoVO) v.getTag(R.id.tag_msg);
                if (contact.getTeamAdmin()) {
                    //管理员：删除、取消管理员
                    ActionSheet.createBuilder(TeamGroupMemActivity.this.getActivity(), TeamGroupMemActivity.this.getSupportFragmentManager())
                            .setCancelButtonTitle(TeamGroupMemActivity.this.getString(R.string.cancel_button))
                            .setOtherButtonTitles(TeamGroupMemActivity.this.getString(R.string.team_group_mem_delete), TeamGroupMemActivity.this.getString(R.string.team_group_mem_cancle_admin))
                            .setListener(new AdminMenuListener(this, contact))
                            .setCancelable(true)
                            .show();
                } else {
                    //普通成员：删除、设为管理员
                    ActionSheet.createBuilder(TeamGroupMemActivity.this.getActivity(), TeamGroupMemActivity.this.getSupportFragmentManager())
                            .setCancelButtonTitle(TeamGroupMemActivity.this.getString(R.string.cancel_button))
                            .setOtherButtonTitles(TeamGroupMemActivity.this.getString(R.string.team_group_mem_delete), TeamGroupMemActivity.this.getString(R.string.team_group_mem_set_admin))
                            .setListener(new MemberMenuListener(this, contact))
                            .setCancelable(true)
                            .show();

                }
            }
        }

        /**
         * Opens the tapped member's detail screen; the contact is read from the row tag set in
         * getItemView.
         */
        private class ChatClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                //获取点击人的信息
                ContactsInfoVO contact = (ContactsInfoVO) v
                        .getTag(R.id.tag_msg);
                //点击进入联系人详情，不带关闭按钮
                ContactHelper.ContactDetailArgs args = new ContactHelper.ContactDetailArgs();
                args.setUserId(contact.getUserId());
                args.setShowBtnClose(false);
                ContactHelper.openContactDetail(TeamGroupMemActivity.this.getActivity(), args);
            }
        }

        /**
         * Caches a row's child views so that rebinding a recycled row skips the findViewById
         * lookups.
         */
        class MemberViewHolder {
            ImageView icon;
            TextView nameView;
            TextView posView;
            TextView companyView;
            Button adminButton;
        }

	}
}
