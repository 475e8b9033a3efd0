/*
 * Final step of task creation: it takes the task name, planned finish time and reminder label from
 * the launching Intent, lets the user choose a leader and participants, and posts the task to the
 * server. The time string becomes epoch milliseconds through parseTime and the reminder label
 * becomes a two-digit code through remindCode. Leader and participants are picked in
 * ContactsActivity, started with mark 2 or 1, and the two results are told apart by result code in
 * onActivityResult. submitTask builds a JSON request from the collected fields and hands the reply
 * to CompleteAssignTaskHttpCallback. initViews must run before any picker result arrives, because
 * onActivityResult writes into views it finds.
 */
package com.neusoft.snap.activities.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.JsonRequestBuilder;
import com.neusoft.snap.utils.NetworkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 填写任务详情、负责人、参与人，并提交给服务器创建任务
 **/

public class CompleteAssignTaskActivity extends NmafFragmentActivity implements View.OnClickListener {

    String selectedUserId;
    // 参与人
    private RelativeLayout participantLayout;
    // 参与人
    private TextView participantText;
    // 任务详情
    private EditText describeEdit;
    // 完成按钮
    private Button completeButton;
    // 取消按钮
    private Button cancelButton;
    // 返回键
    private ImageView backButton;
    // 负责人
    private RelativeLayout leaderLayout;
    // 负责人
    private TextView leaderText;

    // 启动本页面的Intent
    private Intent intent;

    // 任务名称
    private String taskName;
    // 任务计划完成时间
    private Long planFinishTime;
    // 任务提醒时间点
    private String remindPoint;
    // 负责人UserId
    private String principalId;
    // 负责人名字
    private String principalName;
    // 创建任务URL
    private String createTaskUrl = "task/new";
    // 任务发布者名字
    private String creatorName;

    // 参与人名单
    List<String> participantNames;

    // 参与人UserId列表，提交给服务器
    ArrayList<String> participantIds = new ArrayList<String>();

