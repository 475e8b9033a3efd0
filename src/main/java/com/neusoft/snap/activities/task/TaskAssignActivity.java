/*
 * Shows the refused tasks in a list on the task_list_page layout. onCreate sets the title and tip
 * text, binds an adapter to tasks, requests the rejected tasks and schedules
 * AssignAnimationRunnable; the response refills tasks in place and notifies the adapter. A row tap
 * starts TaskDetailInfoActivity with the task's id and its index in tasks, and either back control
 * finishes the screen.
 */
package com.neusoft.snap.activities.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.CalendarTaskAdapter;
import com.neusoft.snap.reponse.CalendarTaskResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.vo.CalendarTaskVO;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 被拒绝的任务: the tasks I assigned that were refused. The tip above the list goes away after two
 * seconds; a row opens the task, where it can be changed and restarted or deleted.
 */
public class TaskAssignActivity extends NmafFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    View assignView;
    /**
     * Loaded once from anim_task_panel_disapear in onCreate; this class never starts it itself.
     */
    Animation slideInAnim;
    private final ArrayList<CalendarTaskVO> tasks = new ArrayList<CalendarTaskVO>();
    private CalendarTaskAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_list_page);
        ((TextView) findViewById(R.id.headMidTxt)).setText(R.string.refuse_task);
        // Both back controls route to onClick, which finishes the activity.
        findViewById(R.id.headLeftLayout).setOnClickListener(this);
        findViewById(R.id.bt_back).setOnClickListener(this);
        assignView = findViewById(R.id.tip_text);
        ((TextView) assignView).setText("以下任务被负责人拒绝，请修改后重启");
        assignView.setVisibility(View.VISIBLE);
        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_task_panel_disapear);
        adapter = new CalendarTaskAdapter(this, tasks);
        ListView listView = (ListView) findViewById(R.id.pullToRefreshListView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Posts with no parameters, and only onSuccess is overridden, so a failed request leaves
        // the list empty.
        ApiClient.postMain("task/obtain/rejected", new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                CalendarTaskResponse taskResponse = new CalendarTaskResponse();
                taskResponse.parseJson(response);
                // tasks is final and was handed to the adapter, so it is refilled in place rather
                // than replaced; notifyDataSetChanged then asks the ListView to redraw.
                tasks.clear();
                tasks.addAll(taskResponse.getList());
                adapter.notifyDataSetChanged();
            }
        });
        // The Handler is created on the main thread, so AssignAnimationRunnable, which receives
        // this activity, runs on the UI thread.
        new Handler().postDelayed(new AssignAnimationRunnable(this), 2000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has a header row, so item positions are shifted by one.
        Intent intent = new Intent(this, TaskDetailInfoActivity.class);
        // Tapping position 1 reads tasks.get(0) and sends 0 as "position".
        intent.putExtra("taskId", tasks.get(position - 1).getTaskId());
        intent.putExtra("position", position - 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
