/*
 * Shows one department's sub-departments as a paged, pull-to-refresh list, and can also list that
 * department's employees in either a flat paged list or a letter-sectioned list. Launch flags in
 * the intent choose plain browsing, member selection or add-friend mode. In selection mode the
 * chosen ContactsInfoVO objects are kept in selectedUsers and shared with the bottom bar, with the
 * row click listeners and with NewOrgMemberListActivity through the "mySelectUserVOs" extra.
 * onCreate reads the flags and wires the bottom bar, then orgPanel.init starts the first
 * sub-department page load. Back or finishWithResult hands the selection back to the caller.
 */
package com.neusoft.snap.activities.department;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapFormRow;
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
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.PinnedSectionAdapter;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHeaderView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class OrganizationListActivity extends NmafFragmentActivity {

    /**
     * Request code for every NewOrgMemberListActivity launch from switchToMemberPanel, and matched
     * again in onActivityResult to take the child's selection.
     */
    public static final int REQUEST_SELECT_MEMBER = 10;

    /**
     * Holds the value from SelectMembersIntents.getCurrentGroupId. A non-empty value means
     * onCreate registered imListener, and onDestroy uses the same emptiness test to remove it, so
     * the two checks must stay identical.
     */
    String currentUserId = "";
    Handler handler;

    /**
     * Gates both friend event handlers: deptPanel is re-initialised only when friendMode and this
     * flag are both true.
     */
    boolean needRefresh = false;
    private DisplayImageOptions displayOptions;
    /**
     * Sort-letter headers shared by MemberSectionAdapter. setContacts replaces them, and the
     * section count, sizes and header views all index into them. The array starts empty so the
     * section count is zero before any data arrives.
     */
    String[] sectionTitles = new String[0];
    MemberPanel memberPanel = new MemberPanel();
    private ChatSocketManager imManager;
    private ImSender imListener = new GroupChangeListener2(this);
    OrgListController orgPanel = new OrgListController();
    DeptListController deptPanel = new DeptListController();
    SelectMembersBottomView bottomView;
    /**
     * The one selection list shared by bottomView, the add-click listeners and the child activity.
     * initSelectedUsers and onActivityResult replace the reference, so nothing should cache the
     * old list; both pass the new one to bottomView right away.
     */
    ArrayList<ContactsInfoVO> selectedUsers = new
            ArrayList<ContactsInfoVO>();
    /**
     * Filled lazily by getExcludeUserIds; null only means it has not been read yet.
     */
    private ArrayList<String> excludeUserIds = null;
    boolean selectMode = false;
    /**
     * Both modes come from the intent. switchToMemberPanel and the adapters test selectMode first,
     * so if both flags are set, selection mode wins.
     */
    boolean friendMode = false;
    ItemClickListener itemClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_list);

        selectMode = SelectMembersIntents.isSelectMode(getIntent());

        friendMode = SelectMembersIntents.isAddFriendMode(getIntent());
        // Selection mode pushes this activity onto SelectMembersIntents' stack; onDestroy pops it
        // under the same condition.
        if (selectMode) {
            SelectMembersIntents.pushActivity(this);

            bottomView = (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
            // Must run before the listeners are attached because it creates the selectedUsers list
            // that the bottom bar will display.
            initSelectedUsers();
            bottomView.setSaveButtonOnClickListener(new 
              OrgListSelectedClickListener(this));
            bottomView.setOnItemClickListener(new OrgListRemoveItemListener(this));
        }

        // Avatar options: a transparent stub while loading and the default portrait for an empty
        // or failed URI, cached in memory and on disc. Power-of-two sampling and RGB_565 (2 bytes
        // per pixel instead of 4) keep decoded bitmaps small.
        displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable
          .tranparent).showImageForEmptyUri(R.drawable.default_portrait)
          .showImageOnFail(R.drawable.default_portrait).cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType
          .IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();


        // Holds only a weak reference to this activity; it turns select-limit messages into a
        // blocking dialog.
        handler = new ActivityHandler(this);

        imManager = ChatSocketManager.getInstance();
        // The topic callback is registered only when a current group id exists, and that id is
        // also stored for the removal check in onDestroy.
        if (StringUtils.isNotEmpty(SelectMembersIntents.getCurrentGroupId())) {
            currentUserId = SelectMembersIntents.getCurrentGroupId();
            imManager.addTopicCallback(imListener);
        }

        // Only the sub-department list is set up here. Its init triggers the pull-down refresh
        // that requests page 1.
        orgPanel.init();
    }

    /**
     * After a friend request is accepted, rebuilds the employee list so friend buttons reflect the
     * new relation (only when needRefresh allows it).
     */
    @UIEventHandler(UIEventType.FriendMsgAccept)
    public void eventOnFriendMsgAccept(UIEvent event) {
        if (friendMode && needRefresh) {
            deptPanel.init();
        }
    }

    @UIEventHandler(UIEventType.FriendMsgDelete)
    public void eventOnFriendMsgDelete(UIEvent event) {
        if (friendMode && needRefresh) {
            deptPanel.init();
        }
    }

    /**
     * Read from the intent on every call, so every request targets the department this activity
     * was opened for; null if the extra is absent.
     */
    public String getDeptId() {
        return getIntent().getStringExtra("deptId");
    }

    /**
     * Defaults to true when the extra is missing, so the title follows the loaded department
     * unless the caller passes false.
     */
    public boolean isTitleChanged() {
        return getIntent().getBooleanExtra("isTitleChanged", true);
    }

    /**
     * Requests every employee of the department in one call, with no paging. showProgress is
     * passed to DeptLoadCallback with this activity; MemberPanel.init uses it with true.
     */
    public void loadEmployees(String dpetId, final boolean showProgress) {
        final RequestParams params = new RequestParams();
        params.put("deptId", dpetId);

        ApiClient.postMain("dept/employees/all", params, 
          new DeptLoadCallback(this, showProgress));
    }

    /**
     * Page numbers come from DeptListController and start at 1. Page and size are sent as strings,
     * and MembersResponseHandler is given the page number that was requested.
     */
    public void loadEmployeePage(String dpetId, int page, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("deptId", dpetId);
        params.put("page", "" + page);
        params.put("size", "" + pageSize);
        Log.d("haha", "deptId" + dpetId + ",page:" + page + ",size:" + pageSize);
        ApiClient.postMain("dept/employees/list", params, 
          new MembersResponseHandler(this, page));
    }

    /**
     * Sub-department counterpart of loadEmployeePage, driven by OrgListController's page counter;
     * DeptDetailResponseHandler receives the requested page.
     */
    public void loadOrganizationPage(String dpetId, int page, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("deptId", dpetId);
        params.put("page", "" + page);
        params.put("size", "" + pageSize);
        Log.d("haha", "deptId" + dpetId + ",page:" + page + ",size:" + pageSize);
        ApiClient.postMain("dept/organizations", params, 
          new DeptDetailResponseHandler(this, page));
    }

    /**
     * Creates the listener on first use and then reuses that single instance.
     */
    ItemClickListener getItemClickListener() {
        if (itemClickListener == null) {
            itemClickListener = new ItemClickListener();
        }
        return itemClickListener;
    }

    /**
     * Opens a department's members. In selection or add-friend mode it starts
     * NewOrgMemberListActivity for a result, passing the department id, name and count, the mode
     * flag, the copied select limits and the current selection. Otherwise it hands off to
     * ContactHelper and expects no result.
     */
    void switchToMemberPanel(String deptId, String deptName, int memberCount) {
        if (selectMode) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), NewOrgMemberListActivity.class);
            intent.putExtra("deptId", deptId);
            intent.putExtra("deptName", deptName);
            intent.putExtra("memberCount", memberCount);
            SelectMembersIntents.setSelectMode(intent);
            SelectMembersIntents.copySelectLimits(getIntent(), intent);
            // The child receives the current selection so its ticks match this screen; it returns
            // its edited list through onActivityResult.
            intent.putParcelableArrayListExtra("mySelectUserVOs", selectedUsers);
            startActivityForResult(intent, REQUEST_SELECT_MEMBER);
        } else if (friendMode) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), NewOrgMemberListActivity.class);
            intent.putExtra("deptId", deptId);
            intent.putExtra("deptName", deptName);
            intent.putExtra("memberCount", memberCount);
            SelectMembersIntents.setAddFriendMode(intent);
            SelectMembersIntents.copySelectLimits(getIntent(), intent);
            // Add-friend mode forwards the selection and limits the same way, differing only in
            // the mode flag set on the intent.
            intent.putParcelableArrayListExtra("mySelectUserVOs", selectedUsers);
            startActivityForResult(intent, REQUEST_SELECT_MEMBER);
        } else {
            ContactHelper.openNewOrgMembers(getActivity(), deptId, deptName, 
              memberCount);
        }
    }

    /**
     * Reads the intent extra once. A missing extra becomes an empty list, so the adapters can call
     * contains without a null check.
     */
    public ArrayList<String> getExcludeUserIds() {
        if (excludeUserIds == null) {
            excludeUserIds = getIntent().getStringArrayListExtra
              ("myExcludeUserIds");
        }
        if (excludeUserIds == null) {
            excludeUserIds = new ArrayList<String>();
        }
        return excludeUserIds;
    }

    /**
     * In selection mode the current list is returned as RESULT_OK. Outside it, the activity
     * finishes without setting a result.
     */
    final void finishWithResult() {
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
        // Back goes through finishWithResult, so leaving by Back still delivers the selection to
        // the caller instead of discarding it.
        finishWithResult();
    }

    @Override
    protected void onDestroy() {
        // Mirrors the push done in onCreate; both use the same selectMode condition.
        if (selectMode) {
            SelectMembersIntents.popActivity(this);
        }

        // Same emptiness test as the registration in onCreate, so the callback is removed only if
        // it was added.
        if (StringUtils.isNotEmpty(currentUserId)) {
            imManager.removeTopicCallback(imListener);
        }
        super.onDestroy();
    }

    /**
     * Seeds the selection from the caller's "mySelectUserVOs" extra; a missing extra becomes an
     * empty list so contains and add work.
     */
    private void initSelectedUsers() {
        selectedUsers = getIntent().getParcelableArrayListExtra
          ("mySelectUserVOs");
        if (selectedUsers == null) {
            selectedUsers = new ArrayList<ContactsInfoVO>();
        }
        bottomView.setSelectedUsers(selectedUsers);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_MEMBER) {
            if (resultCode == RESULT_OK) {
                // Replaces the selection with the child's list so choices made there are kept, and
                // gives the bottom bar the same new list.
                selectedUsers = data.getParcelableArrayListExtra
                  ("mySelectUserVOs");
                bottomView.setSelectedUsers(selectedUsers);
            }
        }
    }

    /**
     * Toggles the contact stored in the clicked view's tag. The click can come from the icon
     * itself or from a row that contains it, so the icon is found either way. In single-select
     * mode the contact is reported to SelectMembersIntents and nothing is toggled.
     */
    private class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final ContactsInfoVO data = (ContactsInfoVO) v.getTag(R.id.tag_msg);
            ImageView icon;
            if (v.getId() == R.id.iv_addmem) {
                icon = (ImageView) v;
            } else {
                icon = (ImageView) v.findViewById(R.id.iv_addmem);
            }

            if (SelectMembersIntents.isSingleSelect(getIntent())) {
                SelectMembersIntents.notifySingleSelected(data);
            } else {
                // Membership is tested with ContactsInfoVO.equals. Adding only when absent keeps
                // the list free of duplicates.
                if (selectedUsers.contains(data)) {
                    selectedUsers.remove(data);
                } else {
                    selectedUsers.add(data);

                }

                // The icon follows the state after the toggle. Example: a contact not in the list
                // is added, the second check finds it, and the icon turns green; a second click
                // removes it and the icon turns dark.
                if (selectedUsers.contains(data)) {
                    icon.setBackgroundResource(R.drawable.addmem_green);
                } else {
                    icon.setBackgroundResource(R.drawable.addmem_dark);
                }

                bottomView.setSelectedUsers(selectedUsers);
            }
        }
    }

    /**
     * Sectioned, pull-to-refresh member list. init shows its layout, attaches the adapter and side
     * bar, loads every employee of the department, and configures the refresh header.
     */
    class MemberPanel {
        final OrganizationListActivity activity = OrganizationListActivity.this;
        FrameLayout layout;
        PtrFrameLayout refreshFrame;
        PtrHeaderView refreshHeader;

        PinnedHeaderListView listView;
        MemberSectionAdapter adapter;
        SideBar sideBar;
        SnapTitleBar titleBar;


        public void init() {
            layout = (FrameLayout) findViewById(R.id.org_member_list_layout);
            layout.setVisibility(View.VISIBLE);

            refreshFrame = (PtrFrameLayout) findViewById(R.id.org_member_ptr);

            listView = (PinnedHeaderListView) findViewById(R.id.org_member_list);
            sideBar = (SideBar) findViewById(R.id.side_bar);

            adapter = new MemberSectionAdapter();
            listView.setAdapter(adapter);

            // Loads all employees with a progress indicator.
            loadEmployees(getDeptId(), true);

            // The side bar listener receives this panel.
            sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(this));

            // 下拉刷新 Other Setting
            refreshHeader = new PtrHeaderView(getActivity());

            // Resistance 1.7 makes the pull feel heavier. A pull of 1.2 times the header height
            // triggers a refresh, the two close durations are 200 and 500, and the header stays
            // visible while refreshing.
            refreshFrame.setResistance(1.7f);
            refreshFrame.setRatioOfHeaderHeightToRefresh(1.2f);
            refreshFrame.setDurationToClose(200);
            refreshFrame.setDurationToCloseHeader(500);
            refreshFrame.setPullToRefresh(false);
            refreshFrame.setKeepHeaderWhenRefresh(true);

            // The header must be the same instance that is set on the frame and passed to addPtrUIHandler().
            refreshFrame.setHeaderView(refreshHeader);
            refreshFrame.addPtrUIHandler(refreshHeader);
            refreshFrame.setPtrHandler(new PullRefreshHandler(this));
        }

    }

    /**
     * Caches the row's child views and its current contact. The add-friend and is-friend buttons
     * are only shown in friend mode.
     */
    class MemberViewHolder {
        ImageView avatarView;
        TextView nameView;
        ImageView addIcon;
        ContactsInfoVO contact;


        Button addFriendButton;

        Button isFriendButton;
    }

    /**
     * Groups contacts under sort letters: each section is one entry of sectionTitles, and its rows
     * are the contacts filtered by that letter.
     */
    class MemberSectionAdapter extends PinnedSectionAdapter {
        final OrganizationListActivity activity = OrganizationListActivity.this;
        private List<ContactsInfoVO> sectionContacts = new ArrayList<ContactsInfoVO>();

        final View.OnClickListener rowClickListener = new 
          SelectItemClickListener(this);

        /**
         * Copies the given contacts into this adapter's own list, so later changes to the caller's
         * list do not show. It then recomputes the shared section titles before notifying the
         * list.
         */
        public void setContacts(List<ContactsInfoVO> sorter) {
            sectionContacts.clear();
            sectionContacts.addAll(sorter);
            sectionTitles = ContactHelper.getSortLetterIndex(sectionContacts);
            notifyDataSetChanged();
        }

        /**
         * Returns the position itself rather than a contact; rows get their contact through
         * getItemView.
         */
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

        /**
         * Each call filters the whole contact list for one letter, so the cost grows with the
         * number of contacts. The guard returns 0 while no titles exist.
         */
        @Override
        public int getSectionSize(int section) {
            if (sectionTitles.length > 0) {
                return ContactHelper.filterBySortLetter(sectionContacts, 
                  sectionTitles[section]).size();
            }
            return 0;
        }

        /**
         * Binds one contact row; a recycled view reuses its holder from the view tag. Selection
         * mode shows the add icon in a state that depends on exclusion and membership, friend mode
         * shows add or is-friend buttons, and plain mode only makes the row clickable.
         */
        @Override
        public View getItemView(final int section, int position, View convertView, 
          ViewGroup parent) {

            MemberViewHolder holder;
            if (convertView == null) {

                convertView = View.inflate(getActivity(), R.layout.addgroupmem_layout_item, 
                  null);
                holder = new MemberViewHolder();
                holder.avatarView = (ImageView) convertView.findViewById(R.id.contact_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
                holder.addIcon = (ImageView) convertView.findViewById(R.id.iv_addmem);

                holder.addFriendButton = (Button) convertView.findViewById(R.id.btn_add_friend);

                holder.isFriendButton = (Button) convertView.findViewById(R.id.btn_is_friend);

                convertView.setTag(holder);
                convertView.setBackgroundColor(Color.WHITE);

            }

            holder = (MemberViewHolder) convertView.getTag();

            // Rows are addressed by letter and index. Example: contacts Ann, Bob and Ben with
            // titles [A, B] give section 1 the filtered list for B, and position 1 takes the
            // second entry of that list.
            ContactsInfoVO mContact = ContactHelper.filterBySortLetter(sectionContacts, 
              sectionTitles[section]).get(position);

            holder.nameView.setText(mContact.getUserName());
            String avatarUrl = ApiUrls.getMiddleUserAvatarUrl(mContact.getUserId());
            ImageView avatar = holder.avatarView;
            // The avatar view is tagged with the URL it should show, so a recycled view carries
            // its current row's URL; PortraitLoadListener gets this same view.
            holder.avatarView.setTag(R.id.tag_msg, avatarUrl);
            ImageLoader.getInstance().loadImage(avatarUrl, displayOptions, new PortraitLoadListener
              (this, avatar));
            holder.contact = mContact;
            if (selectMode) {
                // Excluded users are shown with the no-select icon. Their listeners and tags are
                // cleared because a recycled view may still carry the previous row's contact and
                // click handler.
                if (getExcludeUserIds().contains(mContact.getUserId())) {
                    holder.addIcon.setOnClickListener(null);
                    convertView.setOnClickListener(null);
                    holder.addIcon.setTag(R.id.tag_msg, null);

                    convertView.setTag(R.id.tag_msg, null);
                    holder.addIcon.setVisibility(View.VISIBLE);
                    holder.addIcon.setBackgroundResource(R.drawable
                      .addmem_noselect);
                } else {
                    holder.addIcon.setVisibility(View.VISIBLE);
                    if (selectedUsers.contains(mContact)) {
                        holder.addIcon.setBackgroundResource
                          (R.drawable.addmem_green);
                    } else {
                        holder.addIcon.setBackgroundResource
                          (R.drawable.addmem_dark);
                    }

                    // Both the icon and the row carry the contact, because AddClickListener reads
                    // it from whichever view was clicked.
                    holder.addIcon.setTag(R.id.tag_msg, mContact);
                    convertView.setTag(R.id.tag_msg, mContact);
                    holder.addIcon.setOnClickListener(getAddClickListener
                      ());
                    convertView.setOnClickListener(getAddClickListener
                      ());
                }

            } else if (friendMode) {
                holder.addIcon.setVisibility(View.GONE);

                // The signed-in user's own row shows neither button.
                if (mContact.getUserId().equals(UserProfileManager.getInstance()
                  .getPersonalInfo().getUserId())) {
                    holder.addFriendButton.setVisibility(View.INVISIBLE);
                    holder.isFriendButton.setVisibility(View.INVISIBLE);

                } else if (ContactHelper.isFriendRelation(mContact.getRelation
                  ())) {
                    holder.addFriendButton.setVisibility(View.INVISIBLE);
                    holder.isFriendButton.setVisibility(View.VISIBLE);
                } else {
                    holder.addFriendButton.setVisibility(View.VISIBLE);
                    holder.isFriendButton.setVisibility(View.INVISIBLE);
                }

                // The add-friend button carries its contact in the same tag key;
                // UserAvatarClickListener gets this adapter.
                holder.addFriendButton.setTag(R.id.tag_msg, mContact);

                holder.addFriendButton.setOnClickListener(new UserAvatarClickListener(this));

                convertView.setOnClickListener(rowClickListener);

            } else {
                holder.addIcon.setVisibility(View.GONE);
                convertView.setOnClickListener(rowClickListener);
            }

            return convertView;
        }

        /**
         * One shared add listener per adapter, created lazily by getAddClickListener.
         */
        AddClickListener addClickListener;

        AddClickListener getAddClickListener() {
            if (addClickListener == null) {
                addClickListener = new AddClickListener();
            }
            return addClickListener;
        }

        /**
         * Same toggle logic as the activity's ItemClickListener: single-select reports the
         * contact; otherwise it toggles membership, recolours the icon and refreshes the bottom
         * bar.
         */
        private class AddClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                final ContactsInfoVO data = (ContactsInfoVO) v.getTag(R.id.tag_msg);
                ImageView icon;
                if (v.getId() == R.id.iv_addmem) {
                    icon = (ImageView) v;
                } else {
                    icon = (ImageView) v.findViewById(R.id.iv_addmem);
                }

                if (SelectMembersIntents.isSingleSelect(getIntent())) {
                    SelectMembersIntents.notifySingleSelected(data);
                } else {
                    if (selectedUsers.contains(data)) {
                        selectedUsers.remove(data);
                    } else {
                        selectedUsers.add(data);
                    }
                    if (selectedUsers.contains(data)) {
                        icon.setBackgroundResource(R.drawable.addmem_green);
                    } else {
                        icon.setBackgroundResource(R.drawable.addmem_dark);
                    }

                    bottomView.setSelectedUsers(selectedUsers);
                }
            }
        }

        /**
         * Non-empty sections get a header showing their letter; empty ones get the null-header
         * layout. A new view is inflated on every call and convertView is not reused.
         */
        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            if (getSectionSize(section) > 0) {

                convertView = LayoutInflater.from(getActivity()).inflate(R.layout
                  .groups_list_head, null);
                TextView headText = (TextView) convertView.findViewById(R.id.group_head_name);
                headText.setText(sectionTitles[section]);
            } else {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout
                  .groups_list_null_head, null);
            }
            return convertView;

        }

    }


    /**
     * Flat employee list used by deptPanel. Pages are appended through addAllContacts, and callers
     * must notify the list themselves after changing it.
     */
    class ContactListAdapter extends BaseAdapter {
        final OrganizationListActivity activity = OrganizationListActivity.this;

        final List<ContactsInfoVO> contacts = new ArrayList<ContactsInfoVO>
          ();

        final View.OnClickListener rowClickListener = new ContactSelectClickListener
          (this);


        /**
         * Empties the list without notifying; a refresh is expected to clear and then add page 1.
         */
        public void clearContacts() {
            contacts.clear();
        }

        public void addAllContacts(Collection<ContactsInfoVO> cons) {
            contacts.addAll(cons);
        }

        public void addContact(ContactsInfoVO contact) {
            contacts.add(contact);
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds rows the same way as MemberSectionAdapter.getItemView, except that the avatar goes
         * through SystemUtil.loadImage and friend buttons get UserProfileClickListener.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout
                  .addgroupmem_layout_item, null);
                holder = new ContactViewHolder();
                holder.avatarView = (ImageView) convertView.findViewById(R.id.contact_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
                holder.addIcon = (ImageView) convertView.findViewById(R.id.iv_addmem);

                holder.addFriendButton = (Button) convertView.findViewById(R.id.btn_add_friend);

                holder.isFriendButton = (Button) convertView.findViewById(R.id.btn_is_friend);

                convertView.setTag(holder);
                convertView.setBackgroundColor(Color.WHITE);

            }

            holder = (ContactViewHolder) convertView.getTag();
            ContactsInfoVO mContact = contacts.get(position);

            holder.nameView.setText(mContact.getUserName());
            String avatarUrl = ApiUrls.getMiddleUserAvatarUrl(mContact.getUserId());
            SystemUtil.loadImage(avatarUrl, holder.avatarView);
            holder.contact = mContact;

            if (selectMode) {
                // Excluded users are cleared of listeners and tags so a recycled row cannot toggle
                // someone else.
                if (getExcludeUserIds().contains(mContact.getUserId())) {
                    holder.addIcon.setOnClickListener(null);
                    convertView.setOnClickListener(null);
                    holder.addIcon.setTag(R.id.tag_msg, null);

                    convertView.setTag(R.id.tag_msg, null);
                    holder.addIcon.setVisibility(View.VISIBLE);
                    holder.addIcon.setBackgroundResource(R.drawable
                      .addmem_noselect);
                } else {
                    holder.addIcon.setVisibility(View.VISIBLE);
                    if (selectedUsers.contains(mContact)) {
                        holder.addIcon.setBackgroundResource
                          (R.drawable.addmem_green);
                    } else {
                        holder.addIcon.setBackgroundResource
                          (R.drawable.addmem_dark);
                    }
                    holder.addIcon.setTag(R.id.tag_msg, mContact);
                    convertView.setTag(R.id.tag_msg, mContact);
                    holder.addIcon.setOnClickListener(getAddClickListener
                      ());
                    convertView.setOnClickListener(getAddClickListener
                      ());
                }

            } else if (friendMode) {

                holder.addIcon.setVisibility(View.GONE);

                if (mContact.getUserId().equals(UserProfileManager.getInstance()
                  .getPersonalInfo().getUserId())) {
                    holder.addFriendButton.setVisibility(View.INVISIBLE);
                    holder.isFriendButton.setVisibility(View.INVISIBLE);

                } else if (ContactHelper.isFriendRelation(mContact.getRelation
                  ())) {
                    holder.addFriendButton.setVisibility(View.INVISIBLE);
                    holder.isFriendButton.setVisibility(View.VISIBLE);
                } else {
                    holder.addFriendButton.setVisibility(View.VISIBLE);
                    holder.isFriendButton.setVisibility(View.INVISIBLE);
                }

                holder.addFriendButton.setTag(R.id.tag_msg, mContact);

                holder.addFriendButton.setOnClickListener(new UserProfileClickListener(this));

                convertView.setOnClickListener(rowClickListener);

            } else {
                holder.addIcon.setVisibility(View.GONE);
                convertView.setOnClickListener(rowClickListener);
            }
            return convertView;
        }

        /**
         * Lazily created and shared by every row of this adapter.
         */
        AddClickListener addClickListener;

        AddClickListener getAddClickListener() {
            if (addClickListener == null) {
                addClickListener = new AddClickListener();
            }
            return addClickListener;
        }

        /**
         * Same toggle as the other add listeners, acting on the activity's shared selectedUsers.
         */
        private class AddClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                final ContactsInfoVO data = (ContactsInfoVO) v.getTag(R.id.tag_msg);
                ImageView icon;
                if (v.getId() == R.id.iv_addmem) {
                    icon = (ImageView) v;
                } else {
                    icon = (ImageView) v.findViewById(R.id.iv_addmem);
                }

                if (SelectMembersIntents.isSingleSelect(getIntent())) {
                    SelectMembersIntents.notifySingleSelected(data);
                } else {
                    if (selectedUsers.contains(data)) {
                        selectedUsers.remove(data);
                    } else {
                        selectedUsers.add(data);
                    }
                    if (selectedUsers.contains(data)) {
                        icon.setBackgroundResource(R.drawable.addmem_green);
                    } else {
                        icon.setBackgroundResource(R.drawable.addmem_dark);
                    }

                    bottomView.setSelectedUsers(selectedUsers);
                }
            }
        }

        class ContactViewHolder {
            ImageView avatarView;
            TextView nameView;
            ImageView addIcon;
            ContactsInfoVO contact;


            Button addFriendButton;

            Button isFriendButton;
        }
    }

    /**
     * One row of OrgAdapter. For TYPE_GROUP, data holds a GroupInfo, and for TYPE_UNASSIGNED it
     * holds a DeptInfo, as the casts in OrgAdapter.getView require. New items default to
     * TYPE_GROUP.
     */
    public static class ListItem {
        Object data;
        Integer type;
        static final int TYPE_GROUP = 1;
        static final int TYPE_UNASSIGNED = 2;

        public ListItem() {
            super();
            this.type = ListItem.TYPE_GROUP;
        }


    }

    /**
     * Department summary. totalCount is compared with the number of loaded employees, and
     * subDeptCount with the number of loaded group rows, to decide when paging ends.
     */
    public static class DeptInfo {
        Integer totalCount;
        String deptId;
        String deptName;
        Integer subDeptCount;
        Integer memberCount;


    }

    /**
     * Sub-department row data. The right arrow is shown when rightIconFlag or count is positive.
     */
    public static class GroupInfo {
        String title;
        Integer count;
        String deptId;

        Integer rightIconFlag;


    }

    /**
     * Adapter for the sub-department list. Each row layout holds both a department row and an
     * unassigned-members row, and exactly one of them is made visible per item type.
     */
    class OrgAdapter extends BaseAdapter {
        final OrganizationListActivity activity = OrganizationListActivity.this;
        final List<ListItem> items = new ArrayList<ListItem>();

        final View.OnClickListener rowClickListener = new DeptItemClickListener2(this);

        public void clearItems() {
            items.clear();
        }

        public void addItem(ListItem item) {
            items.add(item);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Counts TYPE_GROUP rows only, despite its name; updateLoadState compares this count with
         * subDeptCount.
         */
        public int countUnselected() {
            int result = 0;
            for (ListItem item : items) {
                if (item.type == ListItem.TYPE_GROUP) {
                    result += 1;
                }
            }
            return result;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ListItem data = items.get(position);

            // The department row's listener is shared and attached once when the view is inflated.
            // The unassigned row gets a new listener on every bind instead.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout
                  .list_item_organization, null);
                OrgViewHolder holder = new OrgViewHolder();
                holder.deptRow = (SnapFormRow) convertView.findViewById(R.id.formrow1);
                holder.deptRow.setOnClickListener(rowClickListener);
                holder.unassignedRow = (SnapFormRow) convertView.findViewById(R.id.formrow2);
                convertView.setTag(holder);
            }

            switch (data.type) {
                case ListItem.TYPE_GROUP:
                    OrgViewHolder holder = (OrgViewHolder) convertView.getTag();
                    holder.unassignedRow.setVisibility(View.GONE);
                    holder.deptRow.setVisibility(View.VISIBLE);
                    GroupInfo info = (GroupInfo) data.data;
                    holder.deptRow.setText(info.title);
                    String countTip = getActivity().getString(R.string
                      .count_person, info.count);
                    holder.deptRow.setLabel("");
                    // The row's tag carries its GroupInfo for the shared row click listener.
                    holder.deptRow.setTag(info);
                    // Example: flag 0 with count 3 shows the arrow, and flag 0 with count 0 shows
                    // none. Both fields are Integer, so a null value would throw when unboxed.
                    if (info.rightIconFlag > 0 || info.count > 0) {
                        holder.deptRow.setRightImage(ResourcesCompat.getDrawable(getResources
                          (), R.drawable.ricon_more, null));
                    } else {
                        holder.deptRow.setRightImage(null);
                    }
                    break;
                case ListItem.TYPE_UNASSIGNED:
                    holder = (OrgViewHolder) convertView.getTag();
                    holder.unassignedRow.setVisibility(View.VISIBLE);
                    holder.deptRow.setVisibility(View.GONE);

                    DeptInfo deptInfo = (DeptInfo) data.data;
                    holder.unassignedRow.setText(getString(R.string
                      .unasign_org_members));
                    String numberTip = getString(R.string.count_person
                      , deptInfo.memberCount);
                    holder.unassignedRow.setLabel("");
                    holder.unassignedRow.setTag(deptInfo);
                    // The arrow appears only when the department has members directly assigned to
                    // it.
                    if (deptInfo.memberCount > 0) {
                        holder.unassignedRow.setRightImage(ResourcesCompat.getDrawable(getResources
                          (), R.drawable.ricon_more, null));
                    } else {
                        holder.unassignedRow.setRightImage(null);
                    }
                    holder.unassignedRow.setOnClickListener(new 
                      DeptNodeClickListener(this));
                    break;
                default:
                    break;
            }


            return convertView;
        }

        class OrgViewHolder {
            SnapFormRow deptRow, unassignedRow;
        }
    }

    /**
     * Drives the paged sub-department list: the refresh and load-more callbacks request pages, and
     * the response side is expected to call finishLoading, setCurrentInfo and updateLoadState.
     */
    class OrgListController implements XListView.IXListViewListener {
        final OrganizationListActivity activity = OrganizationListActivity.this;
        XListView listView;
        OrgAdapter adapter;
        SnapTitleBar titleBar;

        DeptInfo currentInfo;

        /**
         * One-based page counter; refresh resets it, and load-more advances it before requesting.
         */
        int page = 1;


        public void setTitle(String title) {
            if (titleBar != null) {
                titleBar.setTitle(title);
            }
        }

        /**
         * Binds the title bar and list and enables both pull directions, with no automatic loading
         * at the end. autoRefresh starts the first pull-down refresh.
         */
        public void init() {
            titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
            titleBar.setLeftLayoutClickListener(new RetryClickListener
              (this));

            listView = (XListView) findViewById(R.id.listView1);

            adapter = new OrgAdapter();
            listView.setAdapter(adapter);
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
            listView.setAutoLoadEnable(false);
            listView.setXListViewListener(this);
            listView.setRefreshTime(DateUtils.formatDateTime(new Date()));
            listView.autoRefresh();
        }

        // pull-down refresh
        @Override
        public void onRefresh() {
            // Refresh always restarts at page 1.
            page = 1;
            loadOrganizationPage(getDeptId(), page, SystemUtil.getPageSize());
        }

        // load more
        @Override
        public void onLoadMore() {
            // The page is advanced before the request is sent; updateLoadState steps it back once
            // everything is loaded.
            page += 1;
            loadOrganizationPage(getDeptId(), page, SystemUtil.getPageSize());
        }


        /**
         * Ends both the refresh and the load-more indicators and stamps the current time as the
         * refresh time.
         */
        public void finishLoading() {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setRefreshTime(DateUtils.formatDateTime(new Date()));
        }

        /**
         * Must be called before updateLoadState, which reads subDeptCount from currentInfo.
         */
        public void setCurrentInfo(DeptInfo info) {
            currentInfo = info;
            if (isTitleChanged()) {
                orgPanel.setTitle(currentInfo.deptName);
            }
        }

        /**
         * When the group row count reaches subDeptCount, the page steps back (floored at 1) and
         * load-more is disabled. Example: with subDeptCount 20 and 20 rows loaded after page 2,
         * page becomes 1 and pulling up stops; with 15 rows loaded, load-more stays on.
         */
        public void updateLoadState() {
            if (adapter.countUnselected() == currentInfo.subDeptCount) {
                page -= 1;
                if (page <= 0) {
                    page = 1;
                }
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
        }
    }


    /**
     * Employee counterpart of OrgListController, using listView2 and ContactListAdapter; init
     * makes the list visible and starts a refresh.
     */
    class DeptListController implements XListView.IXListViewListener {
        XListView listView;
        ContactListAdapter adapter;
        SnapTitleBar titleBar;

        DeptInfo currentInfo;
        int page = 1;

        public void init() {


            listView = (XListView) findViewById(R.id.listView2);
            listView.setVisibility(View.VISIBLE);
            adapter = new ContactListAdapter();
            listView.setAdapter(adapter);
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
            listView.setAutoLoadEnable(false);
            listView.setXListViewListener(this);
            listView.setRefreshTime(DateUtils.formatDateTime(new Date()));
            listView.autoRefresh();

        }

        // pull-down refresh
        @Override
        public void onRefresh() {
            // A refresh restarts the employee paging at page 1.
            page = 1;
            loadEmployeePage(getDeptId(), page, SystemUtil.getPageSize());
        }

        // load more
        @Override
        public void onLoadMore() {
            page += 1;
            loadEmployeePage(getDeptId(), page, SystemUtil.getPageSize());
        }


        public void finishLoading() {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setRefreshTime(DateUtils.formatDateTime(new Date()));
        }

        /**
         * Changes the shared title through orgPanel, because only orgPanel holds the title bar.
         */
        public void setCurrentInfo(DeptInfo info) {
            currentInfo = info;
            if (isTitleChanged()) {
                orgPanel.setTitle(currentInfo.deptName);
            }
        }

        public void updateLoadState() {
            // Paging ends when the loaded row count equals totalCount. Example: totalCount 25 and
            // 25 rows loaded disables load-more and steps the page back by one, but never below 1.
            if (adapter.getCount() == currentInfo.totalCount) {
                page -= 1;
                if (page <= 0) {
                    page = 1;
                }
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
        }
    }


    /**
     * Static so that queued messages do not hold the activity; the weak reference lets it be
     * collected, and messages arriving after that are dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<OrganizationListActivity> activityRef;

        ActivityHandler(OrganizationListActivity activity) {
            activityRef = new WeakReference<OrganizationListActivity>
              (activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrganizationListActivity activity = activityRef.get();

            if (activity == null) {
                return;
            }
            // Only select-limit messages are handled, and their obj must be the String to show in
            // the blocking dialog.
            if (msg.what == SelectMembersIntents.selectLimit) {
                String message = (String) msg.obj;
                activity.showBlockingDialog(message);
            }
        }
    }
}