    /**
     * participantIds starts as an empty list, so a task submitted without picking participants
     * sends an empty participantIdList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.task_complete_assign_task);
        initViews();
    }

    public void initViews() {
        intent = getIntent();
        taskName = intent.getStringExtra("taskName");
        String remind = intent.getStringExtra("taskTime");
        // Without a "taskTime" extra planFinishTime stays null.
        if (remind != null) {
            planFinishTime = parseTime(remind);
        }
        remind = intent.getStringExtra("taskRemind");
        // The same local variable is reused for the reminder label; a missing or unrecognised
        // label gives a null remindPoint.
        remindPoint = remindCode(remind);
        creatorName = UserProfileManager.getInstance().getPersonalInfo().getUserName();

        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        leaderLayout = (RelativeLayout) findViewById(R.id.leader_layout);
        leaderLayout.setOnClickListener(this);
        leaderText = (TextView) findViewById(R.id.leader_tv);
        // The leader starts as the current user, both the label and principalId, until a leader
        // is picked.
        leaderText.setText(creatorName);
        principalId = UserProfileManager.getInstance().getPersonalInfo().getUserId();

        participantLayout = (RelativeLayout) findViewById(R.id.participant_layout);
        participantLayout.setOnClickListener(this);
        participantText = (TextView) findViewById(R.id.participant_tv);

        describeEdit = (EditText) findViewById(R.id.describe_et);

        completeButton = (Button) findViewById(R.id.complete_btn);
        completeButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.cancle_btn);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both pickers are started with request code 0, so only the result code tells them apart:
        // 2 for the leader, 1 for participants. For the leader only the first id and name of each
        // list are kept, and data is used without a null check.
        if (2 == resultCode) {
            ArrayList<String> mPrincipalIds = data.getStringArrayListExtra("userIds");
            principalId = mPrincipalIds.get(0);
            ArrayList<String> mPrincipalNames = data.getStringArrayListExtra("userNames");
            principalName = mPrincipalNames.get(0);
            leaderText.setText(principalName);
        }
        if (1 == resultCode) {
            participantIds = data.getStringArrayListExtra("userIds");
            participantNames = data.getStringArrayListExtra("userNames");
            // Names are joined with a trailing space each, for example ["A", "B"] gives "A B ".
            String tmp = "";
            for (int i = 0; i < participantNames.size(); i++) {
                tmp = tmp + participantNames.get(i) + " ";
            }
            participantText.setText(tmp);
        }
    }

    /** 把时间转换成Long **/
    public Long parseTime(String string) {
        // The pattern comes from the R.string.format resource; if parsing fails the exception is
        // printed and date keeps new Date(), so the current time is returned.
        SimpleDateFormat format =
                new SimpleDateFormat(getResources().getString(R.string.format));
        Date date = new Date();
        try {
            date = format.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Maps the ten reminder labels, from no reminder through two days ahead, to "01" through "10"
     * in the order checked; equals is called on the literal, so a null label simply falls through
     * to null.
     */
    public String remindCode(String string) {
        String code = null;
        if ("不提醒".equals(string)) {
            code = "01";
        } else if ("准时".equals(string)) {
            code = "02";
        } else if ("提前5分钟".equals(string)) {
            code = "03";
        } else if ("提前10分钟".equals(string)) {
            code = "04";
        } else if ("提前30分钟".equals(string)) {
            code = "05";
        } else if ("提前1小时".equals(string)) {
            code = "06";
        } else if ("提前2小时".equals(string)) {
            code = "07";
        } else if ("提前6小时".equals(string)) {
            code = "08";
        } else if ("提前1天".equals(string)) {
            code = "09";
        } else if ("提前2天".equals(string)) {
            code = "10";
        }
        return code;
    }

    /** 弹出对话框让用户确认是否取消 **/
    public void showCancelDialog() {

        // A new dialog is built on each call, so the isShowing check is false for it; on confirm
        // the listener receives both this activity and the dialog.
        final ConfirmDialog sureDialog = new ConfirmDialog(this);
        sureDialog.setMessage(getString(R.string.cancel_confirm));
        sureDialog.setTitle(R.string.confirm_tip);
        sureDialog.setConfirmText(getString(R.string.cancel_button));
        sureDialog.setCancelText(getString(R.string.back_txt));
        sureDialog.setOnConfirmListener(new DialogDismissFinishListener(this,
                sureDialog));
        if (!sureDialog.isShowing()) {
            sureDialog.show();
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // One fresh Intent per click; only the picker branches fill and use it.
        Intent intent = new Intent();
        if (id == R.id.back_btn) {
            showCancelDialog();

        } else if (id == R.id.participant_layout) {
            // mark 1 asks ContactsActivity for participants, mark 2 for the leader.
            intent.putExtra("mark", 1);
            intent.setClass(this, ContactsActivity.class);
            startActivityForResult(intent, 0);
        } else if (id == R.id.leader_layout) {
            intent.putExtra("mark", 2);
            intent.setClass(this, ContactsActivity.class);
            startActivityForResult(intent, 0);

        } else if (id == R.id.complete_btn) {
            // leaderText starts as the creator's name, so this is empty only when that name or the
            // picked leader's name is empty.
            if ("".equals(leaderText.getText().toString())) {
                Toast.makeText(this, getResources().getString(R.string.principle_not_null), Toast.LENGTH_SHORT).show();
            } else {
                submitTask();
            }
        } else if (id == R.id.cancle_btn) {
            showCancelDialog();
        }
    }

    /** 提交创建的任务 **/
    public void submitTask() {
        // With no network a toast is shown and nothing is sent.
        if (NetworkUtils.isNetworkAvailable()) {
            JsonRequestBuilder builder = new JsonRequestBuilder();
            builder.setBody(createTaskUrl);

            builder.putParam("principalId", principalId);
            builder.putParam("participantIdList", participantIds);
            builder.putParam("taskName", taskName);
            builder.putParam("description", describeEdit.getText().toString());
            // planFinishTime is unboxed here; it holds the milliseconds produced by parseTime.
            builder.putParam("planFinishTime", planFinishTime.longValue());
            // The reminder code from remindCode, which is null when the label was missing or
            // unrecognised.
            builder.putParam("creatorRemindPoint", remindPoint);
            builder.post(new CompleteAssignTaskHttpCallback(this));
        } else {
            Toast.makeText(this, R.string.no_net, Toast.LENGTH_SHORT).show();
        }
    }
}
