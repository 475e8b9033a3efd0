/*
 * Lists the current user's departments in one of two modes, chosen from the launching intent:
 * plain browsing, or member selection. In selection mode the activity is pushed onto the
 * SelectMembersIntents stack in onCreate and popped in onDestroy. It shares the selectedUsers list
 * with the bottom bar and returns it as the "mySelectUserVOs" result when it finishes. When a
 * current group id exists, an IM topic callback is registered and later removed. DeptListRefresher
 * owns the title bar, the XListView and its adapter, and turns pull-refresh and load-more into
 * loadDepts calls whose results go to DeptListCallback2.
 */
package com.neusoft.snap.activities.department;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.neusoft.libuicustom.SnapFormRow;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.pulltorefresh.widget.XListView;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.vo.SelectBaseVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyDeptListActivity extends NmafFragmentActivity {

    Handler handler;
    /**
     * A non-empty groupId also records that imListener was registered, and onDestroy uses it to
     * decide whether to unregister.
     */
    String groupId = "";
    private ChatSocketManager imManager;
    private ImSender imListener = new GroupChangeListener(this);
    DeptListRefresher listRefresher = new DeptListRefresher();
    /**
     * In selection mode this is replaced by the intent's list, or by an empty one, and the same
     * object is handed to the bottom view.
     */
    ArrayList<SelectBaseVO> selectedUsers = new ArrayList<>();

    SelectMembersBottomView bottomView;

    /**
     * onActivityResult takes a new selection only for this request code when the result is
     * RESULT_OK, and expects data to be present.
     */
    public static final int REQUEST_SELECT_MEMBERS = 10;

    private ArrayList<String> excludeUserIds = null;// 启动动作时需要排除的人员

    /**
     * 根据启动的intent来区分当前状态，
     * 1、如果为true，说明是选人状态，
     */
    boolean isSelectMode = false;

    /**
     * 选择器是否作为添加好友使用
     */
    boolean titleChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_list);
        isSelectMode = SelectMembersIntents.isSelectMode(getIntent());
        titleChanged = SelectMembersIntents.isAddFriendMode(getIntent());
        if (isSelectMode) {// 如果是选人模式
            SelectMembersIntents.pushActivity(this);
            bottomView = (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
            initSelectedUsers();
            bottomView.setSaveButtonOnClickListener(new SelectedUsersClickListener(this));
            bottomView.setOnItemClickListener(new RemoveItemListener(this));
        }

        handler = new MyHandler(this);
        imManager = ChatSocketManager.getInstance();
        if (StringUtils.isNotEmpty(SelectMembersIntents.getCurrentGroupId())) {// 有当前群组id时，注册监听

            groupId = SelectMembersIntents.getCurrentGroupId();

            imManager.addTopicCallback(imListener);
        }
        listRefresher.initViews();
    }

    public String getDeptId() {
        return getIntent().getStringExtra("deptId");
    }

    /**
     * Reads the "isTitleChanged" intent extra, not the titleChanged field. It defaults to true, so
     * without the extra the server's title replaces the title bar text.
     */
    public boolean isTitleChanged() {
        return getIntent().getBooleanExtra("isTitleChanged", true);
    }

    /*
     * 加载我的部门列表，分页参数未传给后台
     */
    public void loadDepts(int pageNo, int pageSize) {
        RequestParams params = new RequestParams();
        ApiClient.postMain("dept/mydepts", params, new DeptListCallback2(this));
    }

    /**
     * Reads the intent extra once and caches it. The result is never null; an empty list is
     * returned when the extra is absent.
     */
    public ArrayList<String> getExcludeUserIds() {
        if (excludeUserIds == null) {
            excludeUserIds = getIntent().getStringArrayListExtra("myExcludeUserIds");
        }
        if (excludeUserIds == null) {
            excludeUserIds = new ArrayList<String>();
        }
        return excludeUserIds;
    }

    /**
     * Both branches finish, but only selection mode sets RESULT_OK with the current selectedUsers
     * list.
     */
    final void finishWithSelection() {
        if (isSelectMode) {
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
        finishWithSelection();
    }

    @Override
    protected void onDestroy() {
        // Pairs with pushActivity in onCreate, under the same isSelectMode condition.
        if (isSelectMode) {
            SelectMembersIntents.popActivity(this);
        }

        if (StringUtils.isNotEmpty(groupId)) {
            imManager.removeTopicCallback(imListener);
        }
        super.onDestroy();
    }

    private void initSelectedUsers() {
        selectedUsers = getIntent().getParcelableArrayListExtra("mySelectUserVOs");
        if (selectedUsers == null) {
            selectedUsers = new ArrayList<SelectBaseVO>();
        }
        bottomView.setSelectedUsers(selectedUsers);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_MEMBERS && resultCode == RESULT_OK) {
            selectedUsers = data.getParcelableArrayListExtra("mySelectUserVOs");
            bottomView.setSelectedUsers(selectedUsers);
        }
    }

    /**
     * Paging state for the list. page starts at 1; a refresh resets it and a load-more increments
     * it before calling loadDepts.
     */
    class DeptListRefresher implements XListView.IXListViewListener {
        final MyDeptListActivity activity = MyDeptListActivity.this;
        XListView listView;

        DeptListAdapter adapter;

        SnapTitleBar titleBar;

        DeptListResponse response;

        int page = 1;

        public void setTitleText(String txt) {
            if (titleBar != null) {
                titleBar.setTitle(txt);
            }
        }

        public void initViews() {

            titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
            titleBar.setTitle(getString(R.string.my_dept_list));
            // Clicking the title bar's left area goes to RefreshClickListener, which receives this
            // refresher.
            titleBar.setLeftLayoutClickListener(new RefreshClickListener(this));
            // 非选人模式下，标题栏右侧进入其他部门
            if (!isSelectMode) {
                titleBar.setRightLayoutText(getString(R.string.other_depart));
                titleBar.setRightLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContactHelper.openAllDepartments(activity);
                    }
                });
            }

            listView = (XListView) findViewById(R.id.listView1);
            adapter = new DeptListAdapter();

            listView.setAdapter(adapter);
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
            // Load-more is enabled but does not fire automatically, so the user has to trigger it.
            listView.setAutoLoadEnable(false);
            listView.setXListViewListener(this);
            listView.setRefreshTime(DateUtils.formatDateTime(new Date()));
            // Asks the list for an initial refresh, so the first data arrives through the same
            // pull-refresh path as later refreshes.
            listView.autoRefresh();

        }

        /**
         * 执行刷新操作
         */
        @Override
        public void onRefresh() {
            page = 1;
            loadDepts(page, SystemUtil.getPageSize());
        }

        /**
         * 执行加载更多操作
         */
        @Override
        public void onLoadMore() {
            page++;
            loadDepts(page, SystemUtil.getPageSize());
        }

        /**
         * Stops both indicators, because either a refresh or a load-more may be running.
         */
        public void onLoadComplete() {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setRefreshTime(DateUtils.formatDateTime(new Date()));
        }

        /**
         * Keeps the response for updateLoadState. The title is replaced only when the intent
         * allows it.
         */
        public void onResponse(DeptListResponse resp) {
            response = resp;

            if (isTitleChanged()) {
                listRefresher.setTitleText(response.title);
            }
        }

        /**
         * Requires onResponse to have run, since it reads response.totalCount. Only TYPE_DEPT rows
         * are counted. For example, with totalCount 5, five loaded department rows and page 2,
         * page goes back to 1 (never below 1) and load-more is turned off.
         */
        public void updateLoadState() {
            if (adapter.countChecked() == response.totalCount) {
                page--;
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
     * Holds the activity through a WeakReference, and drops the message if the activity has
     * already been collected.
     */
    class MyHandler extends Handler {

        WeakReference<MyDeptListActivity> activityRef;

        MyHandler(MyDeptListActivity activity) {
            activityRef = new WeakReference<MyDeptListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            MyDeptListActivity activity = activityRef.get();

            if (activity == null) {
                return;
            }

            // A selectLimit message carries the group-change text as a String in obj.
            if (msg.what == SelectMembersIntents.selectLimit) {
                String title = (String) msg.obj;
                showBlockingDialog(title);
            }
        }
    }

    /**
     * Response fields. title can replace the title bar text, and totalCount is compared with the
     * loaded department rows in updateLoadState.
     */
    public static class DeptListResponse {
        private String id;

        private Integer pageNo;

        private String title;

        private Integer pageSize;

        private Integer totalCount;
    }

    /**
     * One list row: type says how to read data, and it defaults to TYPE_DEPT.
     */
    public static class ListItem {
        static final int TYPE_HEADER = 2;

        static final int TYPE_DEPT = 1;

        Integer type = TYPE_DEPT;

        /**
         * For TYPE_DEPT rows this must be a DeptItem, since getView casts it.
         */
        Object data;
    }

    /**
     * Stored as the tag of the clicked row, so DeptItemClickListener can read the department from
     * the view.
     */
    public static class DeptItem {
        String deptId;
        String name;
        private Integer state;
        private Integer type;
    }

    class DeptListAdapter extends BaseAdapter {
        final MyDeptListActivity activity = MyDeptListActivity.this;
        final List<ListItem> items = new ArrayList<ListItem>();

        /**
         * One listener is shared by every row. It finds the department through the row's tag, not
         * through its position.
         */
        final View.OnClickListener clickListener = new DeptItemClickListener(this);

        public void clear() {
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
         * Counts department rows only, so header rows do not count toward totalCount in
         * updateLoadState.
         */
        public int countChecked() {
            int checked = 0;
            for (ListItem item : items) {
                if (item.type == ListItem.TYPE_DEPT) {
                    checked++;
                }
            }
            return checked;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The holder and the click listener are set up only when a new view is inflated. A
         * recycled view keeps them, so each bind only refreshes the text and the tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ListItem item = items.get(position);

            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.list_item_organization, null);
                ViewHolder holder = new ViewHolder();
                holder.formRow1 = (SnapFormRow) convertView.findViewById(R.id.formrow1);
                holder.formRow1.setOnClickListener(clickListener);
                holder.formRow2 = (SnapFormRow) convertView.findViewById(R.id.formrow2);
                convertView.setTag(holder);
            }

            // Only TYPE_DEPT rows are filled. Any other type returns the inflated or recycled view
            // unchanged.
            switch (item.type) {
                case ListItem.TYPE_DEPT: {

                    ViewHolder holder = (ViewHolder) convertView.getTag();
                    holder.formRow2.setVisibility(View.GONE);
                    holder.formRow1.setVisibility(View.VISIBLE);

                    DeptItem deptItem = (DeptItem) item.data;

                    holder.formRow1.setText(deptItem.name);
                    holder.formRow1.setLabel("");
                    // The tag is reset on every bind, so a recycled row reports its current
                    // department when clicked.
                    holder.formRow1.setTag(deptItem);
                    break;
                }
            }

            return convertView;
        }

        /**
         * Caches the two form rows of an inflated item so getView does not look them up again.
         * Department rows hide formRow2.
         */
        class ViewHolder {
            SnapFormRow formRow1;

            SnapFormRow formRow2;

        }
    }
}
