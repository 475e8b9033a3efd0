/*
 * Lets the user pick contacts from a list grouped into letter sections with pinned headers, plus a
 * side-bar letter index and a search box. Contacts are loaded on worker threads and from a server
 * request. MembersHandler message 1 then backs the list up, sorts it and rebuilds the adapter,
 * which recomputes the section letters. The selection is kept in selectedUsers (shown by the
 * bottom view), in selectedState keyed by user id, and in selectedCount, and these are updated
 * together. checkedMatrix marks rows locked by the excluded-id list. In add-friend (IM) mode
 * nothing loads automatically, and tapping a row opens the contact's detail instead of selecting
 * it. Header entries start other pickers with the current selection, and their result replaces it
 * in onActivityResult.
 */
package com.neusoft.snap.activities.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.department.ExternalDeptsActivity;
import com.neusoft.snap.activities.department.OrganizationListActivity;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.reponse.ContactsResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.ContactsSortComparator;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.PinnedSectionAdapter;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.DeptVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectMembersActivity extends NmafFragmentActivity implements View.OnClickListener {
    /**
     * Used as the request code for every picker started from the header, and the only code
     * onActivityResult handles.
     */
    public static final int REQUEST_CODE = 10;

    SnapTitleBar titleBar;
    PinnedHeaderListView memberListView;
    private SearchEditText filterEdit;
    private SideBar sideBar;
    TextView emptyView;
    ContactsSortComparator pinyinComparator;
    ContactsResponse contactsResponse;
    ContactDao contactsDao;
    ContactsAdapter adapter;
    /**
     * Indexed [section][position inside that section]; true means the row is locked (excluded) and
     * cannot be toggled. The adapter constructor reallocates it.
     */
    private boolean[][] checkedMatrix;
    View headerView;
    private ChatSocketManager imManager;
    private RequestParams searchParams;

    SelectMembersBottomView bottomView;
    private String colleagueListPath = "colleague/all/obtain";

    List<ContactsInfoVO> contacts = new ArrayList<>();

    /**
     * Sorted distinct sort letters of the current list, with "#" always last; the adapter uses its
     * length as the section count.
     */
    String[] sectionLetters = new String[0];
    /**
     * A copy of contacts taken before sorting, and again when the search text is cleared.
     */
    List<ContactsInfoVO> backupContacts = new ArrayList<>();
    ArrayList<ContactsInfoVO> selectedUsers = new ArrayList<>();
    /**
     * User id to selected flag; the adapter seeds false for each listed contact without
     * overwriting ids already present.
     */
    HashMap<String, Boolean> selectedState = new HashMap<>();

    private String deptListPath = "dept/organizations";


    /**
     * 部门列表
     */
    private List<DeptVO> depts = new ArrayList<>();
    private Map<String, List<DeptVO>> deptsByLetter = new HashMap<>();
    int sectionCount = 0;
    int pageCount = 0;

    /**
     * Read from the personal profile; when it is 1, MembersHandler empties the sorted list before
     * building the adapter.
     */
    int selectType = 0;
    boolean hasOuters = false;
    boolean isImMode = false;

    boolean allowDept = true;
    boolean allowExternal = false;

    /**
     * Relative path; requestContacts prefixes it with ApiUrls.getMobileBaseUrl().
     */
    private String friendListPath = "friend/all/obtain";
    boolean autoLoad = true;
    private int selectedCount = 0;

    private ArrayList<String> excludeUserIds = null;
    private List<String> selectUserIds = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode is read from the Intent first, because it decides below whether contacts load and
        // later how rows react to taps.
        isImMode = SelectMembersIntents.isAddFriendMode(getIntent());
        setContentView(R.layout.activity_select_members);
        SelectMembersIntents.pushActivity(this);
        // Created before loadLocalContacts starts its worker thread below.
        messageHandler = new MembersHandler(this);
        contactsDao = new ContactDao(this);
        pinyinComparator = new ContactsSortComparator();
        initViews();
        bindListeners();
        // Uses the default portrait for an empty URI or a failed load, caches in memory and on
        // disk, decodes with power-of-two subsampling, and uses RGB_565, which takes two bytes per
        // pixel instead of four for ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder().showStubImage(0)
                .showImageForEmptyUri(R.drawable.default_portrait).showImageOnFail(R.drawable.default_portrait)
                .cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
        // The first adapter is built over the still-empty list. sectionLetters then becomes just
        // ["#"] and checkedMatrix is 1 by 0.
        adapter = new ContactsAdapter(this, contacts);
        memberListView.setAdapter(adapter);
        bottomView.setSelectedUsers(selectedUsers);
        // In IM mode the list stays empty until a search fills it.
        if (!isImMode) {
            loadLocalContacts();
            requestContacts(friendListPath, true);
        }
        imManager = ChatSocketManager.getInstance();
        // The callback is only registered when a current group id exists. That id is kept in
        // loginUserId so onDestroy removes the callback only if it was added.
        if (StringUtils.isNotEmpty(SelectMembersIntents.getCurrentGroupId())) {
            loginUserId = SelectMembersIntents.getCurrentGroupId();
            imManager.addTopicCallback(imListener);
        }
    }

    /**
     * Reads "myExcludeUserIds" once and caches it, falling back to an empty list so callers never
     * get null; getItemView calls this for every row.
     */
    public ArrayList<String> getExcludeUserIds() {
        if (excludeUserIds == null) {
            Intent intent = getIntent();
            excludeUserIds = intent.getStringArrayListExtra("myExcludeUserIds");
        }
        if (excludeUserIds == null) {
            excludeUserIds = new ArrayList<>();
        }
        return excludeUserIds;
    }

    /**
     * Same lazy, null-free pattern for the preselected ids in "mySelectUserIds".
     */
    public List<String> getSelectUserIds() {
        if (selectUserIds == null) {
            Intent intent = getIntent();
            selectUserIds = intent.getStringArrayListExtra("mySelectUserIds");
        }
        if (selectUserIds == null) {
            selectUserIds = new ArrayList<>();
        }
        return selectUserIds;
    }

    /**
     * May return null, in which case initViews keeps the layout's title.
     */
    String getTitleText() {
        Intent intent = getIntent();
        return intent.getStringExtra("myTitle");
    }

    /**
     * 画面主要view的初始化
     */
    private void initViews() {
        titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new ConfirmClickListener(this));
        String title = getTitleText();
        if (title != null) {
            titleBar.setTitle(title);
        }

        memberListView = (PinnedHeaderListView) findViewById(R.id.addgroupmember_list);

        filterEdit = (SearchEditText) findViewById(R.id.addgroupmem_filter_edit);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        bottomView = (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
        if (selectedUsers != null && selectedUsers.size() > 0) {
            bottomView.setSelectedUsers(selectedUsers);
        }
        emptyView = (TextView) findViewById(R.id.title_layout_no_groupmember);

        // Inflated without a parent, because the list view takes ownership when addHeaderView is
        // called.
        headerView =
                LayoutInflater.from(getActivity()).inflate(
                        R.layout.select_members_listview_head, null);
        View tipView = headerView.findViewById(R.id.contact_tip);
        //按组织
        View deptView = headerView.findViewById(R.id.ll_dept);
        deptView.setOnClickListener(this);
        //自定义群组
        View customGroupView = headerView.findViewById(R.id.ll_group);
        customGroupView.setOnClickListener(this);
        //外部团队
        View externalView = headerView.findViewById(R.id.ll_external);
        externalView.setOnClickListener(this);
        //联系人
        View contactView = headerView.findViewById(R.id.ll_contact);
        contactView.setOnClickListener(this);
        View deptlineView = headerView.findViewById(R.id.spliter_line_dept);
        View customGrouplineView = headerView.findViewById(R.id.spliter_line_group);
        TextView externalNameView = (TextView) headerView.findViewById(R.id.ll_external_name);

        selectType = UserProfileManager.getInstance().getPersonalInfo().getType();
        hasOuters = UserProfileManager.getInstance().getPersonalInfo().isHasOuters();
        allowDept = UserProfileManager.getInstance().isDisplayOrganization();
        allowExternal = UserProfileManager.getInstance().isEnableFriend();
        //默认都不显示，多余的view
        tipView.setVisibility(View.GONE);
        deptView.setVisibility(View.GONE);
        customGroupView.setVisibility(View.GONE);
        externalView.setVisibility(View.GONE);
        contactView.setVisibility(View.GONE);
        deptlineView.setVisibility(View.GONE);
        customGrouplineView.setVisibility(View.GONE);
        customGroupView.setOnClickListener(this);
        // onCreate calls initViews before setAdapter. This order matters because older Android
        // ListView versions only accept header views added before the adapter is set.
        memberListView.addHeaderView(headerView);
    }

    private void bindListeners() {
        bottomView.setSaveButtonOnClickListener(new SelectedUsersClickListener(this));
        SelectedUserRemoveListener itemClickListener = new SelectedUserRemoveListener(this);
        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));
        filterEdit.addTextChangedListener(new SearchTextWatcher(this));
        bottomView.setOnItemClickListener(itemClickListener);
    }

    private void fetchUserInfo(String userId) {
        ApiClient.postMain(userId, null, new ContactsLoadCallback(this));
    }

    /**
     * Holds the activity only weakly. Message 1 means new contact data is in contacts; message 6
     * shows a dismissable dialog whose text is in msg.obj.
     */
    class MembersHandler extends Handler {
        WeakReference<SelectMembersActivity> activityRef;

        MembersHandler(SelectMembersActivity activity) {
            activityRef = new WeakReference<SelectMembersActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SelectMembersActivity activity = activityRef.get();
            // Messages arriving after the activity has been collected are dropped.
            if (activity != null) {
                if (msg.what == 1) {
                    // An empty result leaves the current adapter untouched.
                    if (contacts.size() > 0) {
                        // The backup is filled before sorting, so it keeps the order in which
                        // contacts were loaded.
                        backupContacts.clear();
                        backupContacts.addAll(contacts);
                        Collections.sort(contacts, pinyinComparator);
                        if (selectType == 1) {
                            contacts.clear();
                        }
                        // A new adapter is built instead of calling notify. Its constructor
                        // recomputes sectionLetters, resizes checkedMatrix to the new list and
                        // seeds selectedState for new ids.
                        adapter = new ContactsAdapter(SelectMembersActivity.this, contacts);
                        memberListView.setAdapter(adapter);
                        bottomView.refresh();
                    }
                } else if(msg.what==6) {
                    String text = (String)msg.obj;
                    showDismissableDialog(text);
                }
            }
        }
    }

    Handler messageHandler;

    /**
     * Empties the shared list on the calling thread, then fills it on a new thread through
     * LoadDbContactsTask.
     */
    private void loadLocalContacts() {
        if (contacts.size() > 0) {
            contacts.clear();
        }
        new Thread(new LoadDbContactsTask(this)).start();
    }

    /**
     * Sends the logged-in user's id as "userId" to the base URL plus the given path; needCache is
     * passed on to MemberListCallback.
     */
    private void requestContacts(String url, boolean needCache) {
        RequestParams params = new RequestParams();
        params.put("userId", UserProfileManager.getInstance().getUserId());
        String fullUrl = ApiUrls.getMobileBaseUrl() + url;
        MemberListCallback callback = new MemberListCallback(this, needCache);
        ApiClient.post(fullUrl, params, callback);
    }

    /**
     * Same clear-then-load pattern as loadLocalContacts, but uses LoadLocalContactsTask.
     */
    private void reloadContacts() {
        if (contacts.size() > 0) {
            contacts.clear();
        }
        new Thread(new LoadLocalContactsTask(this)).start();
    }

    /**
     * For each preselected id, the first contact with that id is appended to selectedUsers and
     * marked true. Ids with no matching contact are skipped, and selectedUsers is not cleared
     * first. Example: ids [a, b, x] against contacts holding a and b adds a and b, and
     * selectedCount becomes 2.
     */
    final void restoreSelected() {
        List<String> selectedUserIds = getSelectUserIds();
        if ((contacts != null) && (contacts.size() > 0) && (selectedUserIds != null)
                && (selectedUserIds.size() > 0)) {
            for (int i = 0; i < selectedUserIds.size(); i++) {
                for (ContactsInfoVO contact : contacts) {
                    if (contact.getUserId().equals(selectedUserIds.get(i))) {
                        selectedUsers.add(contact);
                        selectedState.put(contact.getUserId(), true);
                        break;
                    }
                }
                selectedCount = selectedUsers.size();
            }
        }
    }

    /**
     * Posts the refresh to the UI thread, so network callbacks can call it.
     */
    public void refreshList(String finalQuery, List<ContactsInfoVO> contactsVOs) {
        getActivity().runOnUiThread(new RefreshMemberListTask(this, finalQuery, contactsVOs));
    }


    /**
     * Empty text restores the full list from contacts without a request. Other text goes to the
     * server: IM mode, or friends disabled, uses the IM search URL with "q" plus a current-millis
     * "_" value; otherwise the friend search URL is used with only "q".
     */
    final void search(String constraint) {
        if (TextUtils.isEmpty(constraint)) {
            backupContacts.clear();
            backupContacts.addAll(contacts);
            // The adapter can be null before onCreate sets it, so the refresh is skipped then.
            if (adapter != null) {
                refreshList(constraint, backupContacts);
            }
            emptyView.setVisibility(View.GONE);
        } else {
            searchParams = new RequestParams();
            String url = "";
            if (isImMode) {
                url = ApiUrls.getImSearchUrl();
                searchParams.put("q", constraint);
                searchParams.put("_", System.currentTimeMillis() + "");
            } else {
                if (UserProfileManager.getInstance().isEnableFriend()) {
                    url = ApiUrls.getFriendSearchUrl();
                    searchParams.put("q", constraint);
                } else {
                    url = ApiUrls.getImSearchUrl();
                    searchParams.put("q", constraint);
                    searchParams.put("_", System.currentTimeMillis() + "");
                }
            }

            // The constraint is given to the callback along with the request.
            ApiClient.post2(url, searchParams, new FetchUsersCallback(this, constraint));
        }
    }

    private DisplayImageOptions imageOptions = null;

    /**
     * Collects the distinct sort letters through map keys (the stored index is not read), drops
     * "#", sorts the rest and appends "#" last. Example: letters B, A, #, B give ["A", "B", "#"].
     * "#" is appended even when no contact has it, and that section then has size 0.
     */
    void buildSectionLetters(List<ContactsInfoVO> contacts) {
        Map<String, Integer> sectionMap = new HashMap<String, Integer>();
        int sz = contacts.size();
        for (int i = 0; i < sz; i++) {
            sectionMap.put(contacts.get(i).getSortLetters(), i);
        }
        Iterator<String> it = sectionMap.keySet().iterator();
        List<String> sections = new ArrayList<>();
        while (it.hasNext()) {
            String k = it.next();
            if (k.equals("#")) {
                continue;
            }
            sections.add(k);
        }
        Collections.sort(sections);
        // The extra slot is kept for "#"; toArray fills only the first sections.size() slots.
        sectionLetters = new String[sections.size() + 1];
        sections.toArray(sectionLetters);

        sectionLetters[sectionLetters.length - 1] = "#";
    }

    /**
     * Linear scan that keeps list order, so a row's position is its index within the contacts
     * sharing that letter. It runs again for every section size and row lookup.
     */
    private List<ContactsInfoVO> getContactsByLetter(List<ContactsInfoVO> contacts, String letter) {
        List<ContactsInfoVO> localList = new ArrayList<>();
        int sz = contacts.size();
        for (int i = 0; i < sz; i++) {
            if (letter.equals(contacts.get(i).getSortLetters())) {
                localList.add(contacts.get(i));
            }
        }

        return localList;
    }

    private class ContactViewHolder {
        CircleImageView avatar;
        TextView nameText;
        ImageView addIcon;
    }

    /**
     * Sections come from the outer sectionLetters. Each row is found by filtering the list by the
     * section's letter, not by a flat index.
     */
    final class ContactsAdapter extends PinnedSectionAdapter implements SectionIndexer {
        private List<ContactsInfoVO> contacts;
        private Context context;

        private ContactsInfoVO currentContact = null;


        /**
         * Sizing the matrix at sections by total contacts is always big enough, because no section
         * can hold more rows than the whole list.
         */
        public ContactsAdapter(Context context, List<ContactsInfoVO> list) {
            this.context = context;
            this.contacts = list;
            buildSectionLetters(list);
            int[] dims = {sectionLetters.length, list.size()};
            checkedMatrix = new boolean[dims[0]][dims[1]];
            int count = contacts.size();
            for (int i = 0; i < count; i++) {
                // Existing entries are left as they are, so selections survive an adapter rebuild.
                if (!selectedState.containsKey(contacts.get(i).getUserId())) {
                    selectedState.put(contacts.get(i).getUserId(), false);
                }
            }
        }

        /**
         * Swaps the list and rebuilds sectionLetters; it does not touch selectedState or
         * checkedMatrix.
         */
        public void updateContacts(List<ContactsInfoVO> data) {
            contacts = data;
            buildSectionLetters(contacts);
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
            return sectionLetters.length;
        }

        @Override
        public int getSectionSize(int section) {
            return sectionLetters.length > 0 ? getContactsByLetter(contacts, sectionLetters[section]).size() : 0;
        }

        /**
         * A section with no rows gets the empty header layout, for example "#" when no contact
         * sorts under it. convertView is not reused here.
         */
        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            int count = getSectionSize(section);
            View view;
            if (count > 0) {
                view = LayoutInflater.from(context).inflate(R.layout.groups_list_head, null);
                TextView tv = (TextView) view.findViewById(R.id.group_head_name);
                tv.setText(sectionLetters[section]);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.groups_list_null_head, null);
            }

            return view;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            ContactViewHolder holder;
            if (convertView == null) {
                holder = new ContactViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.addgroupmem_layout_item, null);
                holder.avatar = (CircleImageView) convertView
                        .findViewById(R.id.contact_icon);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.user_name);
                holder.addIcon = (ImageView) convertView
                        .findViewById(R.id.iv_addmem);

                convertView.setTag(holder);
            } else {
                holder = (ContactViewHolder) convertView.getTag();
            }

            // Picks the position-th contact among those with this section's letter.
            currentContact = getContactsByLetter(contacts, sectionLetters[section]).get(position);
            ImageLoader.getInstance().displayImage(ApiUrls.getMiddleUserAvatarUrl(currentContact.getUserId()), holder.avatar, imageOptions);
            holder.nameText.setText(currentContact.getUserName());

            List<String> excludeUserIds = getExcludeUserIds();

            // Excluded ids lock their cell. Nothing here sets a cell back to false, so a lock
            // stays until the adapter is rebuilt.
            for (int i = 0; i < excludeUserIds.size(); i++) {
                if (currentContact.getUserId().equals(excludeUserIds.get(i))) {
                    checkedMatrix[section][position] = true;
                }
            }

            // Locked rows show the no-select icon and lose their row click.
            if(checkedMatrix[section][position]) {
                holder.addIcon.setVisibility(View.VISIBLE);
                holder.addIcon.setBackgroundResource(R.drawable.addmem_noselect);
                convertView.setOnClickListener(null);
            } else {
                holder.addIcon.setVisibility(View.VISIBLE);
                // A contact with no state entry is drawn as unselected.
                if ((selectedState == null) || (currentContact == null)
                        || (selectedState.get(currentContact.getUserId()) == null)) {
                    holder.addIcon.setBackgroundResource(R.drawable.addmem_dark);
                } else {
                    if (selectedState.get(currentContact.getUserId())) {
                        holder.addIcon.setBackgroundResource(R.drawable.addmem_green);
                    } else {
                        holder.addIcon.setBackgroundResource(R.drawable.addmem_dark);
                    }
                }
                // Both the icon and the whole row toggle the same section and position.
                holder.addIcon.setOnClickListener(new IndexClickListener(this, section, position));

                final ImageView thisView = holder.addIcon;
                convertView.setOnClickListener(new ViewIndexClickListener(this, thisView, section, position));
            }

            // IM mode hides the icon and replaces the row click set above, including on locked
            // rows.
            if (isImMode) {
                holder.addIcon.setVisibility(View.GONE);
                final ImageView thisView = holder.addIcon;
                convertView.setOnClickListener(new ViewIndexClickHandler(this, thisView, section, position));
            }

            return convertView;
        }

        /**
         * IM mode opens the contact's detail screen. Single-select mode marks the icon and reports
         * the contact through SelectMembersIntents. Otherwise the stored flag is flipped, and
         * selectedUsers, selectedCount and the bottom view are updated with it. The unboxing on
         * the flag relies on the constructor having seeded an entry for every listed contact.
         */
        public void toggleSelection(View v, int section, int position) {
            if (isImMode) {
                ContactHelper.ContactDetailArgs args = new ContactHelper.ContactDetailArgs();
                ContactsInfoVO userInfo = getContactsByLetter(contacts, sectionLetters[section]).get(position);
                String userId = userInfo.getUserId();
                args.setUserId(userId);
                ContactHelper.openContactDetail(context, args);
            } else if (SelectMembersIntents.isSingleSelect(getIntent())) {
                ContactsInfoVO contact = getContactsByLetter(contacts, sectionLetters[section]).get(position);
                v.setBackgroundResource(R.drawable.addmem_green);
                SelectMembersIntents.notifySingleSelected(contact);
            } else {
                if (selectedState.get(getContactsByLetter(contacts, sectionLetters[section]).get(position).getUserId())) {
                    v.setBackgroundResource(R.drawable.addmem_dark);
                    selectedState.put(getContactsByLetter(contacts, sectionLetters[section]).get(position).getUserId(), false);
                    selectedUsers.remove(getContactsByLetter(contacts, sectionLetters[section]).get(position));
                    selectedCount--;
                    bottomView.setSelectedUsers(selectedUsers);
                } else {
                    v.setBackgroundResource(R.drawable.addmem_green);
                    selectedState.put(getContactsByLetter(contacts, sectionLetters[section]).get(position).getUserId(), true);
                    selectedUsers.add(getContactsByLetter(contacts, sectionLetters[section]).get(position));
                    selectedCount++;
                    bottomView.setSelectedUsers(selectedUsers);
                }
            }
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * The section value is compared as a character code against the first character of the
         * upper-cased sort letter. For 66 ('B') it returns the index in the flat list of the first
         * contact whose letter starts with B, or -1 if none does.
         */
        @Override
        public int getPositionForSection(int section) {
            int lastIndex = contacts.size();

            for (int i = 0; i < lastIndex; i++) {
                ContactsInfoVO p = contacts.get(i);
                String alpha = p.getSortLetters().toUpperCase();
                char firstChar = alpha.charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The department entry only sends a request. The other three entries start a picker that
        // carries the mode, the select limits and the current selection, and the result comes back
        // under REQUEST_CODE.
        if (id == R.id.ll_dept) {
            loadMyDepts();
        } else if (id == R.id.ll_group) {
            Intent intent = new Intent();
            intent.setClass(getActivity(),
                    OrganizationListActivity.class);
            intent.putExtra("deptId", "");
            if (isImMode) {
                SelectMembersIntents.setAddFriendMode(intent);
            } else {
                SelectMembersIntents.setSelectMode(intent);
            }
            SelectMembersIntents.copySelectLimits(getIntent(), intent);
            // Sends the current selection so the next picker opens with it; the same extra name
            // carries the result back.
            intent.putParcelableArrayListExtra("mySelectUserVOs", selectedUsers);
            startActivityForResult(intent, REQUEST_CODE);
        } else if (id == R.id.ll_external) {
            Intent intent = new Intent();
            intent.setClass(getActivity(),
                    ExternalDeptsActivity.class);
            if (isImMode) {
                SelectMembersIntents.setAddFriendMode(intent);
            } else {
                SelectMembersIntents.setSelectMode(intent);
            }
            SelectMembersIntents.copySelectLimits(getIntent(), intent);
            intent.putParcelableArrayListExtra("mySelectUserVOs", selectedUsers);
            startActivityForResult(intent,  REQUEST_CODE);
        } else if (id == R.id.ll_contact) {
            Intent intent = new Intent();
            intent.setClass(getActivity(),
                    ExternalDeptsActivity.class);
            if (isImMode) {
                SelectMembersIntents.setAddFriendMode(intent);
            } else {
                SelectMembersIntents.setSelectMode(intent);
            }
            SelectMembersIntents.copySelectLimits(getIntent(), intent);
            intent.putParcelableArrayListExtra("mySelectUserVOs", selectedUsers);
            startActivityForResult(intent, REQUEST_CODE);

        }
    }

    /**
     * Requests outer departments with empty parameters; ExternalDeptCallback handles the response.
     */
    public void loadOuterDepts() {
        ApiClient.postMain("dept/outer", new RequestParams(),
                new ExternalDeptCallback(this));
    }

    /**
     * Requests the user's own departments; DeptListCallback handles the response.
     */
    public void loadMyDepts() {
        ApiClient.postMain("dept/mydepts", new RequestParams(),
                new DeptListCallback(this));
    }

    /**
     * 返回接收数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                // The returned list replaces the current selection. Each known id
                // is then marked true only if it appears in that list. Ids not already in
                // selectedState are not added.
                if (resultCode == RESULT_OK) {
                    // The extra may be absent, in which case the bottom view gets null and the
                    // state loop below is skipped.
                    selectedUsers = data.getParcelableArrayListExtra("mySelectUserVOs");
                    bottomView.setSelectedUsers(selectedUsers);
                    if (selectedUsers != null) {
                        for (Map.Entry<String, Boolean> entry : selectedState.entrySet()) {
                            String key = entry.getKey();
                            boolean flag = false;
                            for (ContactsInfoVO contactsInfoVO : selectedUsers) {
                                if (key.equals(contactsInfoVO.getUserId())) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag) {
                                selectedState.put(key, true);
                            } else {
                                selectedState.put(key, false);
                            }
                        }
                        // Redraws rows so the icons match the updated state.
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the current group id set in onCreate; when non-empty, a topic callback is registered.
     */
    String loginUserId = "";
    private ImSender imListener = new GroupChangeSubscriber(this);

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets RESULT_CANCELED and calls finish.
        cancelSelection();
    }

    @Override
    protected void onDestroy() {
        // Removes the callback only when onCreate added it, keeping registration and removal
        // paired.
        if (StringUtils.isNotEmpty(loginUserId)) {
            imManager.removeTopicCallback(imListener);
        }
        // Clears the static select callback and activity stack in SelectMembersIntents so they do
        // not outlive this screen.
        SelectMembersIntents.setSelectCallback((ContactSelectBase)null);
        SelectMembersIntents.clearActivityStack();
        super.onDestroy();
    }

    final void cancelSelection() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
