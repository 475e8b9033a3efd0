/*
 * Drives the task and conference micro-apps under Robolectric through their screens as a user
 * would, and checks the result in the task, feed and conference data held by the test server that
 * server() returns. Other users' actions never go through the UI: as() posts JSON to that server
 * in a session opened for the user's id, and given() and act() build on it to create, accept,
 * complete, refuse or delete tasks first. The UI helpers find views by their text, climb to a
 * clickable parent or list row, and scroll lists a page per poll until the text appears. Tests
 * link login names to ids as follows: zhangsan is creator 10001, lisi is 10002 and wangwu is
 * 10003. The assertions expect task state 0 while waiting, 1 once refused, 2 once accepted (and
 * after a restart) and 3 once completed.
 */
package com.neusoft.snap.task;

import static com.neusoft.snap.AppDriver.find;
import static com.neusoft.snap.AppDriver.next;
import static com.neusoft.snap.AppDriver.returnTo;
import static com.neusoft.snap.AppDriver.server;
import static com.neusoft.snap.AppDriver.texts;
import static com.neusoft.snap.AppDriver.waitUntil;
import static com.neusoft.snap.activities.StartJobsTest.login;
import static com.neusoft.snap.activities.StartJobsTest.microApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.task.ColleagueCalendarActivity;
import com.neusoft.snap.activities.task.CommentActivity;
import com.neusoft.snap.activities.task.CompleteAssignTaskActivity;
import com.neusoft.snap.activities.task.ContactsActivity;
import com.neusoft.snap.activities.task.TaskDetailInfoActivity;
import com.neusoft.snap.activities.task.TaskHistoryActivity;
import com.neusoft.snap.activities.task.TaskMainActivity;
import com.neusoft.snap.activities.task.TeleconfrenceActivity;
import com.neusoft.snap.activities.task.WaitRecTaskActivity;
import com.neusoft.snap.activities.teleconfrence.ChannelActivity;
import com.neusoft.snap.fragments.AssignTaskFragment;
import com.neusoft.snap.fragments.CalendarTaskFragment;
import com.neusoft.snap.fragments.CompleteTaskFragment;
import com.neusoft.snap.fragments.TaskNotificationFragment;
import com.neusoft.snap.fragments.WaitTodoFragment;
import com.neusoft.snap.views.wheelview.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TasksArea;

