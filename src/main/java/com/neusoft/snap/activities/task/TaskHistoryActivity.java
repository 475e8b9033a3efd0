/*
 * Lists the history of one task, whose id comes from the "taskId" extra. onCreate binds the
 * pull-to-refresh list, installs TaskHistoryRefreshListener and makes the first request through
 * loadHistory(0). Each request posts the task id to "task/history" and leaves the response to
 * TaskHistoryLoadCallback together with the page index. Both back controls finish the screen.
 */
package com.neusoft.snap.activities.task;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.TaskHistoryAdapter;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.TaskHistoryVO;

import java.util.ArrayList;

/**
 * 任务执行记录: the operations done on the task "taskId", newest as the server sends them.
 */
public class TaskHistoryActivity extends NmafFragmentActivity implements View.OnClickListener {
    ArrayList<TaskHistoryVO> historyList = new ArrayList<TaskHistoryVO>();
    TaskHistoryAdapter historyAdapter;
    PullToRefreshListViewGai historyListView;
    private String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_list_page);
        // Null when the starting intent has no "taskId" extra; every request in this screen sends
        // this same value.
        taskId = getIntent().getStringExtra("taskId");
        ((TextView) findViewById(R.id.headMidTxt)).setText("任务记录");
        findViewById(R.id.headLeftLayout).setOnClickListener(this);
        findViewById(R.id.bt_back).setOnClickListener(this);
        historyListView = (PullToRefreshListViewGai) findViewById(R.id.pullToRefreshListView);
        // The refresh listener receives this activity, whose loadHistory is reachable within the
        // package.
        historyListView.setOnRefreshListener(new TaskHistoryRefreshListener(this));
        loadHistory(0);
    }

    /**
     * pageIndex 0 is the first load, 1 a pull refresh.
     */
    void loadHistory(int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("taskId", taskId);
        // pageIndex is not sent to the server; only TaskHistoryLoadCallback sees it, so the first
        // load and a refresh issue the same request.
        ApiClient.postMain("task/history", params, new TaskHistoryLoadCallback(this, pageIndex));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
