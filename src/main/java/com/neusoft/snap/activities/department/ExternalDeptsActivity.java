/*
 * Lists outer departments in an expandable list loaded through DeptListCallback from "dept/outer";
 * expandAllGroups refreshes the adapter, attaches the click listeners and opens every group. When
 * started in select-members mode, the screen shows a bottom bar of chosen contacts, seeded from
 * the "mySelectUserVOs" extra, and returns them with RESULT_OK on back. If a current group id is
 * set, a topic callback is registered with the chat socket manager in onCreate and removed in
 * onDestroy. The listener classes receive this activity and use its package-level fields and
 * methods.
 */
package com.neusoft.snap.activities.department;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ExpandableListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.adapter.DeptListAdapter;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.DeptVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外部部门列表界面
 */
public class ExternalDeptsActivity extends NmafFragmentActivity {

    /**
     * Checked in onActivityResult; a result with this code and RESULT_OK replaces the current
     * selection.
     */
    public static final int REQUEST_SELECT_MEMBERS = 10;

    Handler handler;
    private ExpandableListView deptListView;
    List<DeptVO> deptList = new ArrayList<DeptVO>();
    /**
     * Child departments keyed by string, given to the adapter together with deptList.
     */
    Map<String, List<DeptVO>> childDepts = new HashMap<String, List<DeptVO>>();
    private DeptListAdapter adapter;
    private ChatSocketManager imManager;
    private String outerDeptUrl = "dept/outer";
    /**
     * Stays empty unless a current group id was found in onCreate, and onDestroy uses the same
     * emptiness test to decide whether to remove the topic callback.
     */
    String currentDeptId = "";

    ArrayList<ContactsInfoVO> selectedUsers = new ArrayList<ContactsInfoVO>();
    SelectMembersBottomView bottomView;

    private ArrayList<String> excludeUserIds = null;

    /**
     * 是否是选择成员模式(选择成员模式)
     */
    boolean isSelectMode = false;

    /**
     * Comes from the add-friend check, not from the "isTitleChanged" extra, which
     * getTitleChangedExtra reads separately.
     */
    boolean isTitleChanged = false;

    private ImSender imListener = new ExternalDeptsGroupChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_dept);

        isSelectMode = SelectMembersIntents.isSelectMode(getIntent());
        isTitleChanged = SelectMembersIntents.isAddFriendMode(getIntent());

        if (isSelectMode) {
            // Pushed here and popped in onDestroy under the same isSelectMode test, so the two
            // stay paired.
            SelectMembersIntents.pushActivity(this);
            bottomView = (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
            getSelectedUsersExtra();
            bottomView.setSaveButtonOnClickListener(new ExternalDeptsSelectListener(this));
            bottomView.setOnItemClickListener(new ExternalDeptsRemoveListener(this));
        }

        handler = new ActivityHandler(this);
        imManager = ChatSocketManager.getInstance();
        // The id is copied and the listener registered together, so the non-empty check in
        // onDestroy matches registration exactly.
        if (StringUtils.isNotEmpty(SelectMembersIntents.getCurrentGroupId())) {
            //得到当前组的id
            currentDeptId = SelectMembersIntents.getCurrentGroupId();
            imManager.addTopicCallback(imListener);
        }

        initViews();
        loadOuterDepts(outerDeptUrl);
    }

    public void initViews(){

        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new ExternalDeptBackListener(this));

        deptListView = (ExpandableListView) findViewById(R.id.external_dept_list);
        adapter = new DeptListAdapter(getActivity(), deptList, childDepts);
        deptListView.setAdapter(adapter);

    }

    private void loadOuterDepts(String url) {
        // The response is handled in DeptListCallback, which receives this activity; the call
        // returns before the list arrives.
        ApiClient.postMain(url, new DeptListCallback(this));
    }

    /**
     * Removes dividers and the group arrow, sets the group and child click listeners, and expands
     * each group so children are always visible.
     */
    public void expandAllGroups() {
        adapter.notifyDataSetChanged();
        deptListView.setChildDivider(null);
        deptListView.setDivider(null);
        deptListView.setDividerHeight(0);
        deptListView.setGroupIndicator(null);
        deptListView.setOnGroupClickListener(new ExternalDeptGroupClickListener(this));
        deptListView.setOnChildClickListener(new ExternalDeptChildClickListener(this));
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            deptListView.expandGroup(i);
        }
    }

    public String getDeptIdExtra() {
        return getIntent().getStringExtra("deptId");
    }

    public boolean getTitleChangedExtra() {
        // Defaults to true when the extra is absent.
        return getIntent().getBooleanExtra("isTitleChanged", true);
    }

    /**
     * 获取需要排除的用户ID
     */
    public ArrayList<String> getExcludeUserIds() {
        // The extra is read once and cached; a missing extra becomes an empty list, so callers
        // never receive null.
        if (excludeUserIds == null) {
            excludeUserIds = getIntent().getStringArrayListExtra("myExcludeUserIds");
        }
        if (excludeUserIds == null) {
            excludeUserIds = new ArrayList<String>();
        }
        return excludeUserIds;
    }

    final void finishWithResult() {
        if (isSelectMode) {
            // 选择联系人
            Intent intent = new Intent();
            // The selection goes back under the same "mySelectUserVOs" key it was read from, with
            // RESULT_OK even when nothing changed.
            intent.putParcelableArrayListExtra("mySelectUserVOs", selectedUsers);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Static with a weak reference so queued messages do not keep a finished activity alive;
     * messages arriving after it is collected are dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<ExternalDeptsActivity> activityRef;

        ActivityHandler(ExternalDeptsActivity activity) {
            activityRef = new WeakReference<ExternalDeptsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExternalDeptsActivity activity = activityRef.get();
            if (activity != null) {
                // Only the select-limit message is handled; its obj must be a String, which is
                // passed as the limit text to the blocking dialog.
                if (msg.what == SelectMembersIntents.selectLimit) {
                    String maxLimit = (String) msg.obj;
                    activity.showBlockingDialog(maxLimit);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never cancels: in select mode it returns the current selection as a success.
        finishWithResult();
    }

    @Override
    protected void onDestroy() {
        if (isSelectMode) {
            SelectMembersIntents.popActivity(this);
        }
        if (StringUtils.isNotEmpty(currentDeptId)) {
            imManager.removeTopicCallback(imListener);
        }
        super.onDestroy();
    }

    private void getSelectedUsersExtra() {
        selectedUsers = getIntent().getParcelableArrayListExtra("mySelectUserVOs");
        if (selectedUsers == null) {
            selectedUsers = new ArrayList<ContactsInfoVO>();
        }
        bottomView.setSelectedUsers(selectedUsers);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择完成之后
        if (requestCode == REQUEST_SELECT_MEMBERS && resultCode == RESULT_OK) {
            // The returned list replaces the local one; the bottom bar exists only in select mode,
            // so only then is it updated.
            selectedUsers = data.getParcelableArrayListExtra("mySelectUserVOs");
            if (isSelectMode) {
                bottomView.setSelectedUsers(selectedUsers);
            }
        }
    }
}