/**
 * Every test reaches the same server through the static server(), so tasks are found by name, and
 * each test gives its tasks names of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
    /**
     * One day in milliseconds. The trailing L makes the product a long, so days * DAY in due()
     * stays long: 30 days would be 2,592,000,000 ms, which is more than an int holds.
     */
    static final long DAY = 24 * 3600 * 1000L;

    /** From the main screen: a long press on 工作 opens the micro-app grid, whose app of that name opens. */
    static Activity openApp(String user, String app) throws Exception {
        // microApps(user) gives the view that holds the app grid. tap() matches the app's label
        // exactly, and next() returns the activity that the tap started.
        tap(microApps(user), app);
        return next();
    }

    static TaskMainActivity hub(String user) throws Exception {
        // The cast fails at once if the app named 任务 opens any screen other than the task hub.
        return (TaskMainActivity) openApp(user, "任务");
    }

    /** What another user does through the app: a request to the stand-in in that user's session. */
    static JSONObject as(String userId, String path, JSONObject body) throws Exception {
        // The path is appended straight to the server URL, so callers pass it without a leading
        // slash.
        HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
        // A new session is made on the server for the user looked up by id, so no login through
        // the UI is needed for that user.
        c.setRequestProperty("Cookie", "co_sid=" + server().data.newSession(server().data.users.get(userId)));
        c.setRequestProperty("Content-Type", "application/json");
        // Writing to the output stream makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // getInputStream throws for an HTTP error status, so a request that fails makes the
        // calling test fail here, not later.
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        // Every route called this way must answer with a JSON object, or parsing throws.
        return new JSONObject(out.toString("UTF-8"));
    }

    /** A task that one user gives another, due at the time given. */
    static TasksArea.Task given(String from, String to, String name, long due) throws Exception {
        // The task is sent with no participants and reminder point "01", and the due time is
        // passed through as given.
        as(from, "co/mobile/task/new", new JSONObject().put("taskName", name).put("principalId", to).put("planFinishTime", due)
                .put("participantIdList", new JSONArray()).put("creatorRemindPoint", "01"));
        // The new task is read back from the server by its name, because the response body is not
        // used.
        return task(name);
    }

    static TasksArea.Task task(String name) {
        // The lock is held on the same map that the server's task store uses, so the scan doesn't
        // overlap writes made under that lock.
        synchronized (server().routes.tasks.tasks) {
            for (TasksArea.Task k : server().routes.tasks.tasks.values()) {
                if (k.name.equals(name)) {
                    return k;
                }
            }
        }
        // Returning null when no task has the name lets callers wait for a task to appear, or
        // assert that it is gone after a delete.
        return null;
    }

    /** Taps what shows the text (the nearest clickable view around it, or its list row), as a finger would. */
    static void tap(View root, String text) {
        // The text must match the view's text exactly; tapRow matches part of it.
        tap(root, text::equals, text);
    }

    /** Taps the row whose text contains the part. */
    static void tapRow(View root, String part) {
        tap(root, t -> t.contains(part), part);
    }

    static void tap(View root, Predicate<String> text, String what) {
        // scroll() always returns false, so it matters only for its side effect: each poll that
        // doesn't find the text scrolls the lists one more page.
        waitUntil(what, () -> find(root, text) != null || scroll(root));
        View v = find(root, text);
        // The climb starts at the text view itself and stops at the first view with a click
        // listener or at the first view held directly by a list.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            // With no listener on the way up, v is a list row, so the tap goes through the list's
            // item-click path with the row's real position and id, as an OnItemClickListener would
            // receive them.
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        }
    }

    /** Scrolls the lists under the view a page on (from the end back to the top), as a finger would. */
    static boolean scroll(View v) {
        // For example, with 20 items and rows 0–7 visible, selecting 7 brings row 7 to the top.
        // Next time, with rows 14–19 visible, 19 + 1 is not below 20, so the list goes back to 0.
        if (v instanceof AbsListView) {
            AbsListView list = (AbsListView) v;
            list.setSelection(list.getLastVisiblePosition() + 1 < list.getCount() ? list.getLastVisiblePosition() : 0);
        }
        // The loop recurses into every child, so lists nested anywhere under v scroll too; a view
        // that is not a ViewGroup gets no iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            scroll(((ViewGroup) v).getChildAt(i));
        }
        return false;
    }

    static View root(Activity a) {
        // The decor view holds the whole window, fragments included, so text searches see every
        // page the activity shows.
        return a.getWindow().getDecorView();
    }

    /** The row (list child) that shows the text. */
    static View row(Activity a, String text, int childId) {
        waitUntil(text, () -> find(root(a), text::equals) != null || scroll(root(a)));
        View row = find(root(a), text::equals);
        // The climb starts at the text view and stops at the first ancestor that contains the
        // given child id, which is the row that holds that button.
        while (row.findViewById(childId) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The shown dialog that says the text. */
    static Dialog dialog(String text) {
        // A one-element array lets the lambda store the dialog it finds.
        Dialog[] d = new Dialog[1];
        waitUntil("a dialog saying " + text, () -> {
            // Every dialog ever shown is scanned, and only ones still showing count. If several
            // say the text, the last one in the list wins.
            for (Dialog x : ShadowDialog.getShownDialogs()) {
                if (x.isShowing() && texts(x.getWindow().getDecorView()).toString().contains(text)) {
                    d[0] = x;
                }
            }
            return d[0] != null;
        });
        return d[0];
    }

    static void pause() {
        // Waits half a second through a condition that turns true only after the deadline. It is
        // used where a test checks that nothing happened.
        long end = System.currentTimeMillis() + 500;
        waitUntil("a moment", () -> System.currentTimeMillis() > end);
    }

    /** Today plus the days given, on a whole five minutes (the pickers' step). */
    static long due(int days) {
        // For example, if now plus the days falls at 12:07:30, the remainder of 150,000 ms is
        // removed and the result is 12:05:00.
        long t = System.currentTimeMillis() + days * DAY;
        return t - t % (5 * 60 * 1000L);
    }

    static void act(String userId, String action, TasksArea.Task k) throws Exception {
        // Every action carries the same refusal reason. The refused-task tests expect the detail
        // screen to show it.
        as(userId, "co/mobile/task/" + action, new JSONObject().put("taskId", k.id).put("rejectionReasion", "时间冲突"));
    }

    static void shows(Activity a, String text) {
        // The text may appear anywhere in the window, and it may be only part of a longer text.
        waitUntil("\"" + text + "\" shown", () -> texts(a.getWindow().getDecorView()).toString().contains(text));
    }

    static Fragment shown(TaskMainActivity hub) {
        // Gives whichever page fragment the hub has in its main container at the moment.
        return hub.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    @Test
    public void taskHubOpensFromTheWorkTabWithItsUnreadBadgeAndTabs() throws Exception {
        // Gives user 10003 at least one task notification, so the badge has something to count.
        given("10002", "10003", "整理会议纪要", System.currentTimeMillis() + DAY);
        TaskMainActivity hub = hub("wangwu");
        int unread = 0;
        // The expected badge value is the number of task notifications for 10003 that the server
        // still has as unread ("0").
        for (JSONObject n : server().routes.feed.notifications.get("10003")) {
            unread += "task".equals(n.optString("category")) && "0".equals(n.optString("readedFlag")) ? 1 : 0;
        }
        TextView badge = hub.findViewById(R.id.notiNotification);
        waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(unread), badge.getText().toString());
        // The assign page is the hub's first page, before any tab is tapped.
        assertTrue(shown(hub) instanceof AssignTaskFragment);
        // tabs[i] must open pages[i]; the two arrays are read in step.
        int[] tabs = {R.id.notificationLayout, R.id.contactLayout, R.id.groupLout, R.id.departLout, R.id.feedLayout};
        Class<?>[] pages = {TaskNotificationFragment.class, CalendarTaskFragment.class, WaitTodoFragment.class,
                CompleteTaskFragment.class, AssignTaskFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            hub.findViewById(tabs[i]).performClick();
            // The condition is always true, so this call serves only for whatever waitUntil does
            // before it checks.
            waitUntil("tab " + i, () -> true);
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(shown(hub)));
        }
    }

    @Test
    public void createATaskAndAssignItToColleagues() throws Exception {
        TaskMainActivity hub = hub("zhangsan");
        waitUntil("the form", () -> hub.findViewById(R.id.task_name) != null);
        ((EditText) hub.findViewById(R.id.task_name)).setText("准备季度汇报");
        // The due time the form fills in is kept as text, to be parsed at the end and compared
        // with what the server stored.
        String due = ((TextView) hub.findViewById(R.id.task_time)).getText().toString();
        hub.findViewById(R.id.next_btn).performClick();
        CompleteAssignTaskActivity form = next(CompleteAssignTaskActivity.class);
        form.findViewById(R.id.participant_layout).performClick();
        ContactsActivity people = next(ContactsActivity.class);
        // The colleague row for 王五 also shows that colleague's department.
        assertTrue(texts(row(people, "王五", R.id.iv_addcontact)).contains("设计部"));
        tapAdd(people, "李四");
        tapAdd(people, "王五");
        people.findViewById(R.id.bt_save).performClick();
        returnTo(form, people);
        // Each chosen participant is shown followed by one space, in the order the picker returns
        // them.
        assertEquals("李四 王五 ", ((TextView) form.findViewById(R.id.participant_tv)).getText().toString());
        form.findViewById(R.id.leader_layout).performClick();
        ContactsActivity leader = next(ContactsActivity.class);
        tapAdd(leader, "李四");
        leader.findViewById(R.id.bt_save).performClick();
        returnTo(form, leader);
        ((EditText) form.findViewById(R.id.describe_et)).setText("汇总各组数据");
        form.findViewById(R.id.complete_btn).performClick();
        // The task must be on the server before the form closes; checking both covers the request
        // and the screen.
        waitUntil("the task stored", () -> task("准备季度汇报") != null);
        waitUntil("the form closed", form::isFinishing);
        TasksArea.Task k = task("准备季度汇报");
        assertEquals("10001", k.creatorId);
        assertEquals("10002", k.principalId);
        assertEquals("[10002, 10003]", k.participants.toString());
        assertEquals("汇总各组数据", k.description);
        assertEquals(0, k.state);
        // Parsing the shown due time with the app's own format string means the stored time must
        // equal the shown time to the format's precision.
        assertEquals(new java.text.SimpleDateFormat(hub.getString(R.string.format)).parse(due).getTime(), k.planFinishTime);
    }

    /** In the colleague picker, taps the add button of the colleague's row. */
    static void tapAdd(Activity picker, String name) {
        // Only the add button inside that colleague's row is tapped, not the row itself.
        row(picker, name, R.id.iv_addcontact).findViewById(R.id.iv_addcontact).performClick();
    }

    /** The hub's to-do page, its list of tasks waiting for acceptance, and the task's detail from there. */
    static TaskDetailInfoActivity waitingDetail(String user, String name) throws Exception {
        TaskMainActivity hub = hub(user);
        // groupLout is the to-do tab, as the tab test shows.
        hub.findViewById(R.id.groupLout).performClick();
        // The right-hand header button exists only once the to-do page is inflated; it opens the
        // list of tasks waiting for acceptance.
        waitUntil("the to-do page", () -> hub.findViewById(R.id.headRightBtn) != null);
        hub.findViewById(R.id.headRightBtn).performClick();
        tap(root(next(WaitRecTaskActivity.class)), name);
        return next(TaskDetailInfoActivity.class);
    }

    /** The creator's list of refused tasks (the assign page's title menu) and the task's detail from there. */
    static TaskDetailInfoActivity refusedDetail(String user, String name) throws Exception {
        TaskMainActivity hub = hub(user);
        waitUntil("the assign page", () -> hub.findViewById(R.id.task_name) != null);
        // The title text opens a menu on the assign page, and reject_task_txt in that menu lists
        // the tasks that were refused.
        hub.findViewById(R.id.headMidTxt).performClick();
        hub.findViewById(R.id.reject_task_txt).performClick();
        tap(root(hub), name);
        return next(TaskDetailInfoActivity.class);
    }

    @Test
    public void waitingTasksAreAcceptedOrRefusedFromTheToDoList() throws Exception {
        TasksArea.Task a = given("10002", "10003", "核对报销单", due(1));
        TasksArea.Task b = given("10002", "10003", "更新客户名单", due(2));
        TaskMainActivity hub = hub("wangwu");
        hub.findViewById(R.id.groupLout).performClick();
        // greenCircle is the count of waiting tasks; the title tap below is what makes it show.
        waitUntil("the to-do page", () -> hub.findViewById(R.id.greenCircle) != null);
        hub.findViewById(R.id.headMidTxt).performClick();
        waitUntil("the waiting count", () -> hub.findViewById(R.id.greenCircle).isShown());
        int waiting = 0;
        // The expected count is every task the server holds for 10003 that is still in state 0,
        // including tasks left by other tests.
        for (TasksArea.Task k : server().routes.tasks.tasks.values()) {
            waiting += "10003".equals(k.principalId) && k.state() == 0 ? 1 : 0;
        }
        assertEquals(String.valueOf(waiting), ((TextView) hub.findViewById(R.id.greenCircle)).getText().toString());
        hub.findViewById(R.id.headRightBtn).performClick();
        WaitRecTaskActivity list = next(WaitRecTaskActivity.class);
        menu(list, "核对报销单", R.id.ll_receive);
        // The accept item opens a confirm dialog, the latest one shown, and its OK button sends
        // the acceptance.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        waitUntil("accepted", () -> a.state == 2);
        waitUntil("its row gone", () -> find(root(list), "核对报销单"::equals) == null);
        menu(list, "更新客户名单", R.id.ll_refuse);
        Dialog refuse = ShadowDialog.getLatestDialog();
        ((EditText) refuse.findViewById(R.id.et_refuse)).setText("本周出差");
        refuse.findViewById(R.id.bt_submit).performClick();
        // Refusal changes the state to 1 and stores the typed reason, not the one act() sends.
        waitUntil("refused", () -> b.state == 1);
        assertEquals("本周出差", b.rejectionReason);
        waitUntil("its row gone", () -> find(root(list), "更新客户名单"::equals) == null);
    }

    /** Taps the row's more button, then the item of the menu that pops up. */
    static void menu(Activity list, String task, int item) {
        row(list, task, R.id.ibt_more).findViewById(R.id.ibt_more).performClick();
        // The more button opens a popup window; the item is looked up in the latest popup the
        // application recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void completedTasksAreListed() throws Exception {
        TasksArea.Task k = given("10002", "10003", "提交周报", due(1));
        // Accepting before completing moves the task to the done list.
        act("10003", "accept", k);
        act("10003", "complete", k);
        TaskMainActivity hub = hub("wangwu");
        // departLout is the completed-tasks tab.
        hub.findViewById(R.id.departLout).performClick();
        tap(root(hub), "提交周报");
        TaskDetailInfoActivity detail = next(TaskDetailInfoActivity.class);
        shows(detail, "任务已完成");
        assertEquals(k.id, detail.getIntent().getStringExtra("taskId"));
    }

    @Test
    public void theDetailAcceptsAndCompletesATask() throws Exception {
        TasksArea.Task k = given("10002", "10003", "安排面试", due(1));
        TaskMainActivity hub = hub("wangwu");
        hub.findViewById(R.id.groupLout).performClick();
        waitUntil("the to-do page", () -> hub.findViewById(R.id.headRightBtn) != null);
        hub.findViewById(R.id.headRightBtn).performClick();
        WaitRecTaskActivity list = next(WaitRecTaskActivity.class);
        tap(root(list), "安排面试");
        TaskDetailInfoActivity detail = next(TaskDetailInfoActivity.class);
        shows(detail, "给我分配了任务");
        tap(root(detail), "接受");
        dialog("已接受该任务").findViewById(R.id.okBtn).performClick();
        // The acceptance has reached the server by the time its success dialog is shown.
        assertEquals(2, k.state);
        returnTo(list, detail);
        waitUntil("its row gone", () -> find(root(list), "安排面试"::equals) == null);
        list.onBackPressed();
        // Switching to another tab and back shows the to-do page again, where the accepted task
        // now appears.
        hub.findViewById(R.id.departLout).performClick();
        hub.findViewById(R.id.groupLout).performClick();
        tap(root(hub), "安排面试");
        TaskDetailInfoActivity doing = next(TaskDetailInfoActivity.class);
        shows(doing, "任务执行中");
        tap(root(doing), "已完成");
        dialog("确定完成该任务吗？").findViewById(R.id.okBtn).performClick();
        // Completing shows a confirm dialog and then a result dialog, and each needs its OK.
        dialog("任务已完成").findViewById(R.id.okBtn).performClick();
        assertEquals(3, k.state);
        assertTrue(doing.isFinishing());
    }

    @Test
    public void theCreatorEditsATask() throws Exception {
        TasksArea.Task k = given("10001", "10002", "整理合同", due(1));
        k.remindPoint = ""; // the task has no reminder stored
        act("10002", "accept", k);
        TaskMainActivity hub = hub("zhangsan");
        hub.findViewById(R.id.notificationLayout).performClick();
        // The notification row text has the action and the task name, so only part of it is
        // matched.
        tapRow(root(hub), "接受了你分配的任务 整理合同");
        TaskDetailInfoActivity detail = next(TaskDetailInfoActivity.class);
        shows(detail, "任务执行中");
        ((EditText) detail.findViewById(R.id.tasknametv)).setText("整理合同终稿");
        ((EditText) detail.findViewById(R.id.taskmiaoshutv)).setText("周五前交法务");
        detail.findViewById(R.id.noticetimerl).performClick();
        WheelView wheel = detail.findViewById(R.id.notice);
        // A height of 0 would put the touch below at y 0; the wheel must be laid out first.
        waitUntil("the reminder wheel", () -> wheel.isShown() && wheel.getHeight() > 0);
        // a tap on the item under the current one (the wheel shows five)
        long t = SystemClock.uptimeMillis();
        // With five items shown, each takes 0.2 of the height. The current item spans 0.4–0.6, so
        // y = 0.7 lands on the item below it.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, wheel.getHeight() * 0.7f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, 10, wheel.getHeight() * 0.7f, 0));
        shows(detail, "准时");
        tap(root(detail), "已完成");
        // The save shows a content-changed dialog first and then a saved one.
        dialog("任务内容已修改").findViewById(R.id.okBtn).performClick();
        dialog("任务已保存");
        assertEquals("整理合同终稿", k.name);
        assertEquals("周五前交法务", k.description);
        // The stored remindPoint becomes "02" after the wheel moved one item from an empty start.
        assertEquals("02", k.remindPoint);
        assertEquals(2, k.state);
        // The history lists the newest entry first.
        assertEquals("张三 修改了任务", k.history.get(0).getString("message"));
    }

    @Test
    public void aRefusedTaskIsReassignedToAnotherColleague() throws Exception {
        TasksArea.Task k = given("10001", "10002", "采购办公用品", due(1));
        act("10002", "reject", k);
        TaskDetailInfoActivity detail = refusedDetail("zhangsan", "采购办公用品");
        shows(detail, "时间冲突");
        // mainpersonrl opens the picker for the person in charge; the colleague picked replaces
        // 10002 with 10003.
        detail.findViewById(R.id.mainpersonrl).performClick();
        ContactsActivity picker = next(ContactsActivity.class);
        tapAdd(picker, "王五");
        picker.findViewById(R.id.bt_save).performClick();
        returnTo(detail, picker);
        tap(root(detail), "重启");
        dialog("任务已重启").findViewById(R.id.okBtn).performClick();
        assertEquals("10003", k.principalId);
        // The restart sends the task back to state 0 with the new principal, waiting for
        // acceptance.
        assertEquals(0, k.state);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aCompletedTaskIsRestarted() throws Exception {
        TasksArea.Task k = given("10001", "10002", "月度盘点", due(1));
        act("10002", "accept", k);
        act("10002", "complete", k);
        TaskMainActivity hub = hub("zhangsan");
        hub.findViewById(R.id.departLout).performClick();
        tap(root(hub), "月度盘点");
        TaskDetailInfoActivity detail = next(TaskDetailInfoActivity.class);
        shows(detail, "任务已完成");
        tap(root(detail), "重启");
        dialog("任务已重启").findViewById(R.id.okBtn).performClick();
        // Restarting a completed task gives state 2, not 0.
        assertEquals(2, k.state);
        // the restart's edit changed nothing: only the restart is in the history
        assertEquals("张三 重启了任务", k.history.get(0).getString("message"));
        assertFalse(k.history.toString().contains("修改了任务"));
    }

    @Test
    public void theCreatorDeletesATask() throws Exception {
        TasksArea.Task k = given("10001", "10003", "旧版方案", due(1));
        act("10003", "reject", k);
        TaskDetailInfoActivity detail = refusedDetail("zhangsan", "旧版方案");
        tap(root(detail), "删除");
        dialog("任务已删除").findViewById(R.id.okBtn).performClick();
        // Deleting removes the task from the server, so the lookup by name finds nothing.
        assertNull(task("旧版方案"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void commentsAndHistoryOfATask() throws Exception {
        TasksArea.Task k = given("10002", "10003", "设计评审", due(1));
        // The assigner posts the first comment through the API before the assignee opens the task.
        as("10002", "co/mobile/task/comment/publish", new JSONObject().put("taskId", k.id).put("content", "请先看初稿"));
        TaskDetailInfoActivity detail = waitingDetail("wangwu", "设计评审");
        tap(root(detail), "评论");
        CommentActivity comments = next(CommentActivity.class);
        shows(comments, "请先看初稿");
        ((EditText) comments.findViewById(R.id.et_com)).setText("已阅，周三前反馈");
        comments.findViewById(R.id.tv_public).performClick();
        waitUntil("published", () -> k.comments.size() == 2);
        // Comments are held newest first, so index 0 is the one just published by 10003.
        assertEquals("10003", k.comments.get(0).getString("userId"));
        // The row's delete button opens a confirmation, and bt_delete on the screen confirms it.
        row(comments, "已阅，周三前反馈", R.id.btn_delete).findViewById(R.id.btn_delete).performClick();
        comments.findViewById(R.id.bt_delete).performClick();
        waitUntil("deleted", () -> k.comments.size() == 1);
        waitUntil("its row gone", () -> find(root(comments), "已阅，周三前反馈"::equals) == null);
        assertEquals("请先看初稿", k.comments.get(0).getString("content"));
        comments.onBackPressed();
        tap(root(detail), "历史");
        shows(next(TaskHistoryActivity.class), "李四 创建了任务");
    }

    @Test
    public void myCalendarAndAColleaguesCalendarShowTheDaysTasks() throws Exception {
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        // Subtracting the remainder by 60,000 trims the seconds and milliseconds, so the due time
        // is today at 12:00 sharp.
        given("10002", "10003", "客户拜访", noon.getTimeInMillis() - noon.getTimeInMillis() % 60000);
        Calendar day = (Calendar) noon.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, 1);
        // Setting day 1, then adding a month, then setting the 10th gives the 10th of next month
        // at noon, whatever today's date is.
        day.set(Calendar.DAY_OF_MONTH, 10);
        given("10002", "10003", "月度复盘", day.getTimeInMillis() - day.getTimeInMillis() % 60000);
        TaskMainActivity hub = hub("wangwu");
        // contactLayout is the calendar tab; it shows today's tasks first.
        hub.findViewById(R.id.contactLayout).performClick();
        shows(hub, "客户拜访");
        tapDay(hub, day);
        shows(hub, "月度复盘");
        // headContactBtn opens the colleague picker, which here lets the user view a colleague's
        // calendar.
        hub.findViewById(R.id.headContactBtn).performClick();
        ContactsActivity people = next(ContactsActivity.class);
        shows(people, "查看同事日历");
        tap(root(people), "李四");
        ColleagueCalendarActivity lisi = next(ColleagueCalendarActivity.class);
        shows(lisi, "李四的日程");
        shows(lisi, "客户拜访");
        tapDay(lisi, day);
        shows(lisi, "月度复盘");
    }

    /** Taps the day in the calendar's month (the next month), where the month view draws it. */
    static void tapDay(Activity screen, Calendar day) {
        // The first child of calendar_view is taken to be the month view that draws the day cells.
        View month = ((ViewGroup) screen.findViewById(R.id.calendar_view)).getChildAt(0);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // This is the day's cell in a grid whose weeks start on Sunday. For example, if the 1st is
        // a Wednesday (DAY_OF_WEEK 4) the offset is 3, so the 10th is cell 3 + 9 = 12, which is
        // column 5 and week row 1.
        int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        // Each week row is 40 dp tall, converted to pixels with the screen density.
        float row = 40 * screen.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Only an up event is sent, at the middle of the cell's column, and at mid-row after two
        // row heights above the first week.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP,
                month.getWidth() / 7f * (index % 7 + 0.5f), row * (index / 7 + 2.5f), 0));
    }

    @Test
    public void aTaskNotificationOpensTheTask() throws Exception {
        TasksArea.Task k = given("10002", "10003", "培训报名", due(1));
        TaskMainActivity hub = hub("wangwu");
        hub.findViewById(R.id.notificationLayout).performClick();
        tapRow(root(hub), "给你分配了新的任务 培训报名");
        TaskDetailInfoActivity detail = next(TaskDetailInfoActivity.class);
        assertEquals(k.id, detail.getIntent().getStringExtra("taskId"));
        waitUntil("the task", () -> "培训报名".equals(((TextView) detail.findViewById(R.id.tasknametv)).getText().toString()));
        // Opening the task from its notification must mark every one of 10003's notifications read
        // ("1").
        for (JSONObject n : server().routes.feed.notifications.get("10003")) {
            assertEquals("1", n.getString("readedFlag"));
        }
    }

    @Test
    public void aVideoConferenceWithChosenMembersRunsItsCallScreen() throws Exception {
        TeleconfrenceActivity setup = (TeleconfrenceActivity) openApp("zhangsan", "视频会议");
        GridView grid = setup.findViewById(R.id.gridview_tele_memebers);
        waitUntil("the add tile", () -> grid.getChildCount() > 0);
        // The grid's last tile is the add tile that opens the member picker.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        SelectMembersActivity pick = next(SelectMembersActivity.class);
        tap(root(pick), "李四");
        // The confirm button's label carries the number picked, so it reads 确定(1) after one.
        tap(root(pick), "确定(1)");
        waitUntil("the member", () -> find(root(setup), "李四"::equals) != null);
        setup.findViewById(R.id.btn_start_tele_confrence).performClick();
        ChannelActivity call = next(ChannelActivity.class);
        // The call screen's channel id is the key of the conference stored on the server.
        JSONObject c = server().routes.tasks.conferences.get(call.getIntent().getStringExtra(ChannelActivity.EXTRA_CHANNEL_ID));
        // An invite is kept under the invited user's id until that user answers it.
        waitUntil("the conference", () -> server().routes.tasks.invites.containsKey("10002"));
        assertEquals("video", c.getString("conferenceType"));
        assertEquals("[\"10002\"]", c.getJSONArray("members").toString());
        shows(call, "视频会议");
        CompoundButton mute = call.findViewById(R.id.action_mute);
        CompoundButton speaker = call.findViewById(R.id.action_speaker);
        mute.performClick();
        speaker.performClick();
        call.findViewById(R.id.action_camera_off).performClick();
        assertTrue(mute.isChecked() && speaker.isChecked());
        // With the camera off, the call screen shows the local voice background.
        assertTrue(call.findViewById(R.id.user_local_voice_bg).isShown());
        TextView time = call.findViewById(R.id.stat_time);
        // The timer text is zero-padded "mm:ss", so string comparison follows time order: "00:10"
        // comes after "00:02".
        waitUntil("two seconds", () -> time.getText().toString().compareTo("00:02") >= 0);
        call.findViewById(R.id.action_hung_up).performClick();
        waitUntil("left", call::isFinishing);
    }

    @Test
    public void anIncomingConferenceInviteIsJoinedOrDismissed() throws Exception {
        login("lisi", "123456");
        // The invite reaches the app only through the chat channel, so 10002 must be online before
        // it is sent.
        waitUntil("chat channel", () -> server().chat.isOnline("10002"));
        invite("10001555001");
        dialog("邀请您加入电话会议").findViewById(com.neusoft.libuicustom.R.id.btnOk).performClick();
        ChannelActivity call = next(ChannelActivity.class);
        assertEquals("10001555001", call.getIntent().getStringExtra(ChannelActivity.EXTRA_CHANNEL_ID));
        // Accepting answers the invite, and the server then drops it for 10002.
        waitUntil("the invite answered", () -> !server().routes.tasks.invites.containsKey("10002"));
        call.findViewById(R.id.action_hung_up).performClick();
        invite("10001555002");
        dialog("邀请您加入电话会议").findViewById(com.neusoft.libuicustom.R.id.btnCancel).performClick();
        waitUntil("the invite answered", () -> !server().routes.tasks.invites.containsKey("10002"));
        // Dismissing the second invite must start no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static void invite(String conferenceId) throws Exception {
        // User 10001 creates a voice conference that invites 10002 alone.
        as("10001", "snap-app-im/conference/create", new JSONObject().put("conferenceId", conferenceId)
                .put("userIdList", "10002").put("type", "voice"));
    }

    // the rules the jobs rest on

    @Test
    public void aTaskNeedsANameBeforeItsNextStep() throws Exception {
        TaskMainActivity hub = hub("lisi");
        waitUntil("the assign page", () -> hub.findViewById(R.id.next_btn) != null);
        hub.findViewById(R.id.next_btn).performClick();
        // Without a name, the next step shows a toast and opens no form.
        assertEquals("任务名称不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRefusalNeedsAReason() throws Exception {
        TasksArea.Task k = given("10001", "10002", "季度预算", due(1));
        TaskDetailInfoActivity detail = waitingDetail("lisi", "季度预算");
        tap(root(detail), "拒绝");
        Dialog refuse = ShadowDialog.getLatestDialog();
        refuse.findViewById(R.id.bt_submit).performClick();
        assertEquals("拒绝理由不能为空", ShadowToast.getTextOfLatestToast());
        // The refusal dialog stays open so a reason can be typed.
        assertTrue(refuse.isShowing());
        // The pause gives any refusal request time to reach the server before the state is
        // checked.
        pause();
        assertEquals(0, k.state);
    }

    @Test
    public void aDeletedTaskCannotBeOpenedFromItsNotification() throws Exception {
        TasksArea.Task k = given("10001", "10003", "已取消的活动", due(1));
        // The creator deletes the task, but the notification to 10003 is still listed.
        act("10001", "delete", k);
        TaskMainActivity hub = hub("wangwu");
        hub.findViewById(R.id.notificationLayout).performClick();
        tapRow(root(hub), "已取消的活动");
        // Tapping the notification shows a deleted dialog instead of opening the task.
        dialog("任务已删除");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmptyCommentIsNotPublished() throws Exception {
        TasksArea.Task k = given("10002", "10001", "宣传海报", due(1));
        tap(root(waitingDetail("zhangsan", "宣传海报")), "评论");
        CommentActivity comments = next(CommentActivity.class);
        ((EditText) comments.findViewById(R.id.et_com)).setText("   ");
        comments.findViewById(R.id.tv_public).performClick();
        pause();
        assertTrue(k.comments.isEmpty());
    }

    @Test
    public void aConferenceNeedsMembers() throws Exception {
        TeleconfrenceActivity setup = (TeleconfrenceActivity) openApp("lisi", "语音会议");
        setup.findViewById(R.id.btn_start_tele_confrence).performClick();
        // Starting with no members shows a toast and keeps the setup screen open.
        assertEquals("请添加会议人员", ShadowToast.getTextOfLatestToast());
        assertFalse(setup.isFinishing());
        // No conference created by 10002 may reach the server.
        for (JSONObject c : server().routes.tasks.conferences.values()) {
            assertFalse("10002".equals(c.getString("creatorId")));
        }
    }
}
