/*
 * Shows the user's uncompleted tasks split by due date. onCreate posts task/obtain/uncompleted and
 * hands the reply, with its page index, to TaskWaitTodoLoadCallback, while each onResume refreshes
 * the green badge through task/obtain/receivable/amount. waitList keeps every fetched task and
 * displayList the subset that cenpareLists picks for listType; row positions index into
 * displayList. openTask sends a row's position to the detail screen, and onActivityResult uses the
 * position that comes back to drop that task from both lists, so a rebuild of displayList in
 * between would make the position point at another task.
 */
package com.neusoft.snap.activities.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.WaitTaskAdapter;
import com.neusoft.snap.reponse.WaitCountResponse;
import com.neusoft.snap.reponse.WaitResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.WaitToVO;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 待办任务页面: listType 1 shows the to-do tasks due from today on, 2 those due before today; the
 * title switches between them. The badge counts the tasks waiting for acceptance and opens them.
 */
public class TaskWaitTodoActivity extends NmafFragmentActivity implements View.OnClickListener {
    WaitResponse waitListResponse = new WaitResponse();
    WaitCountResponse openAmountResponse = new WaitCountResponse();
    /**
     * Every task of the last load, kept so a title tap can re-split it without a new request.
     */
    ArrayList<WaitToVO> waitList = new ArrayList<WaitToVO>();
    /**
     * The rows on screen; cenpareLists refills this same instance, so anything holding it sees the
     * new content after notifyDataSetChanged.
     */
    ArrayList<WaitToVO> displayList = new ArrayList<WaitToVO>();
    WaitTaskAdapter waitTaskAdapter;
    PullToRefreshListViewGai taskListView;
    RelativeLayout progressView;
    TextView openAmountText;
    private TextView titleText;
    boolean showProgress = true;
    /**
     * 1 lists tasks due from today's midnight on, 2 those due before it; onClick toggles between
     * them.
     */
    int listType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_list_page);
        titleText = (TextView) findViewById(R.id.headMidTxt);
        titleText.setText("全部待办");
        titleText.setOnClickListener(this);
        openAmountText = (TextView) findViewById(R.id.greenCircle);
        openAmountText.setOnClickListener(this);
        progressView = (RelativeLayout) findViewById(R.id.progressBar);
        findViewById(R.id.headLeftLayout).setOnClickListener(this);
        findViewById(R.id.bt_back).setOnClickListener(this);
        taskListView = (PullToRefreshListViewGai) findViewById(R.id.pullToRefreshListView);
        taskListView.setOnItemClickListener(new TaskWaitTodoItemClickListener(this));
        taskListView.setOnRefreshListener(new TaskWaitTodoRefreshListener(this));
        loadWaitTasks(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the badge count catches up after
        // WaitRecTaskActivity or the detail screen returns.
        ApiClient.postMain("task/obtain/receivable/amount", new TaskOpenAmountCallback(this));
    }

    /**
     * pageIndex 0 is the first load and 1 a pull refresh; firstIndex is not used.
     */
    void loadWaitTasks(int pageIndex, int firstIndex) {
        ApiClient.postMain("task/obtain/uncompleted", new TaskWaitTodoLoadCallback(this, pageIndex));
    }

    /**
     * Refills displayList in place with the tasks of the current listType, marking each one's
     * date, time and whether it is due today or earlier, as the adapter shows them.
     */
    void cenpareLists(ArrayList<WaitToVO> tasks) {
        displayList.clear();
        Calendar today = Calendar.getInstance();
        // Current time as text: its first ten characters decide whether a task is due today, and
        // the whole string orders times within the day.
        String now = DateUtils.formatDateTime(today.getTimeInMillis());
        // Truncating to midnight makes today.getTimeInMillis() the start of the current day, the
        // cutoff for previousDay.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        for (WaitToVO vo : tasks) {
            // planFinishTime holds epoch milliseconds as text; a non-numeric value makes parseLong
            // throw NumberFormatException and stops the refill midway.
            long finish = Long.parseLong(vo.getPlanFinishTime());
            String text = DateUtils.formatDateTime(finish);
            // Relies on the formatted text having the date in characters 0 to 9 and HH:mm in 11 to
            // 15.
            vo.setFormateDate(text.substring(0, 10));
            vo.setFormateTime(text.substring(11, 16));
            vo.setToday(text.substring(0, 10).equals(now.substring(0, 10)));
            // The string compare is only reached when the date prefixes match, so it orders by the
            // time part: due 09:00 with now 10:30 gives overtime, due 11:00 does not.
            vo.setTodayOvertime(vo.isToday() && text.compareTo(now) < 0);
            vo.setPreviousDay(finish < today.getTimeInMillis());
            // Keeps previous-day tasks when listType is 2 and all others when it is 1, so each
            // task lands in exactly one of the two views.
            if (vo.isPreviousDay() == (listType == 2)) {
                displayList.add(vo);
            }
        }
    }

    void openTask(int position, int type) {
        Intent intent = new Intent(this, TaskDetailInfoActivity.class);
        intent.putExtra("taskId", displayList.get(position).getTaskId());
        intent.putExtra("position", position);
        // type becomes the request code; onActivityResult reads the position from the returned
        // data, not from what is sent here.
        startActivityForResult(intent, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A task completed or deleted in the detail screen leaves the list.
        if (resultCode == 3 && data != null && (data.getBooleanExtra("delete", false) || data.getBooleanExtra("complete", false))) {
            // Removes by index from displayList, then the returned object from waitList, so a
            // later title toggle cannot bring the task back; a missing position extra falls back
            // to 0.
            waitList.remove(displayList.remove(data.getIntExtra("position", 0)));
            waitTaskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == titleText) {
            listType = listType == 1 ? 2 : 1;
            titleText.setText(listType == 1 ? "全部待办" : "超时待办");
            // Re-splits the cached tasks without a request; the null check covers a tap before any
            // adapter exists.
            cenpareLists(waitList);
            if (waitTaskAdapter != null) {
                waitTaskAdapter.notifyDataSetChanged();
            }
        } else if (v == openAmountText) {
            startActivity(new Intent(this, WaitRecTaskActivity.class));
        } else {
            // Every other registered view, the header left area and the back button, closes the
            // page.
            finish();
        }
    }
}
