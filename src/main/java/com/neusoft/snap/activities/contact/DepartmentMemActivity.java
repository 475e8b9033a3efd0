/*
 * Shows one department's members as a sectioned list: a pinned leaders section first, then one
 * section per sort letter with "#" last, beside a letter side bar, a search box and
 * pull-to-refresh. onCreate reads the intent, wires views and listeners, then posts the deptId to
 * the employees endpoint with a DeptMemberCallback. Searching re-filters the leader and member
 * lists and hands them to the adapter. In select mode rows toggle entries in selectedMembers,
 * which the bottom bar mirrors and which is returned when the activity finishes. Otherwise a row
 * opens that person's contact detail.
 */
package com.neusoft.snap.activities.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.reponse.DeptMemberResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CharacterParser;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.PinnedSectionAdapter;
import com.neusoft.snap.views.RefreshableView;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 获取部门和部门成员，显示成员列表
 */
public class DepartmentMemActivity extends NmafFragmentActivity {
    String deptEmployeesUrl = "dept/employees/view";
    private SearchEditText filterEdit;
    PinnedHeaderListView memberList;
    RefreshableView refreshableView;
    List<ContactsInfoVO> allMembers = null;
    List<ContactsInfoVO> leaders = null;
    List<ContactsInfoVO> members = null;
    String[] sectionLetters = new String[0];
    String keyword = "";
    String filterKeyword = "";
    ArrayList<ContactsInfoVO> selectedMembers = new ArrayList<>();
    private String deptName;
    /**
     * Reads the "deptName" extra on first use and caches it. If the extra is missing the field
     * stays null, so each later call reads the intent again.
     */
    public String getDeptName() {
        if (deptName == null) {
            deptName = getIntent().getStringExtra("deptName");
        }
        return deptName;
    }

    private CharacterParser characterParser;
    private SortLetterComparator sortComparator;
    private SideBar sideBar;
    private RequestParams requestParams;
    DeptMemberResponse deptMemberResponse;
    String deptId;
    private HashMap<String, Integer> letterPositions;
    MemberListAdapter adapter;
    Handler handler;
    SelectMembersBottomView bottomView;
    private ArrayList<String> excludedUserIds = null;

