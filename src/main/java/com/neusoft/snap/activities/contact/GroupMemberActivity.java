/*
 * Shows one group's members in a sectioned list with a letter side bar, a search box and
 * pull-to-refresh. onCreate reads groupType before building views, because initViews hides the add
 * button by it. It then either loads members from local data on a background thread or, when no
 * colleagues are stored yet, fetches colleagues from the server. Helper objects (handler,
 * callbacks, runnables, listeners) receive this activity and work on its package-visible fields,
 * such as allMembers, shownMembers, memberAdapter and requestSeq. Search and sorting run on new
 * threads, and added members arrive through onActivityResult.
 */
package com.neusoft.snap.activities.contact;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.GroupMemberAdapter;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.db.dao.GroupMemberDao;
import com.neusoft.snap.reponse.GroupMemberResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.AddMemberPopup;
import com.neusoft.snap.views.OptionsPopupWindow;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHeaderView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.GroupAndContantVO;
import com.neusoft.snap.vo.GroupMemberVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 群成员列表画面
 */
public class GroupMemberActivity extends NmafFragmentActivity implements View.OnClickListener {
    /**
     =======================================================================
     群排序比较用内部类
     =======================================================================
     */
    class MemberSortComparator implements Comparator {

        /**
         * The constructor is private, so only code inside GroupMemberActivity can create the
         * comparator; onCreate creates one.
         */
        private MemberSortComparator() {
        }

        /**
         * 比较两人的大小，谁排在上方
         *
         * @param arg0 比较用参数
         * @param arg1 比较用参数
         * @return 小于0代表，第一个排在第二个上方，0代表相等 大于 0代表第一个排在第二个下方
         */
        @Override
        public int compare(Object arg0, Object arg1) {
            // Callers must pass GroupMemberVO items; any other type throws ClassCastException at
            // this cast.
            return compareMembers((GroupMemberVO) arg0, (GroupMemberVO) arg1);
        }

        /**
         * 群成员排序
         *
         * @param first  比较用参数
         * @param second 比较用参数
         * @return int，比较结果
         */
        public int compareMembers(GroupMemberVO first, GroupMemberVO second) {
            //@排在第一位
            if (first.getSortLetters().equals(second.getSortLetters())) {
                // Equal letters are checked first, so two "@" members or two "#" members compare
                // as 0 rather than -1.
                return 0;
            } else if (first.getSortLetters().equals("@") || second.getSortLetters().equals("#")) {
                // The "@" and "#" checks come before the letter comparison, so "@" members rise to
                // the top and "#" members sink to the bottom unless both sides hold the same letter.
                return -1;
            } else if (first.getSortLetters().equals("#") || second.getSortLetters().equals("@")) {
                // “#”排在最后
                return 1;
            } else {
                // Reached only when neither side is "@" or "#". This is plain String order, so "B"
                // against "A" returns a positive value and B goes below A.
                return first.getSortLetters().compareTo(second.getSortLetters());
            }
        }

    }

    // 后退按钮
    private Button backBtn;
    // 标题栏
    private TextView headText;
    // 群组添加成员按钮
    Button addTalkBtn;
    // 后退按钮容器
    private LinearLayout backLayout;
    // 群成员列表
    PinnedHeaderListView memberList;
    // 下拉刷新
    PtrFrameLayout ptrFrame;
    // 下拉刷新的"箭头"
    private PtrHeaderView headerView;
    // 右侧导航
    private SideBar sideBar;
    // 搜索框
    private SearchEditText filterEdit;
    // 群成员为空提示
    TextView noMemberTip;
    // 当前用户在群组里身份是管理员时的弹出框
    OptionsPopupWindow groupPopup;
    // 当前用户在群组里身份不是管理员时的弹出框
    AddMemberPopup memberPopup;
    // 遮罩
    RelativeLayout progressBar;

    // 比较用
    MemberSortComparator sortComparator;

