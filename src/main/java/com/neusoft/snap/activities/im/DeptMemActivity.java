/*
 * Lists the members of one department, chosen by the "deptId" intent extra, on the same layout as
 * the department list, with the same search filtering. onCreate registers a general topic callback
 * with the shared socket client, builds the views, then calls subscribeAll on the department-users
 * topic with deptId as its only parameter. filterMembers does nothing until the adapter has been
 * set by code outside this class. onDestroy removes the department-users topic using deptId as the
 * suffix.
 */
package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.MemberAdapter;
import com.neusoft.snap.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门成员列表
 */
public class DeptMemActivity extends NmafFragmentActivity implements View.OnClickListener {

    MemberAdapter adapter;
    ListView listView;
    private Button backButton;
    private TextView headText;
    private Button addTalkButton;
    private EditText searchEdit;
    private ChatSocketManager imClient;

    /**
     * Overwritten in onCreate; getStringExtra returns null if the caller sent no "deptId".
     */
    String deptId = "";
    List<ReceivedMessageBodyBean> allMembers = new ArrayList<ReceivedMessageBodyBean>();
    private List<ReceivedMessageBodyBean> filteredMembers = new ArrayList<ReceivedMessageBodyBean>();
    Handler handler = new DeptMemHandler(DeptMemActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_dept);
        Intent intent = getIntent();
        deptId = intent.getStringExtra("deptId");
        imClient = ChatSocketManager.getInstance();
        // imListener is already built here, even though it is declared below onCreate, because
        // field initializers run at construction. It is registered before subscribeMembers, so the
        // callback is in place before the subscription request is sent.
        imClient.addTopicCallback(imListener);
        initViews();
        subscribeMembers();
    }

    private ImSender imListener = new DeptUsersListener(DeptMemActivity.this);

    private void subscribeMembers() {
        List<String> params = new ArrayList<String>();
        params.add(deptId);
        // The single parameter is the department id, matching the suffix onDestroy uses to remove
        // the topic.
        imClient.subscribeAll(Constant.Topic.GET_DEPT_USERS.getTopicStr(), params);
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        headText = (TextView) findViewById(R.id.head_text);
        headText.setText("部门成员");

        addTalkButton = (Button) findViewById(R.id.btn_add_talk);
        addTalkButton.setVisibility(View.INVISIBLE);

        searchEdit = (EditText)findViewById(R.id.deptSearchEdt);
        searchEdit.addTextChangedListener(searchWatcher);

        listView = (ListView) findViewById(R.id.deptList);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back_btn:
                // Only finishes; topic cleanup is left to onDestroy.
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses deptId as the suffix so the removal targets the same department topic that
        // subscribeMembers requested.
        imClient.removeTopicWithSuffix(Constant.Topic.GET_DEPT_USERS, deptId);
    }

    synchronized void filterMembers(String text) {
        // A search typed before the member list has arrived is ignored, not queued.
        if (adapter == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            filteredMembers.clear();
            adapter.setMembers(allMembers);
            handler.sendEmptyMessage(2);
        } else {
            filteredMembers.clear();
            for (ReceivedMessageBodyBean item : allMembers) {
                String name = item.getName();
                // Same matching rule as the department filter: case-sensitive name substring, or
                // case-insensitive match on pinyin initials.
                if (name.indexOf(text.toString()) != -1 || PinyinUtils.toPinyinInitials(name).toUpperCase().indexOf(text.toString().toUpperCase()) != -1) {
                    filteredMembers.add(item);
                }
            }
            adapter.setMembers(filteredMembers);
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Created at construction, so it exists when initViews attaches it.
     */
    private TextWatcher searchWatcher = new DeptMemSearchWatcher(DeptMemActivity.this);

}
