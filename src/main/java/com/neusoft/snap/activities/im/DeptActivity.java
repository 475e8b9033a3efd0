/*
 * Shows a department list with a search box that narrows it by name substring or by pinyin
 * initials. On creation it clears any registration for the department-attributes and
 * department-change topics on the shared singleton socket client, builds the views, then
 * subscribes listener objects for both topics. Those listeners, the handler and the search watcher
 * are each given this activity so they can reach its package-visible fields and filterDepts.
 * Leaving by the back button unsubscribes both topics, and onDestroy removes them again.
 */
package com.neusoft.snap.activities.im;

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
import com.neusoft.nmaf.im.beans.ReceivedMessageDeptBean;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.DeptAdapter;
import com.neusoft.snap.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途:
 * 部门列表界面
 */
public class DeptActivity extends NmafFragmentActivity implements View.OnClickListener {
    /**
     * Not created in this class; filterDepts calls it without a null check, so it must be set
     * before any search text arrives.
     */
    DeptAdapter adapter;

    ListView listView;
    private Button backButton;
    private TextView headText;
    private Button addTalkButton;
    private EditText searchEdit;

    private ChatSocketManager imClient;

    /**
     * Scratch list rebuilt on every non-empty search; allDepts stays the full source.
     */
    private List<ReceivedMessageDeptBean> filteredDepts = new ArrayList<ReceivedMessageDeptBean>();
    List<ReceivedMessageDeptBean> allDepts = new ArrayList<ReceivedMessageDeptBean>();
    /**
     * Receives message code 2 after filterDepts swaps the adapter's data, whichever branch ran.
     */
    Handler handler = new DeptHandler(DeptActivity.this);
    private TextWatcher searchWatcher = new DeptSearchWatcher(DeptActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_dept);
        imClient = ChatSocketManager.getInstance();
        // Clearing both topics before subscribeTopics adds new listeners means only the listeners
        // created below are registered for them from here on.
        imClient.removeTopic(Constant.Topic.GET_DEPT_SATTRS);
        imClient.removeTopic(Constant.Topic.TOPIC_DEPS_CHANGE);
        initViews();
        subscribeTopics();
    }

    private void subscribeTopics() {
        imClient.subscribeWithCallback(Constant.Topic.GET_DEPT_SATTRS.getTopicStr(), new DeptSattrsListener(DeptActivity.this));
        imClient.subscribeWithCallback(Constant.Topic.TOPIC_DEPS_CHANGE.getTopicStr(), new DeptsChangeListener(DeptActivity.this));
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        headText = (TextView) findViewById(R.id.head_text);
        headText.setText("部门");

        addTalkButton = (Button) findViewById(R.id.btn_add_talk);
        addTalkButton.setVisibility(View.INVISIBLE);

        searchEdit = (EditText) findViewById(R.id.deptSearchEdt);
        searchEdit.addTextChangedListener(searchWatcher);

        listView = (ListView) findViewById(R.id.deptList);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back_btn:
                // Unsubscribing here happens before finish(); onDestroy still runs removeTopic for
                // the same two topics afterwards.
                imClient.unsubscribeTopic(Constant.Topic.GET_DEPT_SATTRS);
                imClient.unsubscribeTopic(Constant.Topic.TOPIC_DEPS_CHANGE);
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // removeTopic also drops the listeners, which unsubscribeTopic keeps on the client.
        imClient.removeTopic(Constant.Topic.GET_DEPT_SATTRS);
        imClient.removeTopic(Constant.Topic.TOPIC_DEPS_CHANGE);
        super.onDestroy();
    }

    /**
     * Synchronized because the watcher and the topic listeners may both touch the lists. The name
     * test is a case-sensitive substring; the initials test is case-insensitive. Example: if
     * toPinyinInitials returns "scb" for a name, query "sc" gives "SCB".indexOf("SC") == 0, so the
     * item is kept.
     */
    synchronized void filterDepts(String text) {
        if (TextUtils.isEmpty(text)) {
            filteredDepts.clear();
            // Empty or null text restores the full list rather than an empty filter result.
            adapter.setDepts(allDepts);
            handler.sendEmptyMessage(2);
        } else {
            filteredDepts.clear();
            for (ReceivedMessageDeptBean item : allDepts) {
                String name = item.getName();
                if (name.indexOf(text.toString()) != -1 || PinyinUtils.toPinyinInitials(name).toUpperCase().indexOf(text.toString().toUpperCase()) != -1) {
                    filteredDepts.add(item);
                }
            }
            adapter.setDepts(filteredDepts);
            handler.sendEmptyMessage(2);
        }
    }
}