    /**
     * Replaced on each requestGroupMembers call; it holds only the groupId parameter.
     */
    private RequestParams requestParams;
    // 群成员
    GroupMemberResponse groupMemberResponse;

    // 群Id
    String groupId;
    // 群类型
    private String groupType;

    // 群成员适配器
    GroupMemberAdapter memberAdapter;

    // 字母索引表
    private HashMap<String, Integer> letterIndexMap;

    /**
     * The group-member DAO, created in onCreate; the colleague DAO is contactsDao.
     */
    GroupMemberDao contactDao;

    /**
     * The local colleague store: onCreate checks whether it has any rows, onActivityResult looks
     * up added users in it, and saveContacts writes to it.
     */
    ContactDao contactsDao;
    private SharedPreferences prefs;

    // 群成员列表URL
    String memberUrl = "group/member/view";
    // 群成员所有信息集合
    List<GroupMemberVO> allMembers = new ArrayList<GroupMemberVO>();
    // 群成员展示列表
    List<GroupMemberVO> shownMembers = new ArrayList<GroupMemberVO>();

    // 添加Member之后，缓存该些新成员
    List<GroupMemberVO> addedMembers = new ArrayList<GroupMemberVO>();

    // 右侧导航所显示的字母
    String[] sectionLetters = new String[] {};
    // 符合查询信息列表
    List<GroupMemberVO> memberBackup = new ArrayList<GroupMemberVO>();

    // 群组列表
    List<GroupAndContantVO> groupList = new ArrayList<GroupAndContantVO>();

    boolean firstLoad = true;
    boolean isAdmin = false;
    boolean canManage = false;
    // 上一次成功查询的keyword值
    String lastKeyword = "";
    // 上一次查询的群id
    String lastGroupId = "";
    // 搜索请求递增数，防止乱序执行
    int requestSeq = 0;
    // 画面主线程handler
    Handler handler = new GroupMemberHandler(this);

    // 弹出框的click监听
    private View.OnClickListener popupListener = new GroupMemberClickListener(this);

    /**
     * Public panel views that this class only looks up in initViews.
     */
    public RelativeLayout panelLayout;
    public LinearLayout panelContent;
    public Button btnOperate;
    public Button btnCancel;


    /**
     * 画面初始化
     *
     * init screen
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupmenber_layout);

        contactDao = new GroupMemberDao(this);
        contactsDao = new ContactDao(this);
        sortComparator = new MemberSortComparator();
        groupType = getIntent().getStringExtra("groupType");
        initViews();
        initListeners();
        prefs = getSharedPreferences("config", MODE_PRIVATE);
        // groupId must be set before onResume, which sends it in loadMemberApplications; onCreate
        // runs first, so this holds.
        groupId = getIntent().getStringExtra("groupId");
        // An empty colleague table leaves nothing to build members from, so colleagues are fetched
        // from the server first; otherwise the local load starts at once.
        if (contactsDao.getAllContacts().size() == 0) {
            // 本地没有同事信息
            fetchColleagues("colleague/all/obtain");
        } else {
            loadLocalMembers();
        }

    }

    /**
     * 实例化视图
     *
     * Instantiate view
     */
    private void initViews() {
        backBtn = (Button)findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        headText = (TextView)findViewById(R.id.head_text);
        headText.setText("群组成员");
        // 设定添加群成员按钮的归属
        addTalkBtn = (Button)findViewById(R.id.btn_add_talk);
        addTalkBtn.setVisibility(View.INVISIBLE);
        addTalkBtn.setBackgroundResource(R.drawable.im_group_add);
        addTalkBtn.setOnClickListener(this);
        // 如果当前群类型是其他群组,隐藏添加Member按钮
        if(getResources().getString(R.string.other_groups).equals(groupType)){
            addTalkBtn.setVisibility(View.INVISIBLE);
        }

        backLayout = (LinearLayout)findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);