    /**
     * Lazily reads the "myExcludeUserIds" extra and falls back to an empty list. Callers such as
     * getItemView can then call contains() without a null check, and the same list instance is
     * returned from then on.
     */
    public ArrayList<String> getExcludedUserIds() {
        if (excludedUserIds == null) {
            excludedUserIds = getIntent().getStringArrayListExtra("myExcludeUserIds");
        }
        if (excludedUserIds == null) {
            excludedUserIds = new ArrayList<>();
        }
        return excludedUserIds;
    }
    boolean selectMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.department_mem_layout);
        // The handler holds this activity only through a weak reference; its message 1 refreshes
        // the list and ends pull-to-refresh.
        handler = new ActivityHandler(this);
        selectMode = SelectMembersIntents.isSelectMode(getIntent());
        // Registration with SelectMembersIntents happens only in select mode and is undone in
        // onDestroy, so the two must stay paired.
        if (selectMode) {
            SelectMembersIntents.pushActivity(this);
        }

        characterParser = CharacterParser.getInstance();
        sortComparator = new SortLetterComparator();

        // initViews must run before initListeners, because the listeners are attached to views
        // that initViews looks up.
        initViews();
        initListeners();

        deptId = getIntent().getStringExtra("deptId");
        // The third argument is passed to DeptMemberCallback as its refresh flag.
        loadDeptMembers(deptEmployeesUrl, deptId, true);
    }
    private void initViews() {
        SnapTitleBar bar = (SnapTitleBar) findViewById(R.id.title_bar);
        if (StringUtils.isNotEmpty(getDeptName())) bar.setTitle(getDeptName());
        bar.setLeftLayoutClickListener(new BackClickListener(this));

        filterEdit = (SearchEditText) findViewById(R.id.filter_edit);
        memberList = (PinnedHeaderListView) findViewById(R.id.departmem_list);
        refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        // In select mode bottomView must be assigned before restoreSelectedMembers, which pushes
        // the restored list into it.
        if (selectMode) {
            bottomView = (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
            restoreSelectedMembers();
            bottomView.setSaveButtonOnClickListener(new DepartmentShareClickListener(this));
            bottomView.setOnItemClickListener(new RemoveItemListener(this));
        }
    }
    private void initListeners() {
        sideBar.setOnTouchingLetterChangedListener(new LetterIndexListener(this));

        refreshableView.setOnRefreshListener(new DepartmentRefreshListener(this), 0);

        filterEdit.addTextChangedListener(new SearchTextWatcher2(this));
    }

    /**
     * Creates a fresh RequestParams on every call, so a pull-to-refresh reload sends only the
     * current deptId.
     */
    void loadDeptMembers(String url, String deptId, boolean refresh) {
        requestParams = new RequestParams();
        requestParams.put("deptId", deptId);
        ApiClient.postMain(url, requestParams, new DeptMemberCallback(this, refresh));
    }

    /**
     * An empty keyword reuses the leaders and members lists themselves, so the sorts below reorder
     * those lists in place. Any other keyword keeps a person if the keyword occurs anywhere in the
     * name, or if characterParser.getSelling(name) starts with it. For example, with "li", a
     * person is kept when getSelling of their name begins with "li", even if the name does not
     * contain "li". Both results are sorted with SortLetterComparator before the adapter gets
     * them.
     */
    void filterMembers(String keyword) {
        List<ContactsInfoVO> filteredLeaders = new ArrayList<ContactsInfoVO>();
        List<ContactsInfoVO> filteredMembers = new ArrayList<ContactsInfoVO>();

        if (TextUtils.isEmpty(keyword)) {
            filteredLeaders = leaders;
            filteredMembers = members;
        } else {
            filteredLeaders.clear();
            filteredMembers.clear();
            for (ContactsInfoVO member : leaders) {
                String name = member.getUserName();
                if (name.indexOf(keyword.toString()) != -1
                        || characterParser.getSelling(name).startsWith(keyword.toString())) {
                    filteredLeaders.add(member);
                }
            }
            for (ContactsInfoVO member : members) {
                String name = member.getUserName();
                if (name.indexOf(keyword.toString()) != -1
                        || characterParser.getSelling(name).startsWith(keyword.toString())) {
                    filteredMembers.add(member);
                }
            }
        }
        Collections.sort(filteredLeaders, sortComparator);
        Collections.sort(filteredMembers, sortComparator);
        //更新显示
        if (adapter != null) adapter.refreshData(filteredLeaders, filteredMembers);
        if (filteredLeaders.size() == 0 && filteredMembers.size() == 0) {

        }
    }

    /**
     * Maps each sort letter to the index of its last occurrence, because later put calls overwrite
     * earlier ones. It then collects every letter except "#", sorts them by natural String order
     * and appends "#" as the final slot. For letters A, C, #, A the result is ["A", "C", "#"]. An
     * empty list gives ["#"], so "#" is always present whether or not any member has it.
     */
    void buildSectionIndex(List<ContactsInfoVO> allMembers) {
        letterPositions = new HashMap<>();

        int size = allMembers.size();
        for (int i = 0; i < size; i++) {
            ContactsInfoVO member = allMembers.get(i);
            String sortLetter = member.getSortLetters();
            letterPositions.put(sortLetter, i);
        }

        Iterator<String> it = letterPositions.keySet().iterator();
        List<String> sortLetters = new ArrayList<>();
        while (it.hasNext()) {
            String letter = it.next();
            if (!letter.equals("#")) {
                sortLetters.add(letter);
            }
        }
        //排序
        Collections.sort(sortLetters);
        //向sectionLetters赋值
        int length = sortLetters.size();
        sectionLetters = new String[length + 1];
        // The array has one spare slot, so toArray fills the first length entries and leaves the
        // last for "#".
        sortLetters.toArray(sectionLetters);

        sectionLetters[sectionLetters.length - 1] = "#";
    }

    /**
     * Orders by sort letter, with "@" before everything and "#" after everything. For example, "@"
     * vs "B" gives -1, "#" vs "A" gives 1, and "C" vs "A" falls through to String.compareTo. Equal
     * letters are checked first, so "@" vs "@" and "#" vs "#" both give 0.
     */
    private class SortLetterComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByLetters((ContactsInfoVO) lhs, (ContactsInfoVO) rhs);
        }

        public int compareByLetters(ContactsInfoVO lhs, ContactsInfoVO rhs) {
            if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
                return 0;
            } else if (lhs.getSortLetters().equals("@")
                    || rhs.getSortLetters().equals("#")) { // 因为"@"<"A<...<Z<"#";
                return -1;
            } else if (lhs.getSortLetters().equals("#")
                    || rhs.getSortLetters().equals("@")) {
                return 1;
            } else {
                return lhs.getSortLetters().compareTo(rhs.getSortLetters());
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Pops from SelectMembersIntents before super.onDestroy, mirroring the push in onCreate.
        if (selectMode) {
            SelectMembersIntents.popActivity(this);
        }
        super.onDestroy();
    }

    /**
     * Section 0 is the leaders list. Section k (k ≥ 1) shows the members whose sort letter is
     * sectionLetters[k - 1]. These adapter fields shadow the activity fields of the same names,
     * and the adapter's own buildSectionIndex fills them.
     */
    class MemberListAdapter extends PinnedSectionAdapter {
        private Context context;
        private HashMap<String, Integer> letterPositions;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions imageOptions;
        private String[] sectionLetters = new String[0];
        private int groupCount = 0;
        private List<ContactsInfoVO> allLeaders = null;
        private List<ContactsInfoVO> leaders = null;
        private List<ContactsInfoVO> members = null;

        public MemberListAdapter(Context context, List<ContactsInfoVO> allLeaders,
                                 List<ContactsInfoVO> leaders, List<ContactsInfoVO> members) {
            this.context = context;

            this.allLeaders = allLeaders;
            this.leaders = leaders;
            this.members = members;

            imageOptions = new DisplayImageOptions.Builder()
                    .showStubImage(0)
                    .showImageForEmptyUri(R.drawable.default_portrait)
                    .showImageOnFail(R.drawable.default_portrait)
                    .cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            buildSectionIndex(this.members);
            // One extra section is added for the leaders. For members with letters [B, A, B],
            // sectionLetters is ["A", "B", "#"] and groupCount is 4.
            groupCount = sectionLetters.length + 1;
        }

        /**
         * Replaces the leaders and members shown, rebuilds the letter sections from the new
         * members and redraws. The allLeaders field keeps the list given to the constructor.
         */
        public void refreshData(List<ContactsInfoVO> allLeaders, List<ContactsInfoVO> members) {
            this.leaders = allLeaders;
            this.members = members;

            buildSectionIndex(this.members);
            groupCount = sectionLetters.length + 1;

            notifyDataSetChanged();
        }

        @Override
        public Object getItem2(int groupPosition, int itemPosition) {
            return itemPosition;
        }

        @Override
        public long getItemId2(int groupPosition, int itemPosition) {
            return itemPosition;
        }

        @Override
        public int getSectionCount() {
            return groupCount;
        }

        @Override
        public int getSectionSize(int section) {
            // Letter sections are counted by re-filtering members on every call. For members [A,
            // B, A], section 1 ("A") has size 2, section 2 ("B") has size 1 and section 3 ("#")
            // has size 0.
            return (section == 0 ? leaders.size() : (groupCount > 1 ? getMembersBySection(sectionLetters[section - 1]).size() : 0));
        }

        @Override
        public View getItemView(int groupPosition, int itemPosition, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.addgroupmem_layout_item, null);
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.contact_icon);
                holder.addView = (ImageView) convertView.findViewById(R.id.iv_addmem);
                holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ContactsInfoVO member;
            // The row's member is looked up from the current lists on each bind, so a row position
            // always reflects the latest refreshData.
            if (groupPosition == 0) {
                member = leaders.get(itemPosition);
            } else {
                member = getMembersBySection(sectionLetters[groupPosition - 1]).get(itemPosition);
            }
            loadAvatar(member.getAvatarUrl(), holder.avatar);
            holder.nameView.setText(member.getUserName());
            if (selectMode) {
                // Excluded users get their listeners and member tags cleared, because a recycled
                // view may still carry them from a selectable row. INVISIBLE keeps the icon's
                // space so rows stay aligned.
                if (getExcludedUserIds().contains(member.getUserId())) {
                    holder.addView.setOnClickListener(null);
                    convertView.setOnClickListener(null);
                    holder.addView.setTag(R.id.tag_msg, null);
                    convertView.setTag(R.id.tag_msg, null);
                    holder.addView.setVisibility(View.INVISIBLE);
                } else {
                    holder.addView.setVisibility(View.VISIBLE);
                    if (selectedMembers.contains(member)) {
                        holder.addView.setBackgroundResource(R.drawable.addmem_green);
                    } else {
                        holder.addView.setBackgroundResource(R.drawable.addmem_dark);
                    }
                    Log.d("snap_im_test", "user_id:" + member.getUserId() + " " + selectedMembers.contains(member) + " " + String.valueOf(selectedMembers));
                    // The member is tagged on both the icon and the whole row, so the one shared
                    // SelectClickListener can find it whichever view was tapped.
                    holder.addView.setTag(R.id.tag_msg, member);
                    convertView.setTag(R.id.tag_msg, member);
                    holder.addView.setOnClickListener(getSelectListener());
                    convertView.setOnClickListener(getSelectListener());
                }
            } else {
                // Outside select mode the icon is removed from layout, and each bind attaches a
                // new listener carrying this row's section and position.
                holder.addView.setVisibility(View.GONE);
                convertView.setOnClickListener(new ItemClickListener(groupPosition, itemPosition));
            }
            return convertView;

        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            // Sections with no rows, such as an unused "#" or an empty leaders list, get the
            // null-head layout instead of a titled header. A new view is inflated on every call
            // rather than reusing convertView.
            if (getSectionSize(section) > 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.groups_list_head, null);
                TextView tv = (TextView) convertView.findViewById(R.id.group_head_name);
                if (section == 0) {
                    tv.setText("部门负责人");
                } else {
                    tv.setText(sectionLetters[section - 1]);
                }
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.groups_list_null_head, null);
            }

            return convertView;
        }

        private class ItemClickListener implements View.OnClickListener {
            private int groupPosition;
            private int childPosition;

            ItemClickListener(int groupPosition, int childPosition) {
                this.groupPosition = groupPosition;
                this.childPosition = childPosition;
            }

            @Override
            public void onClick(View v) {
                // On click the member is resolved again from the current leaders or member
                // sections, using the positions captured at bind time, and its userId is passed to
                // the contact detail screen with the close button hidden.
                MemberListAdapter.this.notifyDataSetChanged();
                ContactHelper.ContactDetailArgs args = new ContactHelper.ContactDetailArgs();
                args.setShowBtnClose(false);
                ContactsInfoVO member;
                if (groupPosition == 0) {
                    member = leaders.get(childPosition);
                } else {
                    member = getMembersBySection(sectionLetters[groupPosition - 1]).get(childPosition);
                }
                args.setUserId(member.getUserId());
                ContactHelper.openContactDetail(context, args);
            }
        }

        private class SelectClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // The clicked view is either the icon itself or the row, which is searched for the
                // icon so its color can be updated either way.
                ContactsInfoVO vo = (ContactsInfoVO) v.getTag(R.id.tag_msg);
                ImageView ivAddMem;
                if (v.getId() == R.id.iv_addmem) {
                    ivAddMem = (ImageView) v;
                } else {
                    ivAddMem = (ImageView) v.findViewById(R.id.iv_addmem);
                }
                // Single-select mode hands the member straight to SelectMembersIntents and leaves
                // selectedMembers and the icon unchanged. Multi-select toggles membership, then
                // colors the icon from the resulting state (green if selected, dark if not) and
                // pushes the whole list to the bottom bar.
                if (SelectMembersIntents.isSingleSelect(getIntent())) {
                    SelectMembersIntents.notifySingleSelected(vo);
                } else {
                    if (selectedMembers.contains(vo)) {
                        selectedMembers.remove(vo);
                    } else {
                        selectedMembers.add(vo);
                    }

                    if (selectedMembers.contains(vo)) {
                        ivAddMem.setBackgroundResource(R.drawable.addmem_green);
                    } else {
                        ivAddMem.setBackgroundResource(R.drawable.addmem_dark);
                    }
                    bottomView.setSelectedUsers(selectedMembers);
                }
            }
        }

        SelectClickListener selectListener;

        /**
         * Created lazily and shared by every row, which works because the member is read from the
         * clicked view's tag rather than stored in the listener.
         */
        SelectClickListener getSelectListener() {
            if (selectListener == null) {
                selectListener = new SelectClickListener();
            }
            return selectListener;
        }

        private class ViewHolder {
            CircleImageView avatar;
            TextView nameView;
            ImageView addView;
        }

        /*构建字幕列*/
        private void buildSectionIndex(List<ContactsInfoVO> allMembers) {
            letterPositions = new HashMap<>();

            int size = allMembers.size();
            for (int i = 0; i < size; i++) {
                ContactsInfoVO member = allMembers.get(i);
                String sortLetter = member.getSortLetters();
                letterPositions.put(sortLetter, i);
            }

            Iterator<String> it = letterPositions.keySet().iterator();
            List<String> sortLetters = new ArrayList<>();
            while (it.hasNext()) {
                String letter = it.next();
                if (!letter.equals("#")) {
                    sortLetters.add(letter);
                }
            }
            //排序
            Collections.sort(sortLetters);
            //向sectionLetters赋值
            int length = sortLetters.size();
            sectionLetters = new String[length + 1];
            sortLetters.toArray(sectionLetters);

            sectionLetters[sectionLetters.length - 1] = "#";
        }

        /*获取部门成员图片*/
        private void loadAvatar(String faceUrl, ImageView view) {
            // With these options an empty or failed URL shows the default portrait, images are
            // cached in memory and on disk, decoded with power-of-two downsampling and stored as
            // RGB_565.
            imageLoader.displayImage(faceUrl, view,
                    imageOptions, new DeptImageLoadListener(this));
        }

        /**
         * Makes a new list holding the members whose sort letter equals sectionLetter, in their
         * current order. It is called on every size, item and click lookup.
         */
        private List<ContactsInfoVO> getMembersBySection(String sectionLetter) {
            List<ContactsInfoVO> result = new ArrayList<ContactsInfoVO>();
            int size = members.size();
            for (int i = 0; i < size; i++) {
                if (sectionLetter.equals(members.get(i).getSortLetters())) {
                    result.add(members.get(i));
                }
            }
            return result;
        }
    }

    /**
     * In select mode the selection is returned under "mySelectUserVOs", the same key
     * restoreSelectedMembers reads, so a caller can pass the result back in later to restore it.
     */
    final void finishWithResult() {
        if (selectMode) {
            Intent resultData = new Intent();
            resultData.putParcelableArrayListExtra("mySelectUserVOs", selectedMembers);
            setResult(Activity.RESULT_OK, resultData);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through finishWithResult so that backing out in select mode still returns
        // the current selection with RESULT_OK.
        finishWithResult();
    }
    private void restoreSelectedMembers() {
        // Starts from the selection passed in by the caller, or an empty list, and shows it in the
        // bottom bar immediately.
        selectedMembers = getIntent().getParcelableArrayListExtra("mySelectUserVOs");
        if (selectedMembers == null) {
            selectedMembers = new ArrayList<>();
        }
        bottomView.setSelectedUsers(selectedMembers);
    }

    class ActivityHandler extends Handler {
        WeakReference<DepartmentMemActivity> activityRef;

        ActivityHandler(DepartmentMemActivity activity) {
            activityRef = new WeakReference<DepartmentMemActivity>(activity);
        }

        /**
         * Only message code 1 is handled: it refreshes the list and ends the pull-to-refresh
         * animation. Nothing is done once the activity has been collected, and other codes are
         * ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DepartmentMemActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == 1) {
                    adapter.notifyDataSetChanged();
                    refreshableView.finishRefreshing();
                }
            }
        }
    }
}
