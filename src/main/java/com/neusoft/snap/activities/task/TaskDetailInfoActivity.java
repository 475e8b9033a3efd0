/*
 * Displays one task, fetched by the id in the launching intent, and lets the user edit it or move
 * it between states according to their relation to it. onCreate binds views and posts
 * "task/obtain" with a callback that holds this activity. resolveUserRole, updateViewsByRole and
 * fillTaskInfo all read the shared taskDetail, and updateViewsByRole also needs the userRole and
 * taskState that resolveUserRole sets. The bottom buttons dispatch on userRole and taskState to
 * JSON posts, many of them behind validateInput or a confirmation dialog. initWheels fills the
 * selected* fields from the stored finish time and resetWheelsToNow fills them from the clock;
 * getPlanFinishMillis, isTimeTooEarly, hasUnsavedChanges and the edit requests all read them.
 */
package com.neusoft.snap.activities.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.JsonRequestBuilder;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.text.TextLimitWatcher;
import com.neusoft.snap.views.wheelview.WheelView;
import com.neusoft.snap.vo.TaskDetailInfoVO;
import com.neusoft.snap.vo.TaskParticipantVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps all screen state in fields. Those without the private modifier are package-private, so the
 * listener, adapter and callback classes of this package that are built with this activity can
 * reach them.
 */
public class TaskDetailInfoActivity extends NmafFragmentActivity {

    /**
     * Read from the "taskId" extra in onCreate. It is sent as "taskId" in every request and
     * forwarded to the comment and history screens.
     */
    String taskId;

    /**
     * Takes focus in initViews, so the task name EditText is not the first view focused when the
     * screen opens.
     */
    private TextView statusInfoText;
    private TextView createInfoText;
    /**
     * Compared against taskDetail's name in hasUnsavedChanges. validateInput rejects it when it is
     * blank after trimming.
     */
    private EditText taskNameEdit;
    private RelativeLayout taskNameLayout;
    private ImageView taskNameIcon;
    /**
     * Shows the planned finish time through formatTime with label 1.
     */
    TextView endTimeText;
    private RelativeLayout endTimeLayout;
    private ImageView endTimeIcon;
    /**
     * Shows the label that remindLabelOf derives from the stored remind point.
     */
    TextView noticeTimeText;
    private RelativeLayout noticeTimeLayout;
    private ImageView noticeTimeIcon;
    private TextView principalText;
    private RelativeLayout principalLayout;
    private ImageView principalIcon;
    private TextView participantsText;
    private RelativeLayout participantsLayout;
    private ImageView participantsIcon;
    /**
     * Wrapped in initViews by a TextLimitWatcher with the limit 140, which is also given
     * descriptionCountText.
     */
    private EditText descriptionEdit;
    private TextView descriptionCountText;

    /**
     * Fetched in initViews. hideKeyboard null-checks it; clearName uses it directly.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Together with the icons below, these label the three bottom buttons. updateViewsByRole
     * relabels them per role and state, and taps arrive in oneClick, twoClick and threeClick,
     * which decide the action from userRole and taskState rather than from the label.
     */
    private TextView oneText;
    private ImageView oneIcon;
    private TextView twoText;
    private ImageView twoIcon;
    private TextView threeText;
    private ImageView threeIcon;

    /**
     * bottomOneLayout and bottomThreeLayout hide single buttons; bottomLayout is the whole bar,
     * which is visible only for roles 1 and 2.
     */
    private LinearLayout bottomOneLayout;
    private LinearLayout bottomThreeLayout;
    private LinearLayout bottomLayout;
    /**
     * Stays null until initWheels first runs, and initWheels uses that null as its "not built yet"
     * marker.
     */
    Calendar finishCalendar;
    /**
     * Both panels are looked up in initWheels, not initViews, so the show methods need initWheels
     * to have run first.
     */
    private RelativeLayout dateWheelPanel;
    private RelativeLayout noticeWheelPanel;
    /**
     * Loaded once by initAnimations. slideOut is shared by both panels, while each panel has its
     * own slide-in instance so each can carry its own listener.
     */
    private Animation dateSlideIn;
    private Animation slideOut;
    private Animation noticeSlideIn;
    WheelView monthWheel;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;

    TaskDetailInfoVO taskDetail;
    /**
     * Zero-based reminder choice, -1 meaning none. The wire value is index + 1: index 2 becomes
     * "03" and index 9 becomes "10".
     */
    int remindIndex = -1;
    /**
     * selectedMonth is zero-based as in Calendar, and selectedDay is one-based.
     */
    int selectedYear = 0;
    int selectedMonth = 0;
    int selectedDay = 0;
    int selectedHour = 0;
    /**
     * Minute divided by 5, so 0 to 11: minute 37 becomes 7, and getPlanFinishMillis turns it back
     * into 35.
     */
    int selectedMinuteIndex = 0;
    int spareCounter = 0;
    /**
     * Number of days in the finish month, taken once in initWheels.
     */
    int maxDay = 0;
    /**
     * Incremented by each editStringField, editTimeField and editListField call.
     */
    int pendingEditCount = 0;
    /**
     * While false, tapping the toggle does not hide the panel. resetWheelsToNow sets the date flag
     * back to true.
     */
    boolean dateWheelClosable = true;
    boolean noticeWheelClosable = true;
    boolean unusedFlag = true;
    /**
     * Set by onActivityResult. Only while principalChanged is true do submitEdit and the
     * reallocate request send it instead of the stored principal.
     */
    String newPrincipalId;
    boolean principalChanged = false;
    boolean participantsChanged = false;
    /**
     * Replaced as a whole by onActivityResult when participants are picked. participantsChanged
     * tells getParticipantIdList and submitEdit to use it.
     */
    List<String> participantIds;
    private List<String> participantNames;
    /**
     * Copied from taskDetail by resolveUserRole. The states 0, 1, 2, 3 and 5 are handled; -1 means
     * not loaded yet.
     */
    private int taskState = -1;
    /**
     * 1 creator, 2 principal, 3 participant, 4 anyone else, -1 before resolveUserRole.
     * updateViewsByRole can lower 1 or 2 to 4.
     */
    int userRole = -1;
    /**
     * Set when updateViewsByRole has lowered the role to 4, so the state-specific status text is
     * kept instead of the generic one for other people's tasks.
     */
    private boolean roleReset = false;
    /**
     * 1 means save and 0 means restart. It picks the dialog title in saveOrRestart and
     * validateInput and the outcome in handleEditResult, and is reset to 0 after every result.
     */
    int editAction = 0;
    WheelView noticeWheel;
    /**
     * Shown before each action post; every use is null-checked.
     */
    RelativeLayout progressBar;
    int retryCount = 0;
    /**
     * While true, hasUnsavedChanges reports no changes and showLoadErrorAndFinish shows the error.
     * A non-empty loadErrorMessage replaces the default error text.
     */
    boolean loadFailed = false;
    String loadErrorMessage = "";
    /**
     * Read from the "position" extra, defaulting to -1 when absent.
     */
    int listPosition = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, since every findViewById there needs this layout.
        setContentView(R.layout.taskdetail);

        initViews();

        Intent intent = getIntent();
        // Read before loadTask because the request sends this id.
        this.taskId = intent.getStringExtra("taskId");
        this.listPosition = intent.getIntExtra("position", -1);