        // 群成员列表
        memberList = (PinnedHeaderListView)findViewById(R.id.groupmember_list);
        // 隐藏成员列表的下划线
        memberList.setDividerHeight(0);
        // 群成员列表更新view
        headerView = new PtrHeaderView(this);
        // With resistance 1.7, a 170 px pull moves the header by 170 / 1.7 = 100 px. A release
        // refreshes only once that offset reaches 1.2 times the header height.
        ptrFrame = (PtrFrameLayout)findViewById(R.id.fragment_rotate_header_with_text_view_frame);

        // resistance表示阻尼力度，阻尼力度越大，需要用力越大.比例 / resistance
        ptrFrame.setResistance(1.7f);
        // 比例小于此值,将无法释放
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // 头部过度到消失的时间
        ptrFrame.setDurationToClose(200);
        // 头部返回到最顶端的时间
        ptrFrame.setDurationToCloseHeader(500);
        ptrFrame.setPullToRefresh(false);
        // 如果为false, 刷新时头部将隐藏
        ptrFrame.setKeepHeaderWhenRefresh(true);

        // The header view is both placed in the frame and registered as its UI handler, so the
        // frame notifies it of pull and refresh changes.
        ptrFrame.setHeaderView(headerView);
        ptrFrame.addPtrUIHandler(headerView);

