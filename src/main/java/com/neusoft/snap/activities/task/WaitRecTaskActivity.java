/*
 * Page listing tasks waiting to be accepted, in a pull-to-refresh list. onCreate binds the views
 * and posts to taskUrl. WaitRecTaskHttpCallback receives each reply together with the first-load
 * flag, and WaitRecTaskRefreshListener handles pulls. Rows can also be dropped through
 * onActivityResult without reloading.
 */
package com.neusoft.snap.activities.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.WaitRecTaskAdapter;
import com.neusoft.snap.reponse.WaitRecTaskResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.WaitRecTaskVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 待接受任务页面
 **/
public class WaitRecTaskActivity extends NmafFragmentActivity implements View.OnClickListener {


    /**
     * 条目适配器
     */
    WaitRecTaskAdapter adapter;
    /**
     * 待接受任务响应
     */
    WaitRecTaskResponse response;
    /**
     * 进度条
     */
    RelativeLayout progressLayout;

    /**
     * 下拉刷新ListView
     */
    PullToRefreshListViewGai listView;
    /**
     * 是否第一次加载
     */
    boolean firstLoad = true;
    /**
     * 头布局：返回按钮与左侧布局
     */
    private Button backButton;
    private RelativeLayout headLayout;
    /**
     * Relative path passed to ApiClient.postMain for the first load.
     */
    String taskUrl = "task/obtain/receivable";
    String lastTaskId = "-1";
    /**
     * 临时任务列表
     */
    List<WaitRecTaskVO> tasks = new ArrayList<WaitRecTaskVO>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls read from this
        // layout.
        setContentView(R.layout.wait_receive_layout);
        //先初始化控件
        initViews();
        //加载数据
        loadTasks(taskUrl, true);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        backButton = (Button) findViewById(R.id.bt_back);
        headLayout = (RelativeLayout) findViewById(R.id.headLeftLayout);
        listView = (PullToRefreshListViewGai) findViewById(R.id.pullToRefreshListView);
        progressLayout = (RelativeLayout) findViewById(R.id.progressBar);
        backButton.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        //设置刷新响应监听
        listView.setOnRefreshListener(new WaitRecTaskRefreshListener(WaitRecTaskActivity.this));

    }

    /**
     * 处理返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 with a taskFlag of 1 or 2 removes a row: the item at the returned
        // position, which defaults to 0, is taken out of tasks and the adapter is refreshed. Any
        // other code or flag, or a null intent, leaves the list unchanged.
        if(resultCode==3){
            if(data!=null){
                if(data.hasExtra("taskFlag")){
                    int taskFlag=data.getIntExtra("taskFlag",-1);
                    if(taskFlag==1 || taskFlag==2){
                        int position=data.getIntExtra("position",0);
                        // position must be a valid index into tasks, or remove throws an
                        // IndexOutOfBoundsException.
                        tasks.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            
        }
    }

    /**
     * 加载数据
     */
    void loadTasks(String url, boolean first) {
        // The first flag is passed to the callback, which receives the response for url.
        WaitRecTaskHttpCallback cb = new WaitRecTaskHttpCallback(WaitRecTaskActivity.this, first);
        ApiClient.postMain(url, cb);

    }

    /**
     * 各按钮点击事件
     */
    @Override
    public void onClick(View view) {
        // The back button and the left header area both close the page.
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.headLeftLayout:
                finish();
                break;
        }
    }


}