        // May finish the activity straight away when there is no network.
        loadTask();
    }

    /**
     * Binds only the fixed views. The wheel panels and animations are set up separately by
     * initWheels and initAnimations, so their fields stay null until those run.
     */
    private void initViews() {
        // 任务详情信息
        this.statusInfoText = (TextView) findViewById(R.id.tasksomeinfo);
        this.statusInfoText.setFocusable(true);
        this.statusInfoText.setFocusableInTouchMode(true);
        // Focus goes to the status text rather than an input field when the screen opens.
        this.statusInfoText.requestFocus();
        // 任务创建者等信息
        this.createInfoText = (TextView) findViewById(R.id.taskcreateinfo);
        // 任务名称
        this.taskNameEdit = (EditText) findViewById(R.id.tasknametv);
        // Each editable row has a layout, a value view and an edit icon. updateViewsByRole
        // switches the background, icon visibility and clickability of each trio together.
        this.taskNameLayout = (RelativeLayout) findViewById(R.id.tasknamerl);
        this.taskNameIcon = (ImageView) findViewById(R.id.tasknameiv);
        // 任务结束时间
        this.endTimeText = (TextView) findViewById(R.id.endtimetv);
        this.endTimeLayout = (RelativeLayout) findViewById(R.id.endtimerl);
        this.endTimeIcon = (ImageView) findViewById(R.id.endtimeiv);
        // 任务提醒时间
        this.noticeTimeText = (TextView) findViewById(R.id.noticetimetv);
        this.noticeTimeLayout = (RelativeLayout) findViewById(R.id.noticetimerl);
        this.noticeTimeIcon = (ImageView) findViewById(R.id.noticetimeiv);
        // 任务负责人
        this.principalText = (TextView) findViewById(R.id.mainpersontv);
        this.principalLayout = (RelativeLayout) findViewById(R.id.mainpersonrl);
        this.principalIcon = (ImageView) findViewById(R.id.mainpersoniv);
        // 任务执行者
        this.participantsText = (TextView) findViewById(R.id.peopleintasktv);

        this.participantsLayout = (RelativeLayout) findViewById(R.id.peopleintaskrl);
        this.participantsIcon = (ImageView) findViewById(R.id.peopleintaskiv);
        // 任务描述
        this.descriptionEdit = (EditText) findViewById(R.id.taskmiaoshutv);
        this.descriptionCountText = (TextView) findViewById(R.id.edittextsize);
        // The limit of 140 and the count view are handed to the watcher, which observes every
        // change to the description.
        this.descriptionEdit.addTextChangedListener(new TextLimitWatcher(this.descriptionEdit, 140, this.descriptionCountText));

        this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // 底部操作按钮

        this.oneText = (TextView) findViewById(R.id.onetv);
        this.twoText = (TextView) findViewById(R.id.twotv);
        this.threeText = (TextView) findViewById(R.id.threetv);

        this.oneIcon = (ImageView) findViewById(R.id.oneiv);
        this.twoIcon = (ImageView) findViewById(R.id.twoiv);
        this.threeIcon = (ImageView) findViewById(R.id.threeiv);

        // 控制功能按钮区域
        this.bottomOneLayout = (LinearLayout) findViewById(R.id.taskdetailinfobottomone);
        this.bottomThreeLayout = (LinearLayout) findViewById(R.id.taskdetailinfobottomthree);
        // bottomLayout contains the single-button layouts above; hiding it hides all three buttons
        // at once.
        this.bottomLayout = (LinearLayout) findViewById(R.id.taskdetailinfobottom);

        // 进度条
        this.progressBar = (RelativeLayout) findViewById(R.id.progress_bar);

    }

    /**
     * 直接输入任务名称
     *
     * @param v
     */
    public void inputName(View v) {
    }

    /**
     * 清除任务名称
     *
     * @param v
     */
    public void clearName(View v) {
        // Empties the name, then restores focusability, because updateViewsByRole turns it off for
        // read-only roles. It then forces the soft keyboard open with SHOW_FORCED.
        taskNameEdit.setText("");
        taskNameEdit.setFocusable(true);
        taskNameEdit.setFocusableInTouchMode(true);
        taskNameEdit.requestFocus();
        this.inputMethodManager.showSoftInput(taskNameEdit, InputMethodManager.SHOW_FORCED);

    }

    /**
     * 任务结束时间设置
     *
     * @param v
     */
    public void endTime(View v) {
        // Acts as a toggle: the same path opens the date panel when it is hidden and closes it
        // when it is shown and closable, which is why closeDatePanel also routes here.
        showDateWheelView(null);
    }

    /**
     * 任务提醒时间显示
     *
     * @param v
     */
    public void noticeTime(View v) {
        // Toggles the reminder panel in the same way as endTime.
        showNoticeWheelView(null);
    }

    /**
     * 任务负责人
     *
     * @param v
     */
    public void mainPerson(View v) {
        // 任务负责人名称
        // 调用通讯录界面
        Intent intent = new Intent();
        // Mark 2 asks for a single principal. onActivityResult treats result code 2 as a principal
        // pick and reads only the first id and name.
        int mark = 2;
        intent.putExtra("mark", mark);
        intent.setClass(this, ContactsActivity.class);
        // Both pickers use request code 0; onActivityResult ignores it and decides by the result
        // code.
        startActivityForResult(intent, 0);
    }

    /**
     * 任务执行者
     *
     * @param v
     */
    public void peopleInTask(View v) {
        // 批量选取任务执行者选取
        // 调用通讯录界面
        Intent intent = new Intent();
        // Mark 1 asks for a batch of participants, answered by result code 1 in onActivityResult.
        int mark = 1;
        intent.putExtra("mark", mark);
        intent.setClass(this, ContactsActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * 任务描述
     *
     * @param v
     */
    public void taskMiaoShu(View v) {
    }

    /**
     * 负责人选择后结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // RESULT_CANCELED (0) and RESULT_OK (-1) match neither branch, so a cancelled pick leaves
        // every field untouched.
        if (2 == resultCode) {
            // Only the first id and name are used, even if several come back.
            this.newPrincipalId = intent.getStringArrayListExtra("userIds").get(0);
            List<String> principalName = intent.getStringArrayListExtra("userNames");
            this.principalText.setText(principalName.get(0));
            this.principalChanged = true;
        }
        if (1 == resultCode) {
            // Replaces the whole participant selection and marks it changed, so later requests
            // send this list in place of the stored participants.
            this.participantIds = intent.getStringArrayListExtra("userIds");
            this.participantNames = intent.getStringArrayListExtra("userNames");
            this.participantsText.setText(absoluteNames(this.participantNames));
            this.participantsChanged = true;
        }

    }

    /**
     * 任务执行记录
     *
     * @param v
     */
    public void comment(View v) {
        // Opens the comment screen for this task; the activity stays open underneath.
        Intent intent = new Intent();
        intent.setClass(this, CommentActivity.class);
        intent.putExtra("taskId", this.taskId);
        startActivity(intent);
    }

    public void taskHistory(View v) {
        Intent intent = new Intent();
        intent.setClass(this, TaskHistoryActivity.class);
        intent.putExtra("taskId", this.taskId);
        startActivity(intent);
    }

    /**
     * 根据taskId向服务器端请求任务详情,获取任务详情
     */
    public void loadTask() {
        // Without a network, a toast is shown and the activity closes, so nothing else runs.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.no_net), 1000).show();
            finish();
            return;
        }
        RequestParams requeParams = new RequestParams();
        requeParams.put("taskId", this.taskId);
        // The response is handled by TaskDetailCallback, which receives this activity.
        ApiClient.postMain("task/obtain", requeParams, new TaskDetailCallback(this));
    }

    /**
     * 任务详情信息
     */
    public void resolveUserRole() {
        // 任务详情状态
        this.taskState = this.taskDetail.getState();
        // 判断当前用户所扮演的角色
        String userId = UserProfileManager.getInstance().getPersonalInfo().getUserId();
        // 判断是创建者
        if (userId.equals(this.taskDetail.getCreatorId())) {
            // The checks run in order creator, principal, participant, so a user who is both
            // creator and principal gets role 1. The current user id must be non-null for equals.
            this.userRole = 1;
        } else if (userId.equals(this.taskDetail.getPrincipalId())) {
            this.userRole = 2;
        } else if (isParticipant(userId)) {
            this.userRole = 3;
        } else {
            // Anyone not matched above only views the task.
            this.userRole = 4;
        }
    }

    /**
     * 判断是否是任务执行者
     *
     * @param userId
     * @return
     */
    public boolean isParticipant(String userId) {
        // Linear scan over the stored participants; an empty list gives false.
        List<TaskParticipantVO> participants = this.taskDetail.getTaskParticipantList();
        for (TaskParticipantVO participant : participants) {
            if (userId.equals(participant.getParticipantId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every pass first resets all rows to editable and then locks parts by role and state, so the
     * result does not depend on earlier passes. Because it may rewrite userRole to 4, calling it
     * again without resolveUserRole treats a lowered user as role 4.
     */
    public void updateViewsByRole() {
        // 控制背景颜色
        this.taskNameLayout.setBackgroundResource(R.drawable.info_bg);
        this.taskNameIcon.setVisibility(View.VISIBLE);
        this.taskNameLayout.setClickable(true);
        this.taskNameIcon.setClickable(true);
        this.taskNameEdit.setFocusable(true);
        this.endTimeLayout.setBackgroundResource(R.drawable.info_bg);
        this.endTimeIcon.setVisibility(View.VISIBLE);
        this.endTimeLayout.setClickable(true);
        this.noticeTimeLayout.setBackgroundResource(R.drawable.info_bg);
        this.noticeTimeIcon.setVisibility(View.VISIBLE);
        this.noticeTimeLayout.setClickable(true);
        this.principalLayout.setBackgroundResource(R.drawable.info_bg);
        this.principalIcon.setVisibility(View.VISIBLE);
        this.principalLayout.setClickable(true);
        this.participantsLayout.setBackgroundResource(R.drawable.info_bg);
        this.participantsIcon.setVisibility(View.VISIBLE);
        this.participantsLayout.setClickable(true);
        this.descriptionEdit.setBackgroundResource(R.drawable.info_bg);
        this.descriptionEdit.setClickable(true);
        this.descriptionEdit.setFocusable(true);
        this.descriptionCountText.setVisibility(View.VISIBLE);
        // Cleared at the start so that only a lowering made in this pass keeps its status text.
        this.roleReset = false;

        // States not listed in a switch (for example 4) leave the status text and the button
        // labels unchanged.
        if (this.userRole == 1) { // 创建者进入任务详情页
            // 几种任务状态的显示页面的区别
            switch (this.taskState) {
                case 0: // 待接受
                    // 状态信息
                    this.statusInfoText.setText(getString(R.string.waittobeget));
                    this.bottomLayout.setVisibility(View.GONE);
                    // For the creator, a task still awaiting acceptance is read-only: the role
                    // drops to 4 and roleReset keeps this status text. The read-only branch below
                    // then locks every row.
                    this.userRole = 4;
                    this.roleReset = true;

                    break;
                case 1: // 已拒绝
                    // 拒绝原因提示
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(getString(R.string.leftyinhao));
                    buffer.append(this.taskDetail.getPrincipalName());
                    buffer.append(getString(R.string.refusereason));
                    buffer.append(this.taskDetail.getRejectionReasion());
                    buffer.append(getString(R.string.doafterberefuse));
                    this.statusInfoText.setText(buffer.toString());
                    // Two buttons remain: the left one deletes and the middle one restarts, which
                    // twoClick sends as "task/reallocate".
                    this.bottomThreeLayout.setVisibility(View.GONE);
                    // 重启删除按钮
                    this.oneText.setText(getString(R.string.delete));
                    this.oneIcon.setBackgroundResource(R.drawable.taskdelete);
                    this.twoText.setText(getString(R.string.restart));
                    this.twoIcon.setBackgroundResource(R.drawable.chongqi);
                    break;
                case 2: // 执行中任务
                    this.statusInfoText.setText(getString(R.string.taskindoing));
                    this.bottomThreeLayout.setVisibility(View.GONE);
                    // 重启删除按钮
                    this.oneText.setText(getString(R.string.delete));
                    this.oneIcon.setBackgroundResource(R.drawable.taskdelete);
                    this.twoText.setText(getString(R.string.alreadydone));
                    this.twoIcon.setBackgroundResource(R.drawable.yiwancheng);
                    break;
                case 3: // 已完成
                    this.statusInfoText.setText(getString(R.string.taskalreadydone));
                    this.bottomThreeLayout.setVisibility(View.GONE);
                    // 重启删除按钮
                    this.oneText.setText(getString(R.string.delete));
                    this.oneIcon.setBackgroundResource(R.drawable.taskdelete);
                    this.twoText.setText(getString(R.string.restart));
                    this.twoIcon.setBackgroundResource(R.drawable.chongqi);
                    break;
                // The only creator state that keeps all three buttons: delete, done and restart.
                case 5: // 已逾期
                    this.statusInfoText.setText(getString(R.string.taskago));
                    // 重启删除按钮
                    this.oneText.setText(getString(R.string.delete));
                    this.oneIcon.setBackgroundResource(R.drawable.taskdelete);
                    this.twoText.setText(getString(R.string.alreadydone));
                    this.twoIcon.setBackgroundResource(R.drawable.yiwancheng);
                    this.threeText.setText(getString(R.string.restart));
                    this.threeIcon.setBackgroundResource(R.drawable.chongqi);
                    break;
            }
        }
        if (this.userRole == 2) { // 负责人进入任务详情

            switch (this.taskState) {
                // The principal of a pending task sees the refuse and accept buttons while every
                // row below is locked, as in the read-only branch.
                case 0://待确认
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(getString(R.string.leftyinhao));
                    buffer.append(this.taskDetail.getCreatorName());
                    buffer.append(getString(R.string.taketasktome));
                    this.statusInfoText.setText(buffer.toString());
                    this.bottomThreeLayout.setVisibility(View.GONE);
                    this.oneText.setText(getString(R.string.refuse));
                    this.oneIcon.setBackgroundResource(R.drawable.refuse);

                    this.twoText.setText(getString(R.string.accept));
                    this.twoIcon.setBackgroundResource(R.drawable.yiwancheng);

                    // Each row is locked by a white background, a hidden icon and no click or
                    // focus; the read-only branch further down repeats this for roles 3 and 4.
                    this.taskNameLayout.setBackgroundColor(Color.WHITE);
                    this.taskNameIcon.setVisibility(View.GONE);
                    this.taskNameLayout.setClickable(false);
                    this.taskNameIcon.setClickable(false);
                    this.taskNameEdit.setFocusable(false);

                    this.endTimeLayout.setBackgroundColor(Color.WHITE);
                    this.endTimeIcon.setVisibility(View.GONE);
                    this.endTimeLayout.setClickable(false);

                    this.noticeTimeLayout.setBackgroundColor(Color.WHITE);
                    this.noticeTimeIcon.setVisibility(View.GONE);
                    this.noticeTimeLayout.setClickable(false);

                    this.principalLayout.setBackgroundColor(Color.WHITE);
                    this.principalIcon.setVisibility(View.GONE);
                    this.principalLayout.setClickable(false);

                    this.participantsLayout.setBackgroundColor(Color.WHITE);
                    this.participantsIcon.setVisibility(View.GONE);
                    this.participantsLayout.setClickable(false);

                    this.descriptionEdit.setBackgroundColor(Color.WHITE);
                    this.descriptionEdit.setClickable(false);
                    this.descriptionEdit.setFocusable(false);
                    this.descriptionCountText.setVisibility(View.GONE);
                    break;
                case 1:// 已拒绝
                    this.statusInfoText.setText(getString(R.string.taskyourefuse));
                    this.bottomLayout.setVisibility(View.GONE);
                    // Once the principal has refused, the role drops to 4 and roleReset keeps this
                    // status text.
                    this.userRole = 4;
                    this.roleReset = true;
                    break;
                case 2://执行中
                    this.statusInfoText.setText(getString(R.string.taskindoing));
                    this.twoText.setText(getString(R.string.alreadydone));
                    this.twoIcon.setBackgroundResource(R.drawable.yiwancheng);
                    // Only the middle button, done, remains for the principal of a running task.
                    this.bottomOneLayout.setVisibility(View.GONE);
                    this.bottomThreeLayout.setVisibility(View.GONE);
                    break;
                case 3://已完成
                    this.statusInfoText.setText(getString(R.string.taskalreadydone));
                    this.twoText.setText(getString(R.string.restart));
                    this.twoIcon.setBackgroundResource(R.drawable.chongqi);
                    // 重启、删除消失
                    this.bottomOneLayout.setVisibility(View.GONE);
                    this.bottomThreeLayout.setVisibility(View.GONE);
                    break;
                case 5://已逾期
                    this.statusInfoText.setText(getString(R.string.taskago));
                    // Left is done and middle is restart, matching oneClick for role 2 in state 5
                    // and twoClick's case 5.
                    this.oneText.setText(getString(R.string.alreadydone));
                    this.oneIcon.setBackgroundResource(R.drawable.yiwancheng);
                    this.twoText.setText(getString(R.string.restart));
                    this.twoIcon.setBackgroundResource(R.drawable.chongqi);
                    this.bottomThreeLayout.setVisibility(View.GONE);
                    break;
            }
            // In every state the principal cannot reassign the principal row.
            this.principalLayout.setBackgroundColor(Color.WHITE);
            this.principalIcon.setVisibility(View.GONE);
            this.principalLayout.setClickable(false);

        }
        // Checked after the switches, so a role lowered to 4 above falls into the read-only
        // branch.
        if (this.userRole == 1 || this.userRole == 2) {
            // 显示底部
            this.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            this.bottomLayout.setVisibility(View.GONE);
            // 仅能查看信息
            this.taskNameLayout.setBackgroundColor(Color.WHITE);
            this.taskNameIcon.setVisibility(View.GONE);
            this.taskNameLayout.setClickable(false);
            this.taskNameIcon.setClickable(false);
            this.taskNameEdit.setFocusable(false);

            this.endTimeLayout.setBackgroundColor(Color.WHITE);
            this.endTimeIcon.setVisibility(View.GONE);
            this.endTimeLayout.setClickable(false);

            this.noticeTimeLayout.setBackgroundColor(Color.WHITE);
            this.noticeTimeIcon.setVisibility(View.GONE);
            this.noticeTimeLayout.setClickable(false);

            this.principalLayout.setBackgroundColor(Color.WHITE);
            this.principalIcon.setVisibility(View.GONE);
            this.principalLayout.setClickable(false);

            this.participantsLayout.setBackgroundColor(Color.WHITE);
            this.participantsIcon.setVisibility(View.GONE);
            this.participantsLayout.setClickable(false);

            this.descriptionEdit.setBackgroundColor(Color.WHITE);
            this.descriptionEdit.setClickable(false);
            this.descriptionEdit.setFocusable(false);
            this.descriptionCountText.setVisibility(View.GONE);
            // roleReset keeps the text set in the switch above; otherwise the generic text for
            // other people's tasks is shown.
            if (this.userRole == 4) {
                if (!this.roleReset) {
                    this.statusInfoText.setText(getString(R.string.otherpersontask));
                }
                this.bottomLayout.setVisibility(View.GONE);
            }
            // Participants get a status text for states 2, 3 and 5; other states leave it as it
            // was.
            if (this.userRole == 3) {
                switch (this.taskState) {
                    case 2:
                        this.statusInfoText.setText(getString(R.string.taskindoing));
                        break;
                    case 3:
                        this.statusInfoText.setText(getString(R.string.taskalreadydone));
                        break;
                    case 5:
                        this.statusInfoText.setText(getString(R.string.taskagoonly));
                        break;
                }
                // 可以设置提醒时间
                if (this.taskState != 5) {
                    this.noticeTimeLayout.setBackgroundResource(R.drawable.info_bg);
                    this.noticeTimeIcon.setVisibility(View.VISIBLE);
                    this.noticeTimeLayout.setClickable(true);
                }
            }
        }

    }

    /**
     * 底部三个按钮事件监听事件--左边
     *
     * @param v
     */
    public void oneClick(View v) {
        // Each bottom button checks the network before doing anything.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(this, R.string.no_net, 1000).show();
            return;
        }
        // The creator's left button is labelled delete in every handled state, and it always posts
        // "task/delete" with no confirmation.
        if (this.userRole == 1) {
            JsonRequestBuilder builder = new JsonRequestBuilder();
            builder.setBody("task/delete");
            builder.putParam("taskId", this.taskId);
            builder.post(new DeleteTaskCallback(this));
        } else if (this.userRole == 2 && this.taskState == 0) {
            // 拒绝
            final Dialog dialog = new Dialog(this, R.style.TipDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.refuse_dialog);
            Button ok = (Button) dialog.findViewById(R.id.bt_submit);
            EditText et = (EditText) dialog.findViewById(R.id.et_refuse);
            ok.setOnClickListener(new RejectTaskListener(this, et, dialog));
            Button cancel = (Button) dialog.findViewById(R.id.bt_cancel);
            cancel.setOnClickListener(new CloseDialogListener(this, dialog));
            dialog.show();

        } else if (this.userRole == 2 && this.taskState == 5) {
            // 详情页面已完成
            if (hasUnsavedChanges()) {
                showTwoButtonDialog(getString(R.string.donetask), getString(R.string.taskhasbeenchange), 1, 1);
            } else {
                showTwoButtonDialog(getString(R.string.donetask), getString(R.string.makesuretodonetask), 2, 2);

            }
        }

    }

    /**
     * 底部三个按钮事件监听事件--中间
     *
     * @param v
     */
    public void twoClick(View v) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(this, R.string.no_net, 1000).show();
            return;
        }
        if (this.userRole == 1) {
            // Restarting a rejected task sends the full task again through "task/reallocate":
            // current name, wheel time, principal, participants, reminder and description.
            if (this.taskState == 1) {
                // 已拒绝任务“重新启动"
                if (validateInput(getString(R.string.restarttask))) {
                    // 提交任务重启
                    hideKeyboard();
                    if (this.progressBar != null)
                        this.progressBar.setVisibility(View.VISIBLE);
                    JsonRequestBuilder builder = new JsonRequestBuilder();
                    builder.setBody("task/reallocate");
                    builder.putParam("taskId", this.taskId);
                    builder.putParam("taskName", this.taskNameEdit.getEditableText().toString());
                    // Built from the selected* fields, which hold the stored finish time only once
                    // initWheels has run. validateInput has already rejected times earlier than
                    // five minutes ahead.
                    builder.putParam("planFinishTime", getPlanFinishMillis());
                    String principalId;

                    if (this.principalChanged) {
                        principalId = this.newPrincipalId;
                    } else {
                        principalId = this.taskDetail.getPrincipalId();
                    }
                    builder.putParam("principalId", principalId);
                    List<String> participantIdList = getParticipantIdList();
                    builder.putParam("participantIdList", participantIdList);
                    String remindPoint;
                    // -1 keeps the stored point, 9 becomes "10", and any other index is
                    // zero-padded after adding one, so index 4 becomes "05".
                    if (this.remindIndex == -1) {
                        remindPoint = this.taskDetail.getRemindPoint();
                    } else if (this.remindIndex == 9) {
                        remindPoint = "10";
                    } else {
                        remindPoint = "0" + (this.remindIndex + 1);
                    }

                    // This request uses the key "creatorRemindPoint", while submitEdit uses
                    // "remindPoint".
                    builder.putParam("creatorRemindPoint", remindPoint);
                    builder.putParam("description", this.descriptionEdit.getEditableText().toString());
                    builder.post(new TaskRestartCallback(this));

                }
            } else if (this.taskState == 2 || this.taskState == 5) {
                // 执行中任务,已逾期--已完成任务按钮
                if (hasUnsavedChanges()) {
                    showTwoButtonDialog(getString(R.string.donetask), getString(R.string.taskhasbeenchange), 1, 1);
                } else {
                    showTwoButtonDialog(getString(R.string.donetask), getString(R.string.makesuretodonetask), 2, 2);
                }
            } else if (this.taskState == 3) {
                // 已完成任务"重新开始"
                if (validateInput(getString(R.string.restarttask))) {
                    this.editAction = 0;
                    saveOrRestart();
                }
            }
        } else if (this.userRole == 2) {
            // The principal's middle button accepts in state 0, completes in state 2 and restarts
            // in states 3 and 5.
            switch (this.taskState) {
                case 0:
                    acceptTask();
                    break;
                case 2:
                    // 详情页面已完成
                    if (hasUnsavedChanges()) {
                        showTwoButtonDialog(getString(R.string.donetask), getString(R.string.taskhasbeenchange), 1, 1);
                    } else {
                        showTwoButtonDialog(getString(R.string.donetask), getString(R.string.makesuretodonetask), 2, 2);
                    }
                    break;
                case 3:
                    // 已完成任务中按钮
                    if (validateInput(getString(R.string.restarttask))) {
                        this.editAction = 0;
                        saveOrRestart();
                    }
                    break;
                case 5:
                    // 已逾期任务
                    if (validateInput(getString(R.string.restarttask))) {
                        this.editAction = 0;
                        saveOrRestart();
                    }
                    break;
            }
        }
    }

    /**
     * 底部三个按钮事件监听事件--右边
     *
     * @param v
     */
    public void threeClick(View v) {
        // updateViewsByRole leaves the third button visible for roles 1 and 2 only in the
        // creator's state 5, or in a state it does not handle; there it is labelled restart.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(this, R.string.no_net, 1000).show();
            return;
        }
        // Validates, then saveOrRestart validates again with the restart title before it posts the
        // edit.
        if (validateInput(getString(R.string.restarttask))) {
            this.editAction = 0;
            saveOrRestart();
        }
    }

    /**
     * 获取任务参与人ID列表
     *
     * @return
     */
    public List<String> getParticipantIdList() {
        // Returns the picked list itself when one exists; otherwise it builds a new list from the
        // stored participants, which is empty when there are none.
        List<String> participantIdList;
        if (this.participantsChanged && this.participantIds != null) {
            participantIdList = this.participantIds;
        } else {
            participantIdList = new ArrayList<>();
            List<TaskParticipantVO> participants = this.taskDetail.getTaskParticipantList();
            for (TaskParticipantVO participant : participants) {
                participantIdList.add(participant.getParticipantId());
            }
        }
        return participantIdList;
    }

    /**
     * 任务执行完成
     */
    public void completeTask() {
        // Posts "task/complete" with only the task id, so any unsaved edits on the screen are not
        // sent.
        hideKeyboard();
        if (this.progressBar != null)
            this.progressBar.setVisibility(View.VISIBLE);
        JsonRequestBuilder builder = new JsonRequestBuilder();
        builder.setBody("task/complete");
        builder.putParam("taskId", this.taskId);
        builder.post(new DoneTaskCallback(this));
    }

    /**
     * 重启任务
     */
    public void restartTask() {
        // Also reached from handleEditResult after a successful edit with editAction 0.
        hideKeyboard();
        if (this.progressBar != null)
            this.progressBar.setVisibility(View.VISIBLE);
        JsonRequestBuilder builder = new JsonRequestBuilder();
        builder.setBody("task/restart");
        builder.putParam("taskId", this.taskId);
        builder.post(new RestartTaskCallback(this));
    }

    /**
     * 接受任务
     */
    public void acceptTask() {
        // Accepts a pending task on behalf of its principal; only the task id is sent.
        hideKeyboard();
        if (this.progressBar != null)
            this.progressBar.setVisibility(View.VISIBLE);
        JsonRequestBuilder builder = new JsonRequestBuilder();
        builder.setBody("task/accept");
        builder.putParam("taskId", this.taskId);
        builder.post(new AcceptTaskCallback(this));
    }

    /**
     * 填充任务详情信息
     */
    public void fillTaskInfo() {
        // Does nothing while taskDetail is null. Otherwise it copies every stored field into the
        // views and derives remindIndex from the stored point.
        if (this.taskDetail != null) {
            long createTime = this.taskDetail.getCreateTime();
            // 任务创建人,创建时间
            StringBuffer xx = new StringBuffer();
            xx.append(getString(R.string.thistask));
            // Label 2 gives the slash format, for example month index 2 shows as 3 and 9 hours 5
            // minutes as "9:05".
            xx.append(formatTime(createTime, 2));
            xx.append(getString(R.string.by));
            xx.append(this.taskDetail.getCreatorName());
            xx.append(getString(R.string.create));
            this.createInfoText.setText(xx.toString());
            // 任务名称
            this.taskNameEdit.setText(this.taskDetail.getTaskName());
            // 任务结束时间格式化
            long taskStoptime = this.taskDetail.getPlanFinishTime();
            this.endTimeText.setText(formatTime(taskStoptime, 1));
            // 任务提醒时间
            this.noticeTimeText.setText(remindLabelOf(this.taskDetail.getRemindPoint()));
            // 任务负责人
            this.principalText.setText(this.taskDetail.getPrincipalName());
            // 任务执行者
            List<TaskParticipantVO> participantVOList = this.taskDetail.getTaskParticipantList();
            // Names are joined with single spaces, and an empty participant list shows an empty
            // text.
            this.participantsText.setText(joinParticipantNames(participantVOList));
            // 任务描述信息
            this.descriptionEdit.setText(this.taskDetail.getDescription());
            // 判断提醒类型选中项
            String remindString = this.taskDetail.getRemindPoint();
            // A stored point "03" gives index 2. A non-numeric point leaves the previous
            // remindIndex unchanged, and a null or empty one gives -1.
            if (remindString != null && !"".equals(remindString)) {
                try {
                    this.remindIndex = Integer.parseInt(remindString) - 1;
                } catch (Exception e) {
                }
            } else {
                this.remindIndex = -1;
            }
        }
    }

    /**
     * 格式化时间
     *
     * @param time
     * @param label
     * @return
     */
    public String formatTime(long time, int label) {
        // Reads the millis in the device's default time zone. Only the minute is zero-padded;
        // hour, day and month are not.
        StringBuffer buffer = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Label 2 separates with slashes; any other label uses the year, month and day string
        // resources.
        if (label == 2) {
            buffer.append(calendar.get(Calendar.YEAR)).append("/")
                    .append((calendar.get(Calendar.MONTH) + 1)).append("/")
                    .append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ")
                    .append(calendar.get(Calendar.HOUR_OF_DAY)).append(":")
                    .append((calendar.get(Calendar.MINUTE) < 10) ? "0" : "")
                    .append(calendar.get(Calendar.MINUTE));
        } else {
            buffer.append(calendar.get(Calendar.YEAR)).append(getString(R.string.year))
                    .append((calendar.get(Calendar.MONTH) + 1)).append(getString(R.string.month))
                    .append(calendar.get(Calendar.DAY_OF_MONTH)).append(getString(R.string.day))
                    .append(calendar.get(Calendar.HOUR_OF_DAY)).append(":")
                    .append((calendar.get(Calendar.MINUTE) < 10) ? "0" : "")
                    .append(calendar.get(Calendar.MINUTE));
        }
        return buffer.toString();
    }

    /**
     * 根据提醒时间转义
     *
     * @return
     */
    public String remindLabelOf(String remindString) {
        // A null, empty or non-numeric point stays 0 and falls to the default label, which is the
        // same as point 1. "05" parses to 5.
        int curRemindPoint = 0;
        if (remindString != null && !"".equals(remindString)) {
            try {
                curRemindPoint = Integer.parseInt(remindString);
            } catch (Exception e) {
            }

        }
        String remindTime = "";
        switch (curRemindPoint) {
            case 1: // 不提醒
                // 提醒时间
                remindTime = getString(R.string.nonotice);

                break;
            case 2: // 准时提醒
                remindTime = getString(R.string.ontime);
                break;
            case 3: // 提前5分钟
                remindTime = getString(R.string.fivemins);
                break;
            case 4: // 提前10分钟
                remindTime = getString(R.string.tenmins);
                break;
            case 5: // 提前30分钟
                remindTime = getString(R.string.thirtymins);
                break;
            case 6: // 提前1小时
                remindTime = getString(R.string.onehour);
                break;
            case 7: // 提前2小时
                remindTime = getString(R.string.twohours);
                break;
            case 8: // 提前6小时
                remindTime = getString(R.string.sixhours);
                break;
            case 9: // 提前1天
                remindTime = getString(R.string.oneday);
                break;
            case 10: // 提前2天
                remindTime = getString(R.string.twodays);
                break;
            default:
                // 默认值
                remindTime = getString(R.string.nonotice);
                break;
        }
        return remindTime;
    }

    /**
     * 任务执行名字列表转义(显示)
     *
     * @param participantVOList
     * @return
     */
    public String joinParticipantNames(List<TaskParticipantVO> participantVOList) {
        // Each name gets a trailing space and the last one is trimmed away, so an empty list gives
        // "".
        StringBuffer buffer = new StringBuffer();
        for (TaskParticipantVO taskParticipantVO : participantVOList) {
            buffer.append(taskParticipantVO.getParticipantName()).append(" ");

        }
        String participantNames = buffer.toString();
        return participantNames.trim();
    }

    /**
     * 任务执行名字列表转义
     *
     * @param names
     * @return
     */
    public String absoluteNames(List<String> names) {
        // Same joining as joinParticipantNames, but for a plain list of names.
        StringBuffer buffer = new StringBuffer();
        for (String name : names) {
            buffer.append(name).append(" ");
        }
        String absoluteNames = buffer.toString();
        return absoluteNames.trim();
    }

    /**
     * 获取任务结束时间
     *
     * @return
     */
    public long getPlanFinishMillis() {
        // Starts from the current time and overwrites every field from year to millisecond, so no
        // part of the current clock is left in the result. Minute index 7 becomes 35.
        Calendar time_calender = Calendar.getInstance();
        time_calender.set(Calendar.YEAR, this.selectedYear);
        time_calender.set(Calendar.MONTH, this.selectedMonth);
        time_calender.set(Calendar.DAY_OF_MONTH, this.selectedDay);
        time_calender.set(Calendar.HOUR_OF_DAY, this.selectedHour);
        time_calender.set(Calendar.MINUTE, this.selectedMinuteIndex * 5);
        // Seconds and millis are zeroed, so hasUnsavedChanges sees an equal end time only when the
        // stored time also lies on an exact minute.
        time_calender.set(Calendar.SECOND, 0);
        time_calender.set(Calendar.MILLISECOND, 0);
        return time_calender.getTimeInMillis();
    }

    /**
     * 判断控件输入内容是否有改变
     *
     * @return
     */
    public boolean hasUnsavedChanges() {
        // Participants and failed loads never count as changed. The checks then run in order:
        // name, end time, reminder, principal, participants, description; the first difference
        // makes the result true.
        boolean retValue = false;
        if (this.userRole == 3 || this.loadFailed) {
            retValue = false;
        } else {
            //原来任务名称
            String taskTitle = this.taskDetail.getTaskName();
            //输入后任务名称
            String curTaskTitle = this.taskNameEdit.getEditableText().toString();
            if (!curTaskTitle.equals(taskTitle)) {
                retValue = true;
            } else {
                // 获取任务结束时间
                long savedEndTime = this.taskDetail.getPlanFinishTime();
                long endTime = getPlanFinishMillis();
                if (endTime != savedEndTime) {
                    retValue = true;
                } else {
                    // 任务提醒时间判断
                    int curSelectPos = this.remindIndex;
                    int oDataPos;
                    if (curSelectPos != -1) {
                        String curRemindPoint = this.taskDetail.getRemindPoint();
                        try {
                            if (curRemindPoint != null && !"".equals(curRemindPoint)) {
                                oDataPos = Integer.parseInt(curRemindPoint) - 1;
                            } else {
                                oDataPos = -1;
                            }
                            if (oDataPos != -1) {
                                if (curSelectPos != oDataPos) {
                                    retValue = true;
                                    // Returns at once, skipping the principal, participant and
                                    // description checks.
                                    return retValue;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // 任务负责人
                    if (this.principalChanged) {
                        retValue = true;
                    } else {
                        // 任务参与者
                        if (this.participantsChanged) {
                            retValue = true;
                        } else {
                            String curDesc = this.descriptionEdit.getEditableText().toString();
                            if (!curDesc.equals(this.taskDetail.getDescription())) {
                                retValue = true;
                            }
                        }

                    }
                }
            }
        }
        return retValue;
    }

    /**
     * 保存
     */
    public void saveOrRestart() {
        // The keyboard is hidden first, then the title for any validation dialog is picked by
        // editAction.
        hideKeyboard();
        String checkType = this.editAction == 1
                ? getString(R.string.savetask)
                : getString(R.string.restarttask);
        if (validateInput(checkType)) {
            submitEdit();
        }
    }

    /**
     * 获取用户ID列表
     *
     * @param participants
     * @return
     */
    public List<String> participantIdsOf(List<TaskParticipantVO> participants) {
        // Turns participant records into a new list of their ids, preserving order; an empty input
        // gives an empty list.
        List<String> participantIds = new ArrayList<>();
        for (TaskParticipantVO participant : participants) {
            participantIds.add(participant.getParticipantId());
        }
        return participantIds;
    }

    /**
     * 链接服务器保存并刷新任务详情
     */
    public void submitEdit() {
        // Sends the whole task, not only the changed parts. The reply goes to TaskStatusCallback2.
        JsonRequestBuilder builder = new JsonRequestBuilder();
        builder.setBody("task/edit");
        builder.putParam("taskId", this.taskId);
        if (this.principalChanged) {
            builder.putParam("principalId", this.newPrincipalId);
        } else {
            builder.putParam("principalId", this.taskDetail.getPrincipalId());
        }
        if (this.participantsChanged) {
            builder.putParam("participantIdList", this.participantIds);
        } else {
            builder.putParam("participantIdList", participantIdsOf(this.taskDetail.getTaskParticipantList()));
        }
        builder.putParam("taskName", this.taskNameEdit.getEditableText().toString());
        builder.putParam("description", this.descriptionEdit.getEditableText().toString());
        builder.putParam("planFinishTime", getPlanFinishMillis());

        //用于提醒类型的判断
        if (this.remindIndex != -1) {
            String storedPoint = this.taskDetail.getRemindPoint();
            int oPos = (storedPoint != null && !"".equals(storedPoint)) ? Integer.parseInt(storedPoint) - 1 : -1;
            // The index is re-encoded only when it differs from the stored one; otherwise the
            // stored string is sent unchanged, so its original spelling is kept.
            if (this.remindIndex != oPos) {
                String remindPoint;
                if (this.remindIndex == 9) {
                    remindPoint = "10";
                } else {
                    remindPoint = "0" + (this.remindIndex + 1);
                }
                builder.putParam("remindPoint", remindPoint);
            } else {
                builder.putParam("remindPoint", this.taskDetail.getRemindPoint());
            }
        } else {
            builder.putParam("remindPoint", this.taskDetail.getRemindPoint());
        }
        builder.post(new TaskStatusCallback2(this));
    }

    /**
     * Appends the path to "task/edit/" and sends a single value for it. successFlag is passed to
     * the callback unchanged.
     */
    public void editStringField(String path, String value, int successFlag) {
        this.pendingEditCount++;
        JsonRequestBuilder builder = new JsonRequestBuilder();
        builder.setBody("task/edit/").append(path);
        builder.putParam("taskId", this.taskId);
        builder.putParam("value", value);
        builder.post(new TaskOperationCallback(this, successFlag));
    }

    /**
     * Same request shape as editStringField, but with a long value and TaskStatusCallback as the
     * reply handler.
     */
    public void editTimeField(String path, long value) {
        this.pendingEditCount++;
        JsonRequestBuilder builder = new JsonRequestBuilder();
        builder.setBody("task/edit/").append(path);
        builder.putParam("taskId", this.taskId);
        builder.putParam("value", value);
        builder.post(new TaskStatusCallback(this));
    }

    /**
     * Same request shape, sending a list of ids, with TaskCountCallback as the reply handler.
     */
    public void editListField(String path, List<String> value) {
        this.pendingEditCount++;
        JsonRequestBuilder builder = new JsonRequestBuilder();
        builder.setBody("task/edit/").append(path);
        builder.putParam("taskId", this.taskId);
        builder.putParam("value", value);
        builder.post(new TaskCountCallback(this));
    }

    /**
     * Save results only show a dialog with tag 10; a failed restart shows a dialog too. A
     * successful restart edit leads straight into restartTask. In every case editAction goes back
     * to 0.
     */
    public void handleEditResult(boolean edit) {
        if (!edit) {
            if (this.editAction == 1) {
                showConfirmDialog(getString(R.string.savetask), getString(R.string.savetaskunsuccess), 10);
            } else if (this.editAction == 0) {
                showConfirmDialog(getString(R.string.taskrestart), getString(R.string.restartunsuccess), 10);
            }
            this.editAction = 0;
        } else {
            if (this.editAction == 1) {
                showConfirmDialog(getString(R.string.savetask), getString(R.string.savetasksuccess), 10);
            } else if (this.editAction == 0) {
                restartTask();
            }
            this.editAction = 0;
        }
    }

    /**
     * A blank name shows a dialog with tag 2. Outside save mode the finish time must be at least
     * five minutes ahead, otherwise a dialog with tag 3 is shown; save mode skips the time check.
     */
    public boolean validateInput(String title) {
        boolean retVal = false;
        // 验证输入合法性
        String curTaskTitle = this.taskNameEdit.getEditableText().toString().trim();
        if (curTaskTitle.equals("")) {
            showConfirmDialog(title, getString(R.string.tasknamecannotbenull), 2);
        } else {
            // 目前判断是否时保存：任务结束时间没有约束
            if (this.editAction != 1) {
                if (isTimeTooEarly()) {
                    showConfirmDialog(title, getString(R.string.choosetimeplease), 3);
                } else {
                    retVal = true;
                }

            } else {
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * The first call builds all wheels and copies the stored finish time into the selected*
     * fields. Later calls only reset finishCalendar and leave the selected* fields and wheel
     * positions as they are.
     */
    final void initWheels() {
        if (this.finishCalendar != null) { // 已经初始化
            this.finishCalendar.setTimeInMillis(this.taskDetail.getPlanFinishTime());
        } else {
            // 日期初始化设置
            this.finishCalendar = Calendar.getInstance();
            this.finishCalendar.setTimeInMillis(this.taskDetail.getPlanFinishTime());
            this.selectedYear = this.finishCalendar.get(Calendar.YEAR);
            this.selectedMonth = this.finishCalendar.get(Calendar.MONTH);
            this.selectedDay = this.finishCalendar.get(Calendar.DAY_OF_MONTH);
            this.selectedHour = this.finishCalendar.get(Calendar.HOUR_OF_DAY);
            // Minute 37 gives index 7, so the minute wheel moves in five-minute steps.
            this.selectedMinuteIndex = this.finishCalendar.get(Calendar.MINUTE) / 5;
            this.maxDay = this.finishCalendar
                    .getActualMaximum(Calendar.DAY_OF_MONTH);
            this.dateWheelPanel = (RelativeLayout) this.findViewById(R.id.datewheelview);
            this.noticeWheelPanel = (RelativeLayout) this.findViewById(R.id.noticewheelview);

            this.monthWheel = (WheelView) this.findViewById(R.id.month);
            this.monthWheel.setViewAdapter(new
                    MonthWheelAdapter(this,
                    this, R.layout.wheelitem,
                    R.id.wheelitemtextview));
            // Only the month wheel wraps around; it also gets YearWheelChangeListener as a
            // changing listener.
            this.monthWheel.setCyclic(true);
            this.monthWheel.addChangingListener(new YearWheelChangeListener(this));

            this.dayWheel = (WheelView) this.findViewById(R.id.day);
            this.dayWheel.setViewAdapter(new
                    DayWheelAdapter(this,
                    this, R.layout.wheelitem,
                    R.id.wheelitemtextview));
            this.dayWheel.setCyclic(false);

            this.hourWheel = (WheelView) this.findViewById(R.id.hour);
            this.hourWheel.setViewAdapter(new
                    HourWheelAdapter(this,
                    this, R.layout.wheelitem,
                    R.id.wheelitemtextview));
            this.hourWheel.setCyclic(false);

            this.minuteWheel = (WheelView) this.findViewById(R.id.mins);
            this.minuteWheel.setViewAdapter(new
                    MinuteWheelAdapter(this,
                    this, R.layout.wheelitem,
                    R.id.wheelitemtextview));
            this.minuteWheel.setCyclic(false);

            // 提醒页面初始化设置
            this.noticeWheel = (WheelView) this
                    .findViewById(R.id.notice);
            this.noticeWheel.setViewAdapter(new
                    CountWheelAdapter(
                    this, this,
                    R.layout.wheelitem,
                    R.id.wheelitemtextview));
            this.noticeWheel.setCyclic(false);
            // One scroll listener instance is shared by the four date wheels; the reminder wheel
            // gets its own.
            DateWheelScrollListener dLisener = new DateWheelScrollListener(this);
            RemindPointWheelListener rfLinstener = new RemindPointWheelListener(this);
            this.monthWheel.addScrollingListener(dLisener);
            this.dayWheel.addScrollingListener(dLisener);
            this.hourWheel.addScrollingListener(dLisener);
            this.minuteWheel.addScrollingListener(dLisener);

            this.noticeWheel.addScrollingListener(rfLinstener);
        }

    }

    /**
     * 判断任务结束时间是否早于当前时间 公式：_planFinishTime>curTime+5
     *
     * @return
     */
    public boolean isTimeTooEarly() {
        // Compares year, month, day, hour and minute index in turn against the current time plus
        // five minutes; the result is true unless the selection is at or after that point.
        boolean flag = true;
        Calendar ca = Calendar.getInstance();
        // Adding the five minutes rolls the date forward when needed: at 23:57 the threshold falls
        // on the next day.
        ca.add(Calendar.MINUTE, 5);
        int curYear = ca.get(Calendar.YEAR);
        int curMonth = ca.get(Calendar.MONTH);
        int curDay = ca.get(Calendar.DAY_OF_MONTH);

        int curHour = ca.get(Calendar.HOUR_OF_DAY);
        int curMin = ca.get(Calendar.MINUTE) / 5;

        if (this.selectedYear >= curYear) {
            if (this.selectedYear > curYear) {
                flag = false;
            } else {
                if (this.selectedMonth >= curMonth) {
                    if (this.selectedMonth > curMonth) {
                        flag = false;
                    } else {
                        if (this.selectedDay >= curDay) {
                            if (this.selectedDay > curDay) {
                                flag = false;
                            } else {
                                if (this.selectedHour >= curHour) {
                                    if (this.selectedHour > curHour) {
                                        flag = false;
                                    } else {
                                        // An equal index counts as late enough. If the threshold
                                        // is 14:37 (index 7), 14:35 passes while 14:30 (index 6)
                                        // is too early.
                                        if (this.selectedMinuteIndex >= curMin) {
                                            flag = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return flag;
    }

    /**
     * Moves the selection to the current time plus five minutes, which is the earliest time
     * isTimeTooEarly accepts, and scrolls the wheels there with animation.
     */
    public void resetWheelsToNow() {
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.MINUTE, 5);

        this.selectedYear = ca.get(Calendar.YEAR);
        this.selectedMonth = ca.get(Calendar.MONTH);
        this.selectedDay = ca.get(Calendar.DAY_OF_MONTH);
        this.selectedHour = ca.get(Calendar.HOUR_OF_DAY);
        this.selectedMinuteIndex = ca.get(Calendar.MINUTE) / 5;
        this.monthWheel.setCurrentItem(this.selectedMonth, true);
        // The day wheel is zero-based, so day 1 is item 0.
        this.dayWheel.setCurrentItem(this.selectedDay - 1, true);
        this.hourWheel.setCurrentItem(this.selectedHour, true);
        this.minuteWheel.setCurrentItem(this.selectedMinuteIndex, true);
        this.dateWheelClosable = true;
    }

    /**
     * 显示时间滚轮控件
     *
     * @param v
     */
    public void showDateWheelView(View v) {

        // Needs initWheels for the panel and initAnimations for the slide-in, since both fields
        // are null until those run.
        hideKeyboard();
        if (!this.dateWheelPanel.isShown()) {
            this.dateWheelPanel.setVisibility(View.VISIBLE);
            this.dateWheelPanel.startAnimation(this.dateSlideIn);
        } else {
            // A shown panel is hidden only while dateWheelClosable is true; otherwise the tap does
            // nothing.
            if (this.dateWheelClosable) {
                this.dateWheelPanel.setVisibility(View.GONE);
                this.dateWheelPanel.startAnimation(this.slideOut);
            }
        }
    }

    /**
     * 显示提醒时间控件
     *
     * @param v
     */
    public void showNoticeWheelView(View v) {

        hideKeyboard();
        if (!this.noticeWheelPanel.isShown()) {
            this.noticeWheelPanel.setVisibility(View.VISIBLE);

            this.noticeWheelPanel.startAnimation(this.noticeSlideIn);
        } else {
            // Same closing rule as the date panel, guarded by noticeWheelClosable.
            if (this.noticeWheelClosable) {
                this.noticeWheelPanel.setVisibility(View.GONE);
                this.noticeWheelPanel.startAnimation(this.slideOut);

            }
        }
    }

    /**
     * Loads all three animations again when any one is missing, so calling it more than once is
     * harmless. Both slide-ins come from the same resource but are separate instances with
     * different listeners.
     */
    final void initAnimations() {
        if (this.dateSlideIn == null
                || this.noticeSlideIn == null
                || this.slideOut == null) {
            this.dateSlideIn = AnimationUtils.loadAnimation(
                    this, R.anim.anim_feed_panel);
            this.dateSlideIn
                    .setAnimationListener(new DateWheelAnimationListener(this));

            this.noticeSlideIn = AnimationUtils.loadAnimation(
                    this, R.anim.anim_feed_panel);
            this.noticeSlideIn.setAnimationListener(new NoticeSlideInListener(this));
            // 退出动画
            this.slideOut = AnimationUtils.loadAnimation(
                    this, R.anim.anim_feed_panel_disapear);
        }
    }

    /**
     * 退出时间轮子事件
     */
    public void closeDatePanel(View v) {
        // Goes through the same toggle as opening, so it closes the panel only while it is shown
        // and closable.
        endTime(null);
    }

    /**
     * 退出提醒轮子事件
     *
     * @param v
     */
    public void closeNoticePanel(View v) {
        // Toggles the reminder panel off through noticeTime.
        noticeTime(null);
    }

    /**
     * 隐藏软件盘
     */
    public void hideKeyboard() {
        // Hides the keyboard for the whole window using the decor view's token, with no flags.
        if (this.inputMethodManager != null) {
            this.inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /**
     * 退出活动
     *
     * @param v
     */
    public void exit(View v) {
        // The check reads the window's softInputMode attribute, not whether the keyboard is up.
        // When that mode is 0, this only hides the keyboard and the activity stays open.
        boolean isSoftInput = getWindow().getAttributes().softInputMode != 0;
        if (!isSoftInput) {
            hideKeyboard();
        } else {// 判断任务内容是否改变

            hideKeyboard();
            confirmExit();

        }
    }

    /**
     * 确定退出
     */
    public void confirmExit() {
        // Unsaved changes lead to a yes/no dialog whose tag tells the listener what to do. The
        // creator gets the state itself (1, 3 or 5) for restart cases; the principal gets state +
        // 5 (8 or 10); all save cases get 18.
        if (hasUnsavedChanges()) { // 内容改变
            // 提示是否要保存当前内容
            if (this.userRole == 1) {
                if (this.taskState == 1 || this.taskState == 3 || this.taskState == 5) {
                    showYesNoDialog(getString(R.string.tishi),
                            getString(R.string.contentchangedrestart),
                            this.taskState, 6);
                } else {
                    showYesNoDialog(getString(R.string.tishi),
                            getString(R.string.contentchangedsave),
                            18, 3);
                }
            } else if (this.userRole == 2) {
                if (this.taskState == 3 || this.taskState == 5) {
                    showYesNoDialog(getString(R.string.tishi),
                            getString(R.string.contentchangedrestart),
                            this.taskState + 5, 6);
                } else {
                    showYesNoDialog(getString(R.string.tishi),
                            getString(R.string.contentchangedsave),
                            18, 3);
                }
            }

        } else {
            // With nothing changed, the activity closes without asking.
            finish();
        }
    }

    /**
     * 任务详情页面显示提示提性界面
     *
     * @param title
     * @param detail
     * @param tag
     */
    public void showConfirmDialog(String title, String detail, int tag) {
        // A single-button notice. The tag reaches TaskDetailDialogClickListener; the values used
        // here are 0, 2, 3 and 10.
        final Dialog dialog = new Dialog(this, R.style.TipDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        TextView dialog_detail = (TextView) dialog.findViewById(R.id.dialog_content);
        dialog_detail.setText(detail);
        Button ok = (Button) dialog.findViewById(R.id.okBtn);
        ok.setOnClickListener(new TaskDetailDialogClickListener(this, dialog, tag));
        dialog.show();
    }

    /**
     * 选择界面
     *
     * @param title
     * @param detail
     * @param tag
     * @param rightTag
     */
    public void showTwoButtonDialog(String title, String detail, final int tag, final int rightTag) {
        // OK gets tag, cancel gets rightTag, and the continue row only dismisses. Tag 2 hides that
        // row, so the no-changes confirmation offers two choices while tag 1 offers three.
        final Dialog dialog = new Dialog(this, R.style.TipDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.task_confirm_dialog_new);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        TextView dialog_detail = (TextView) dialog.findViewById(R.id.dialog_content);
        dialog_detail.setText(detail);
        Button ok = (Button) dialog.findViewById(R.id.okBtn);
        ok.setText(getString(R.string.makesure));
        ok.setOnClickListener(new TaskDetailOptionClickListener(this, dialog, tag));
        Button cancel = (Button) dialog.findViewById(R.id.cancelBtn);
        cancel.setText(getString(R.string.cancel_button));
        cancel.setOnClickListener(new DoneTaskConfirmListener(this, dialog, rightTag));
        LinearLayout contine_btn = (LinearLayout) dialog.findViewById(R.id.continuell);
        contine_btn.setOnClickListener(new DismissDialogListener(this, dialog));
        if (tag == 2) {
            contine_btn.setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * 任务详情页面显示确认取消界面
     *
     * @param title
     * @param detail
     * @param tag
     */
    public void showYesNoDialog(String title, String detail, final int tag, final int tag2) {
        // Yes gets the tag through TaskDetailChoiceClickListener and no goes to
        // CloseActivityDialogListener. The continue row is always hidden here.
        Dialog dialog = new Dialog(this, R.style.TipDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.task_confirm_dialog_new);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        TextView dialog_detail = (TextView) dialog.findViewById(R.id.dialog_content);
        dialog_detail.setText(detail);
        Button ok = (Button) dialog.findViewById(R.id.okBtn);
        ok.setText(getString(R.string.yes));
        ok.setOnClickListener(new TaskDetailChoiceClickListener(this, dialog, tag));
        Button cancel = (Button) dialog.findViewById(R.id.cancelBtn);
        cancel.setText(getString(R.string.no));
        cancel.setOnClickListener(new CloseActivityDialogListener(this, dialog));
        LinearLayout contine_btn = (LinearLayout) dialog.findViewById(R.id.continuell);
        contine_btn.setOnClickListener(new HideDialogListener(this, dialog));
        contine_btn.setVisibility(View.GONE);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back goes through exit, so it follows the same softInputMode check and unsaved-change
        // prompt as the exit button.
        exit(null);

    }

    /**
     * Only acts after a failed load. It prefers the stored error message when it is not empty,
     * uses tag 0, and calls finish right after showing the dialog.
     */
    public void showLoadErrorAndFinish() {
        if (this.loadFailed) {
            showConfirmDialog(getString(R.string.taskdetailinfo),
                    (this.loadErrorMessage != null && !"".equals(this.loadErrorMessage)) ? this.loadErrorMessage
                            : getString(R.string.errintaskinfo),
                    0);
            finish();
        }
    }
}