        // 获取右侧边导航
        sideBar = (SideBar)findViewById(R.id.sidrbar);
        // 搜索框
        filterEdit = (SearchEditText)findViewById(R.id.groupmem_filter_edit);
        noMemberTip = (TextView)findViewById(R.id.title_layout_no_groupmember);
        panelLayout = (RelativeLayout)findViewById(R.id.rl_panel);
        panelContent = (LinearLayout)findViewById(R.id.panelContent);
        btnOperate = (Button)findViewById(R.id.bt_operate);
        btnCancel = (Button)findViewById(R.id.bt_cancle);
        progressBar = (RelativeLayout)findViewById(R.id.progress_bar);
    }

    /**
     * 给导航等注册监听
     *
     * register listeners
     */
    private void initListeners() {
        // The side bar and refresh listeners get this activity and act on its fields. The search
        // listener is attached later, by addFilterListener.
        sideBar.setOnTouchingLetterChangedListener(new GroupSideBarListener(this));
        ptrFrame.setPtrHandler(new PtrRefreshListener(this));

    }

    /**
     * 添加搜索事后处理方法
     *
     * Event after add search
     */
    final void addFilterListener() {
        // Each call adds one more watcher to the search box rather than replacing the previous
        // one.
        filterEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * 画面自动刷新处理
     *
     * Refresh screen
     */
    @Override
    protected void onResume() {
        // Runs on every return to the screen. Clearing the box fires the text watcher if one is
        // attached, and the join-request list is fetched again.
        super.onResume();
        filterEdit.setText("");
        noMemberTip.setVisibility(View.GONE);
        // 更新群申请list
        loadMemberApplications();
    }

    /**
     * 获取一系列后台请求返回的带参数的结果，如添加好请成功后返回的ID字符串数组
     *
     * @param requestCode 请求代码，用于判断来源Activity
     * @param resultCode  结果代码，用于判断是否请求执行成功
     * @param data        请求结果信息，封装为一个intent数据包
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request or result code is accepted; the only check is whether an Intent came back.
        if (data != null) {
            // 获取intent中添加的成员ID列表
            List<String> contactArray = data.getStringArrayListExtra("addmembers");
            int length = contactArray.size();
            for (int n = 0; n < length; n++) {
                ContactsInfoVO contact = contactsDao.getContact(contactArray.get(n));
                // Each added user is rebuilt from its local colleague record with the fixed role
                // "ordinary_member", then appended to both allMembers and the addedMembers cache.
                GroupMemberVO member = new GroupMemberVO(contact.getMobilephone(), contact.getEmail(), contact.getAvatarUrl(),
                    contact.getUserId(), contact.getRelation(), "ordinary_member", contact.getGender(), contact.getUserName(),
                    contact.getDeptInfos(), contact.getPos(), contact.getSortLetters());
                allMembers.add(member);
                addedMembers.add(member);
            }
            // addedMembers grows across results on this screen. A pick of three users followed by
            // a pick of two passes five added members here.
            memberAdapter.updateMembers(shownMembers, addedMembers);
        }
    }


    /**
     * 向服务器端发送请求
     *
     * @param actionUrl 服务器端Action
     * @param groupId   群组Id
     * @param show      是否显示等待对话框
     */
    void requestGroupMembers(String actionUrl, final String groupId, final boolean show) {
        // groupId is sent as the only parameter and is also given to the callback, together with
        // show, which controls the waiting dialog.
        requestParams = new RequestParams();
        requestParams.put("groupId", groupId);
        // 发出请求
        ApiClient.postMain(actionUrl, requestParams, new GroupMemberRequestCallback(this, show, groupId));
    }

    /**
     * 显示遮罩，在后台线程载入本地数据
     *
     * Load local data in background
     */
    private void loadLocalMembers() {
        // The overlay is made visible on the UI thread before the worker starts, so it is up while
        // LoadMembersRunnable reads local data.
        progressBar.setVisibility(View.VISIBLE);
        new Thread(new LoadMembersRunnable(this)).start();
    }

    /**
     * 异步排序群成员列表
     *
     * Async sort for contact list
     */
    private void sortMembersAsync(List<GroupMemberVO> shownMembers) {
        // This is the same runnable that saveGroupMembers runs inline; here it gets its own thread
        // so the UI thread is not blocked.
        new Thread(new MemberRefreshRunnable(this, shownMembers)).start();
    }

    /**
     * 根据拼音规则，建立索引
     *
     * Build letter index
     */
    void buildLetterIndex(List<GroupMemberVO> membersBackup) {
        // Each put overwrites the previous one, so a letter maps to the position of its last
        // member. For letters A, A, B, # the map is A=1, B=2, #=3.
        letterIndexMap = new HashMap<String, Integer>();
        // 拼音规则索引
        int size = membersBackup.size();
        for (int n = 0; n < size; n++) {
            String index = membersBackup.get(n).getSortLetters();
            letterIndexMap.put(index, n);
        }

        // 收集除#以外的索引字母
        Iterator<String> indexIterator = letterIndexMap.keySet().iterator();
        // HashMap keys come out in no fixed order, which is why the list is sorted below.
        ArrayList<String> indexList = new ArrayList<String>();
        while (indexIterator.hasNext()) {
            String index = indexIterator.next();
            // #不加入索引列表中
            if (!index.equals("#")) {
                indexList.add(index);
            }
        }
        // 拼音规则排序
        Collections.sort(indexList);
        // The array has one slot more than the letters, so "#" always ends it, even when no member
        // has "#". For A, A, B, # the result is A, B, #, and an empty member list gives just "#".
        // toArray sets the spare slot to null before it is overwritten.
        sectionLetters = new String[indexList.size() + 1];
        indexList.toArray(sectionLetters);
        // #放在最后一位
        sectionLetters[sectionLetters.length - 1] = "#";

    }

    /**
     * 搜索根据信息
     *
     * Search by keyword
     */
    void searchMembers(String keyword) {
        // Each search takes the next requestSeq value, so three quick keystrokes give 1, 2 and 3.
        // That number goes to the worker along with two new empty lists, one for admin and one for
        // ordinary members.
        ArrayList<GroupMemberVO> adminMembers = new ArrayList<GroupMemberVO>();
        ArrayList<GroupMemberVO> ordinaryMembers = new ArrayList<GroupMemberVO>();
        int seq = ++requestSeq;
        new Thread(new MemberFilterRunnable(this, keyword, adminMembers, ordinaryMembers, seq)).start();
    }

    @Override
    public void onClick(View v) {
        // The back button and the back layout both finish the screen; the add button and
        // headRightLayout share the same popup logic.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.btn_add_talk:
                // An admin with manage rights gets the options popup, manage rights alone give the
                // add-member popup, and without canManage nothing opens.
                if (isAdmin == true && canManage == true) {
                    groupPopup = new OptionsPopupWindow(this, popupListener);
                    // Popup x is the button's left edge minus four fifths of the popup width,
                    // computed in integer steps. A width of 300 gives 300 / 5 * 4 = 240, so the
                    // popup opens 240 px to the left, just below the button.
                    int popupWidth = groupPopup.getWidth();
                    int[] location = new int[2];
                    // 获得位置坐标
                    v.getLocationOnScreen(location);
                    // 在按钮下方偏左显示弹出窗口
                    groupPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popupWidth / 5 * 4, location[1] + v.getHeight());
                }else {
                    // 添加
                    if (canManage == true) {
                        memberPopup = new AddMemberPopup(this, popupListener);
                        int popupWidth = memberPopup.getWidth();
                        int[] location = new int[2];
                        // 获得位置坐标
                        v.getLocationOnScreen(location);
                        // 在按钮下方偏左显示弹出窗口
                        memberPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popupWidth / 5 * 4, location[1] + v.getHeight());
                    }
                }
                break;

            case R.id.headRightLayout:
                if (isAdmin == true && canManage == true) {
                    groupPopup = new OptionsPopupWindow(this, popupListener);
                    int popupWidth = groupPopup.getWidth();
                    int[] location = new int[2];
                    // 获得位置坐标
                    v.getLocationOnScreen(location);
                    // 在按钮下方偏左显示弹出窗口
                    groupPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popupWidth / 5 * 4, location[1] + v.getHeight());
                }else {
                    // 添加
                    if (canManage == true) {
                        memberPopup = new AddMemberPopup(this, popupListener);
                        int popupWidth = memberPopup.getWidth();
                        int[] location = new int[2];
                        // 获得位置坐标
                        v.getLocationOnScreen(location);
                        // 在按钮下方偏左显示弹出窗口
                        memberPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popupWidth / 5 * 4, location[1] + v.getHeight());
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * @Description:更新群申请好友list
     */
    public void loadMemberApplications(){
        // Only the first page of join requests is requested; the reply goes to
        // MemberVerifyCallback.
        RequestParams params = new RequestParams();
        params.put("groupId", groupId);
        params.put("page", "1");
        String url = "group/member/application/view";

        // 发出请求
        ApiClient.postMain(url, params, new MemberVerifyCallback(this));
    }

    /**
     * 异步获取同事信息
     *
     * Async fetch colleagues
     */
    private void fetchColleagues(String actionUrl) {
        // No parameters are sent; the reply goes to ContactsLoadCallback.
        ApiClient.postMain(actionUrl, null, new ContactsLoadCallback(this));
    }

    /**
     * 将数据转存进本地
     *
     * Write contacts into database
     */
    void saveContacts(List<ContactsInfoVO> contacts) {
        // Inserts one row per contact on the calling thread; an empty list writes nothing.
        int length = contacts.size();
        for (int n = 0; n < length; n++) {
            ContactsInfoVO info = contacts.get(n);
            contactsDao.insertContact(info.getUserId(), info.getUserName(), info.getRelation(), info.getPos(), info
                .getMobilephone(), info.getGender(), info.getEmail(), info.getDeptInfos(), info.getAvatarUrl(),
                info.getSortLetters());
        }
    }

    /**
     * Writes each member's role for this group, on the calling thread.
     */
    void saveGroupMembers(List<GroupMemberVO> members) {
        new MemberRefreshRunnable(this, members).run();
    }
}
