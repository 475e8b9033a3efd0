/*
 * Robolectric tests that drive the app's interest-group and team screens against the stub server,
 * then check both what the screens show and what the server's groups and feed areas hold. Each
 * test logs in through StartJobsTest.login, opens its first screen by intent or by tapping, and
 * follows every screen the app then launches with next. next takes started intents from the
 * application's shadow until one names the wanted class, and builds that activity. Every built
 * screen goes into the static screens list, and closeScreens destroys and empties it after each
 * test. Lookups go through view, row and tap, which search a decor view for shown text and wait
 * for it where data arrives later.
 */
package com.neusoft.snap.groups;

import static com.neusoft.snap.AppDriver.find;
import static com.neusoft.snap.AppDriver.returnTo;
import static com.neusoft.snap.AppDriver.server;
import static com.neusoft.snap.AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.config.FileDirs;
import com.neusoft.snap.AppDriver;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.StartJobsTest;
import com.neusoft.snap.activities.account.GroupChangeDetailedInfo;
import com.neusoft.snap.activities.account.GroupDetailedInfo;
import com.neusoft.snap.activities.account.OtherPersonInfo;
import com.neusoft.snap.activities.contact.AddGroupMemActivity;
import com.neusoft.snap.activities.contact.GroupMemberActivity;
import com.neusoft.snap.activities.feed.FeedDetailActivity;
import com.neusoft.snap.activities.feed.PersonalGroupActivity;
import com.neusoft.snap.activities.feed.PersonalHomePageActivity;
import com.neusoft.snap.activities.feed.ReleaseTrendsAxtivity;
import com.neusoft.snap.activities.group.CreateGroup;
import com.neusoft.snap.activities.group.EditGroupGK;
import com.neusoft.snap.activities.group.EditGroupJS;
import com.neusoft.snap.activities.group.GroupActivity;
import com.neusoft.snap.activities.group.GroupHomePageActivity;
import com.neusoft.snap.activities.group.GroupQuestions;
import com.neusoft.snap.activities.group.TalkGroupTypeActivity;
import com.neusoft.snap.activities.group.VerifyActivity;
import com.neusoft.snap.activities.group.team.CreateTeamGroupActivity;
import com.neusoft.snap.activities.group.team.TeamDiscussDetailActivity;
import com.neusoft.snap.activities.group.team.TeamGroupEditActivity;
import com.neusoft.snap.activities.group.team.TeamGroupMemActivity;
import com.neusoft.snap.activities.group.team.TeamInfoActivity;
import com.neusoft.snap.activities.group.team.TeamInfoEditActivity;
import com.neusoft.snap.activities.group.team.TeamMainActivity;
import com.neusoft.snap.activities.group.team.TeamMeetEditActivity;
import com.neusoft.snap.activities.group.team.TeamMeetListActivity;
import com.neusoft.snap.activities.group.team.TeamMeetingTimeActivity;
import com.neusoft.snap.activities.group.team.TeamSendDiscussActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.activities.im.TalkGroupMemActivity;
import com.neusoft.snap.fragments.ImFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.FeedArea;
import stubserver.GroupsArea;

/** A tall screen, so that every row of the lists is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class GroupsJobsTest {
    /**
     * RIGHT is looked up inside a given title bar by right(), and OK is clicked on the latest
     * dialog to confirm team deletions and dissolving; both ids come from the custom UI library's
     * R class, not the app's.
     */
    static final int RIGHT = com.neusoft.libuicustom.R.id.right_layout, OK = com.neusoft.libuicustom.R.id.btnOk;

    /** The screens a test opened; destroyed after it, so that none of them keeps taking the app's UI events. */
    static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /**
     * Runs after every test, whether it passed or failed, because start fills screens in each
     * test.
     */
    @After
    public void closeScreens() {
        // Each controller goes through pause, stop and destroy in that order, matching the
        // lifecycle a real screen would pass through when it closes.
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
        // The list is static and so outlives a test; without clearing it, the next teardown would
        // try to destroy the same controllers a second time.
        screens.clear();
    }

    /**
     * The activity class is read from the intent's component name, so the intent must be explicit;
     * an implicit intent has no component and fails here with a NullPointerException.
     */
    static Activity start(Intent intent) throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before the caller looks at them.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // Recorded so closeScreens can tear the screen down after the test.
        screens.add(screen);
        return screen.get();
    }

    /** Waits for the app to open a screen of the class (skipping others) and opens it, as AppDriver.next does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> screen) throws Exception {
        // A one-slot array, because the lambda below can only capture effectively final locals,
        // yet must pass the matching intent back out.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so an intent for another class is
        // dropped on that poll and the next poll looks at the following one. If the app starts A
        // and then the wanted screen, the first poll takes A and yields false, and a later poll
        // takes the target and yields true.
        waitUntil(screen.getSimpleName(), () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(screen.getName()));
        // The cast matches T because the condition above only passes once the class name equals
        // screen.getName().
        return (T) start(started[0]);
    }

    /**
     * The stub server's groups area, the store every role, application, team, meeting and avatar
     * assertion below reads.
     */
    static GroupsArea groups() {
        return server().routes.groups;
    }

    /** Logs in and opens the interest group list. Nothing starts GroupActivity (the host of its twin,
     * GroupsFragment, is the unused old main screen), so it opens by the plain intent such a host builds. */
    static GroupActivity groupList(String user) throws Exception {
        // Every test user signs in with the same password.
        MainTabActivity main = StartJobsTest.login(user, "123456");
        // Started directly, as the comment above explains, so no next() call is needed here.
        GroupActivity list = (GroupActivity) start(new Intent(main, GroupActivity.class));
        // A known row being visible means the list's data has loaded, so later lookups don't run
        // against an empty list.
        waitUntil("the group list", () -> view(list, "羽毛球协会") != null);
        return list;
    }

    static View root(Object where) {
        // Takes either an Activity, whose whole window is searched, or a View; any other object
        // fails the cast.
        return where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where;
    }

    /** The visible view under the screen (or view) that shows the text, or null. */
    static View view(Object where, String text) {
        return find(root(where), text);
    }

    /** Taps the view that shows the text, or the row around it that takes the tap, once it shows. */
    static void tap(Object where, String text) {
        // Waiting first matters because lists fill in later; AppDriver.tap is called only once the
        // text has appeared.
        waitUntil(text, () -> view(where, text) != null);
        AppDriver.tap(root(where), text);
    }

    /** The list row that shows the text. */
    static View row(Activity screen, String text) {
        // Waits for the text, then walks up from the view that shows it to the view whose parent
        // is the list.
        waitUntil("a row with " + text, () -> view(screen, text) != null);
        View v = view(screen, text);
        // The text must sit inside an AbsListView; otherwise the climb passes the top of the
        // window and fails with an exception instead of returning null.
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the list item that shows the text. */
    static void item(Activity screen, String text) {
        // Unlike row(...).performClick(), this goes through the list's item-click path, which
        // screens that listen on the list rather than on each row need.
        View row = row(screen, text);
        AbsListView list = (AbsListView) row.getParent();
        // Position comes from the list itself, so headers or scrolling don't shift it; the id
        // argument is passed as 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /**
     * setText fires the field's text watchers, which is how typing into the group list's filter
     * field triggers the search.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * showedToast checks every toast shown so far, not only the latest, so a later toast can't
     * hide this one.
     */
    static void toast(String text) {
        waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /**
     * Scoped to the given title bar, because findViewById returns the first match and a screen may
     * hold more than one view with the RIGHT id.
     */
    static View right(Activity screen, int titleBarId) {
        return screen.findViewById(titleBarId).findViewById(RIGHT);
    }

    /**
     * Content of the most recently shown popup window; it throws if no popup has been shown yet.
     */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A small picture file, as the gallery or camera gives one. */
    static String picture() throws Exception {
        // The temp file is left in place so the screens that receive its path can still read it.
        File f = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40×30 bitmap written as PNG; the quality argument of 100 has no effect for PNG,
            // which is lossless.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** Picks "from the album" in the photo picker and hands back a picture as the image selector would. */
    static void pickPicture(Activity screen) throws Exception {
        // The picker is an AlertDialog with a list; entry 1, the second row, is the album choice,
        // per the comment above.
        waitUntil("the picker", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Result extras carry the picture under "outputList" as an ArrayList of paths, the form
        // the calling screen reads back.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(picture()));
        // The result is matched to the request by the started-for-result intent, so choosing the
        // album entry must have started one; otherwise this throws on null.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("outputList", paths));
    }

    /**
     * Live JSON record of the group as the stub server holds it, so later reads see the app's
     * changes.
     */
    static JSONObject group(String id) {
        return groups().groups.get(id);
    }

    /**
     * An empty string means the user holds no role in the group; the tests use it for "not a
     * member", after a pending application, a removal, a refusal or a quit.
     */
    static String role(String groupId, String userId) {
        return group(groupId).optJSONObject("roles").optString(userId, "");
    }

    /** The number of the feed area's posts into the group (of the type, if given). */
    static long posts(String groupId, String type) {
        // Deleted posts are left out. With type null every post in the group counts; with
        // FeedArea.QUESTION only questions count, which lets a test check that one of two new
        // posts was a question.
        return server().routes.feed.posts.stream().filter(p -> p.scopeId.equals(groupId) && !p.deleted && (type == null || type.equals(p.type))).count();
    }

    static GroupHomePageActivity openGroup(GroupActivity list, String name) throws Exception {
        // A plain row click, not an item click, opens the group's home page from the list.
        row(list, name).performClick();
        GroupHomePageActivity home = next(GroupHomePageActivity.class);
        // The home page is accepted only once its name field shows the group's name, so callers
        // never read a half-filled page.
        waitUntil("the group home", () -> name.equals(text(home, R.id.personal_text_name)));
        return home;
    }

    // ---- 1. browse, search and join interest groups ----

    @Test
    public void browseSearchAndJoinOpenGroupsAtOnceOthersByApplication() throws Exception {
        // Starts from the full list, where the headed section and groups outside the search term
        // both show.
        GroupActivity list = groupList("zhangsan");
        assertNotNull(view(list, "我管理的群组"));
        assertNotNull(view(list, "摄影小组"));
        // Typing the filter term triggers the search through the field's text watcher.
        type(list, R.id.group_filter_edit, "羽毛");
        // Both conditions together show the filter applied: a non-matching group is gone while a
        // matching one stays.
        waitUntil("the search result", () -> view(list, "技术沙龙") == null && view(list, "羽毛球协会") != null);
        // The join button sits inside the row, so it is clicked directly rather than the row
        // itself.
        row(list, "羽毛球协会").findViewById(R.id.bt_addgroup).performClick();
        toast("你已成功加入该群");
        // An open group grants the role at once, right after the join toast.
        assertEquals("ordinary_member", role("ig1", "10001"));
        type(list, R.id.group_filter_edit, "读书");
        row(list, "读书会").findViewById(R.id.bt_addgroup).performClick();
        toast("申请加入成功,正在审核...");
        // For ig2 the user gets no role yet; the join is only recorded as an application, which
        // the next line checks.
        assertEquals("", role("ig2", "10001"));
        assertTrue(groups().applications.values().stream().anyMatch(a -> a.optString("groupId").equals("ig2") && a.optString("userId").equals("10001")));
    }

    // ---- 2. create an interest group ----

    @Test
    public void createGroupWithNameIntroductionAndVisibilityLandsOnItsHomePage() throws Exception {
        // Creation is a three-screen wizard: name, then introduction, then visibility, each
        // started by the one before.
        GroupActivity list = groupList("lisi");
        list.findViewById(R.id.btn_add_talk).performClick();
        CreateGroup name = next(CreateGroup.class);
        type(name, R.id.groupname, "产品设计交流");
        tap(name, "下一步");
        EditGroupJS intro = next(EditGroupJS.class);
        type(intro, R.id.groupjieshao, "交流产品设计心得");
        tap(intro, "下一步");
        EditGroupGK kind = next(EditGroupGK.class);
        // Choosing the private option here is what the publicity "private" assertion below checks.
        tap(kind, "私有群组");
        tap(kind, "创建");
        GroupHomePageActivity home = next(GroupHomePageActivity.class);
        // The home page must show both the new name and the private-group label from resources.
        waitUntil("the new group's home", () -> view(home, "产品设计交流") != null && view(home, home.getString(R.string.private_group)) != null);
        // The new group's id is read from the extra the home page was started with, since the test
        // can't know it in advance.
        JSONObject g = group(home.getIntent().getStringExtra("groupId"));
        assertEquals("产品设计交流", g.getString("name"));
        assertEquals("private", g.getString("publicity"));
        assertEquals("交流产品设计心得", g.getString("description"));
        // The creator becomes the group's owner.
        assertEquals("owner", role(g.getString("id"), "10002"));
    }

    // ---- 3. a group's home page ----

    @Test
    public void groupHomeShowsPostsFollowsMembersQuestionsAndTakesPosts() throws Exception {
        GroupActivity list = groupList("zhangsan");
        GroupHomePageActivity home = openGroup(list, "摄影小组");
        // The member count label must equal the size of the server's members array for ig4.
        assertEquals(String.valueOf(group("ig4").getJSONArray("members").length()), text(home, R.id.cy_count_txt));
        // Baseline counts taken before posting, so the checks below are relative and don't depend
        // on seeded data.
        long posts = posts("ig4", null), questions = posts("ig4", FeedArea.QUESTION);
        // The same image toggles following: the first click follows and the second unfollows, each
        // confirmed by the tip text and the feed area's follow list.
        home.findViewById(R.id.group_zhan_img).performClick();
        waitUntil("followed", () -> "关注成功".equals(text(home, R.id.tip_text)));
        assertTrue(server().routes.feed.following("10001").contains("ig4"));
        home.findViewById(R.id.group_zhan_img).performClick();
        waitUntil("unfollowed", () -> "取消关注成功".equals(text(home, R.id.tip_text)));
        assertFalse(server().routes.feed.following("10001").contains("ig4"));

        home.findViewById(R.id.btn_add_talk).performClick();
        ReleaseTrendsAxtivity release = next(ReleaseTrendsAxtivity.class);
        type(release, R.id.releasetrendsedittext, "周末去西湖拍日出");
        tap(release, "发送");
        waitUntil("posted", release::isFinishing);
        home.findViewById(R.id.btn_add_talk).performClick();
        ReleaseTrendsAxtivity ask = next(ReleaseTrendsAxtivity.class);
        // Called directly with a null view to switch this release screen to asking a question
        // before the text is typed.
        ask.askClick(null);
        type(ask, R.id.releasetrendsedittext, "夜景用什么镜头？");
        tap(ask, "发送");
        waitUntil("asked", ask::isFinishing);
        // Two new posts in all, of which exactly one is a question.
        assertEquals(posts + 2, posts("ig4", null));
        assertEquals(questions + 1, posts("ig4", FeedArea.QUESTION));

        // The home page is finished and reopened so the new posts and count come from a fresh
        // load.
        home.finish();
        GroupHomePageActivity again = openGroup(list, "摄影小组");
        waitUntil("the posts", () -> view(again, "周末去西湖拍日出") != null && view(again, "夜景用什么镜头？") != null);
        // The post count label reflects both new posts.
        assertEquals(String.valueOf(posts + 2), text(again, R.id.dt_count_txt));
        again.findViewById(R.id.wd_layout).performClick();
        GroupQuestions asked = next(GroupQuestions.class);
        waitUntil("the question", () -> view(asked, "夜景用什么镜头？") != null && String.valueOf(questions + 1).equals(text(asked, R.id.all_count_txt)));
        // The question list holds only questions, so the ordinary post must be absent.
        assertNull(view(asked, "周末去西湖拍日出"));
        again.findViewById(R.id.cy_layout).performClick();
        GroupMemberActivity members = next(GroupMemberActivity.class);
        // row waits for each name, so these two lines assert both members are listed.
        row(members, "王五");
        row(members, "张三");
    }

    @Test
    public void aGroupOpenedOverAGroupHomeLeavesTheFirstPageItsOwnPosts() throws Exception {
        // A post by user 10001 is seeded before the page opens so the first home page shows it.
        FeedArea.Post mine = server().routes.feed.add("10001", FeedArea.ORDINARY, "影展的照片已上传", "ig4");
        GroupHomePageActivity first = openGroup(groupList("zhangsan"), "摄影小组");
        // Tapping the poster's name on the post opens that person's home page, from which their
        // joined groups lead to a second group home.
        row(first, mine.content).findViewById(R.id.itemNameFeed).performClick();
        PersonalHomePageActivity home = next(PersonalHomePageActivity.class);
        home.findViewById(R.id.qz_layout).performClick();
        PersonalGroupActivity joined = next(PersonalGroupActivity.class);
        row(joined, "技术沙龙").performClick();
        GroupHomePageActivity second = next(GroupHomePageActivity.class);
        waitUntil("the second group's home", () -> "技术沙龙".equals(text(second, R.id.personal_text_name)));
        // The stacked screens are finished in reverse order of opening, leaving the first group
        // home on top again.
        second.finish();
        joined.finish();
        home.finish();

        // The post on the first page must still open its own detail, proving the second group home
        // didn't replace the first page's posts.
        row(first, mine.content).performClick();
        FeedDetailActivity detail = next(FeedDetailActivity.class);
        // The title bar's right control shows only after the detail has loaded; it is waited for
        // before the tap.
        waitUntil("my post's detail", () -> detail.findViewById(RIGHT).isShown());
        detail.findViewById(RIGHT).performClick();
        detail.findViewById(R.id.bt_delete_comment).performClick();
        // Deleting marks the seeded post as deleted on the server and finishes the detail screen.
        waitUntil("the post deleted", () -> mine.deleted && detail.isFinishing());
        // returnTo hands control back to the first page after the detail closes, which is when its
        // list refreshes.
        returnTo(first, detail);
        waitUntil("gone from the first page", () -> view(first, mine.content) == null);
    }

    // ---- 4. group members ----

    static GroupMemberActivity openMembers(String user, String groupName) throws Exception {
        // Opens the group's home first, then its members screen through the member count area.
        GroupHomePageActivity home = openGroup(groupList(user), groupName);
        home.findViewById(R.id.cy_layout).performClick();
        return next(GroupMemberActivity.class);
    }

    /** Opens a member's menu and confirms its action (null: remove). */
    static void memberAction(GroupMemberActivity members, String name, String action) {
        // Each member row has a more button that opens a popup; tv_del leads to removal, tv_set to
        // the admin action.
        row(members, name).findViewById(R.id.bt_more).performClick();
        popup().findViewById(action == null ? R.id.tv_del : R.id.tv_set).performClick();
        // The operate button's label must match the action chosen, "移除" for removal, before it is
        // pressed to confirm.
        assertEquals(action == null ? "移除" : action, text(members, R.id.bt_operate));
        members.findViewById(R.id.bt_operate).performClick();
    }

    @Test
    public void ownerSetsAndCancelsAdminsRemovesAndInvitesMembers() throws Exception {
        // Run as the owner of ig3, who may change admins and remove members.
        GroupMemberActivity members = openMembers("zhangsan", "技术沙龙");
        memberAction(members, "李四", "设为管理员");
        // The role changes to administrator, and the single-letter "L" text no longer shows in the
        // members list.
        waitUntil("lisi made admin", () -> role("ig3", "10002").equals("administrator") && view(members, "L") == null);
        memberAction(members, "王五", "撤销管理员");
        // Cancelling admin returns the member to ordinary_member, and the single-letter "W" text
        // shows again.
        waitUntil("wangwu no longer admin", () -> role("ig3", "10003").equals("ordinary_member") && view(members, "W") != null);
        memberAction(members, "王五", null);
        // Removal leaves no role at all and drops the row.
        waitUntil("wangwu removed", () -> role("ig3", "10003").isEmpty() && view(members, "王五") == null);

        // The add button appears only after the screen has finished loading, so it is waited for
        // instead of clicked at once.
        waitUntil("the add button", () -> members.findViewById(R.id.btn_add_talk).getVisibility() == View.VISIBLE);
        members.findViewById(R.id.btn_add_talk).performClick();
        popup().findViewById(R.id.tv_addmem2).performClick();
        AddGroupMemActivity add = next(AddGroupMemActivity.class);
        // Candidates to invite are listed with their department text.
        assertTrue(AppDriver.texts(row(add, "赵六")).contains("市场部"));
        row(add, "赵六").findViewById(R.id.iv_addmem).performClick();
        add.findViewById(R.id.bt_save).performClick();
        // The invitee gets ordinary_member directly, and the add screen finishes after saving.
        waitUntil("zhaoliu invited", () -> role("ig3", "10004").equals("ordinary_member") && add.isFinishing());
        // Back on the members screen, the invited member appears with the same department text.
        returnTo(members, add);
        assertTrue(AppDriver.texts(row(members, "赵六")).contains("市场部"));
    }

    @Test
    public void adminApprovesOneJoinApplicationAndRefusesAnother() throws Exception {
        // Run as lisi in ig6, where the verify entry is available from the add menu.
        GroupMemberActivity members = openMembers("lisi", "围棋社");
        waitUntil("the add button", () -> members.findViewById(R.id.btn_add_talk).getVisibility() == View.VISIBLE);
        members.findViewById(R.id.btn_add_talk).performClick();
        popup().findViewById(R.id.tv_verify).performClick();
        VerifyActivity verify = next(VerifyActivity.class);
        // One row is accepted and the other refused with the per-row check boxes before a single
        // confirm.
        row(verify, "王五").findViewById(R.id.verifytycb).performClick();
        row(verify, "赵六").findViewById(R.id.verifyjjcb).performClick();
        tap(verify, "确定");
        toast("处理成功");
        // The accepted applicant becomes an ordinary member, the refused one gets no role, and no
        // application for ig6 is left on the server.
        assertEquals("ordinary_member", role("ig6", "10003"));
        assertEquals("", role("ig6", "10004"));
        assertFalse(groups().applications.values().stream().anyMatch(a -> a.optString("groupId").equals("ig6")));
        // After processing, the verify list no longer shows the refused applicant.
        waitUntil("the list emptied", () -> view(verify, "赵六") == null);
    }

    // ---- 5. group profile ----

    static GroupDetailedInfo profile(String user, String groupName) throws Exception {
        // The group's avatar on its home page opens the profile screen.
        GroupHomePageActivity home = openGroup(groupList(user), groupName);
        home.findViewById(R.id.personal_img).performClick();
        GroupDetailedInfo info = next(GroupDetailedInfo.class);
        // The introduction row showing marks the profile as loaded.
        waitUntil("the profile", () -> view(info, "群介绍") != null);
        return info;
    }

    @Test
    public void ownerChangesGroupIntroductionAndAvatar() throws Exception {
        GroupDetailedInfo info = profile("zhangsan", "技术沙龙");
        // The introduction row responds to item clicks, so item() rather than tap() is used.
        item(info, "群介绍");
        GroupChangeDetailedInfo edit = next(GroupChangeDetailedInfo.class);
        type(edit, R.id.nowinfo, "每月一次技术分享");
        tap(edit, "保存");
        waitUntil("saved", edit::isFinishing);
        // The save is checked on the server record before returning to the profile.
        assertEquals("每月一次技术分享", group("ig3").getString("description"));
        returnTo(info, edit);
        // After returnTo, the profile shows the saved introduction.
        waitUntil("the new introduction", () -> view(info, "每月一次技术分享") != null);

        // Tapping the group name row opens the photo menu, and the album entry starts a content
        // pick.
        tap(info, "技术沙龙");
        tap(info, "从相册选择");
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The uri and file path are prepared up front but used only on the second, successful
        // pick.
        Uri uri = Uri.parse("content://gallery.test/images/7");
        String path = picture();
        // a provider that gives no file path: the pick is refused, not crashed on
        Uri noPath = Uri.parse("content://gallery.test/images/8");
        // The cursor has only a display-name column and no DATA column, so the screen can't
        // resolve a file path from this uri.
        RoboCursor named = new RoboCursor();
        named.setColumnNames(Arrays.asList(MediaStore.Images.Media.DISPLAY_NAME));
        named.setResults(new Object[][]{{"8.jpg"}});
        shadowOf(info.getContentResolver()).setCursor(noPath, named);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(noPath));
        // The error toast confirms the pick was refused and the screen kept running.
        toast(info.getString(R.string.errtochoosepicture));
        tap(info, "技术沙龙");
        tap(info, "从相册选择");
        // A new pick intent is taken because receiveResult must match the request just started.
        pick = shadowOf(info).getNextStartedActivityForResult().intent;
        RoboCursor cursor = new RoboCursor();
        // This time the cursor's DATA column yields the real picture path.
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{path}});
        shadowOf(info.getContentResolver()).setCursor(uri, cursor);
        // Reading the uri through the content resolver gives the picture file's bytes.
        shadowOf(info.getContentResolver()).registerInputStream(uri, new FileInputStream(path));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        toast(info.getString(R.string.changephotosuccess));
        // The stored avatar key is the group id with "_group" appended, and the group's logo field
        // is set to that same key.
        assertTrue(groups().avatars.containsKey("ig3_group"));
        assertEquals("ig3_group", group("ig3").getString("logo"));
    }

    @Test
    public void memberQuitsAGroup() throws Exception {
        // Run as zhangsan in ig7, where zhangsan is not the owner, so quitting is allowed.
        GroupDetailedInfo info = profile("zhangsan", "书法社");
        tap(info, info.getString(R.string.exitgroup));
        // The confirmation dialog's okBtn confirms the quit.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        toast("已退出该群组");
        // Quitting finishes the profile screen and clears the user's role.
        assertTrue(info.isFinishing());
        assertEquals("", role("ig7", "10001"));
    }

    // ---- 6. chat group type ----

    static TalkGroupTypeActivity openGroupType(String user) throws Exception {
        // The chat-group menu sits in the chat tab, which is shown by pressing the conversation
        // button on the main screen.
        MainTabActivity main = StartJobsTest.login(user, "123456");
        main.findViewById(R.id.btn_conversation).performClick();
        // The ImFragment must be attached and have a view before its title bar can be searched.
        waitUntil("the chat tab", () -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ImFragment && f.getView() != null));
        // The right side of the chat tab's title bar opens a popup, and its group-chat entry leads
        // to the type choice.
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ImFragment).findFirst().get()
                .getView().findViewById(R.id.title_bar).findViewById(RIGHT).performClick();
        tap(popup(), main.getString(R.string.im_menu_group_chat));
        return next(TalkGroupTypeActivity.class);
    }

    @Test
    public void chatGroupTypeLeadsToNormalCompanyOrTeamCreation() throws Exception {
        // The type screen stays open, so each of its three rows is tried in turn from the same
        // screen.
        TalkGroupTypeActivity type = openGroupType("zhangsan");
        type.findViewById(R.id.rl_talk_group_normal).performClick();
        SelectMembersActivity normal = next(SelectMembersActivity.class);
        // The member picker's title is the create-group string followed by the group-type string,
        // so each type shows its own title.
        assertEquals(type.getString(R.string.txt_create_group) + type.getString(R.string.normal_group), normal.getIntent().getStringExtra("myTitle"));
        type.findViewById(R.id.rl_talk_group_company).performClick();
        SelectMembersActivity company = next(SelectMembersActivity.class);
        assertEquals(type.getString(R.string.txt_create_group) + type.getString(R.string.private_dense_group), company.getIntent().getStringExtra("myTitle"));
        // For the company type, user 10001 is passed as excluded from the picker.
        assertTrue(company.getIntent().getStringArrayListExtra("myExcludeUserIds").contains("10001"));
        type.findViewById(R.id.rl_talk_group_team).performClick();
        // The team row opens team creation instead of the member picker.
        next(CreateTeamGroupActivity.class);
    }

    // ---- 7. create a team ----

    static void editField(Activity screen, int rowId, String value) throws Exception {
        // Each editable row opens TeamGroupEditActivity, whose title bar's right control saves;
        // returnTo then brings the calling screen back.
        screen.findViewById(rowId).performClick();
        TeamGroupEditActivity edit = next(TeamGroupEditActivity.class);
        type(edit, R.id.edit_text, value);
        right(edit, R.id.title_bar).performClick();
        returnTo(screen, edit);
    }

    @Test
    public void createTeamWithCoverNameAndIntroductionOpensItsChat() throws Exception {
        // Run as wangwu, so the creator recorded on the server must be 10003.
        openGroupType("wangwu").findViewById(R.id.rl_talk_group_team).performClick();
        CreateTeamGroupActivity create = next(CreateTeamGroupActivity.class);
        // With no name entered, creating is refused with a toast read at once, since the check
        // happens before any request.
        create.findViewById(R.id.btn_create_team_group).performClick();
        assertEquals("您还没输入团队名称", ShadowToast.getTextOfLatestToast());
        // The avatar count before the cover pick, so the upload can be detected as an increase.
        int uploads = groups().avatars.size();
        create.findViewById(R.id.rl_team_cover).performClick();
        pickPicture(create);
        waitUntil("the cover uploaded", () -> groups().avatars.size() > uploads);
        editField(create, R.id.rl_team_name, "设计评审组");
        editField(create, R.id.rl_team_introduction, "每周评审设计稿");
        // The name typed in the shared edit screen is shown on the creation screen.
        assertEquals("设计评审组", text(create, R.id.tv_team_name));
        create.findViewById(R.id.btn_create_team_group).performClick();
        // A created team opens its group chat directly.
        TalkGroupChatActivity chat = next(TalkGroupChatActivity.class);
        assertTrue(chat.getIntent().getBooleanExtra("team_group_flag", false));
        String id = chat.getIntent().getStringExtra("discussionGroupId");
        // The new team's id comes from the chat's start extras and is used to fetch the server
        // record.
        JSONObject team = groups().teams.get(id);
        assertEquals("每周评审设计稿", team.getString("introduce"));
        assertEquals("10003", team.getString("creatorId"));
        // The team's avatar field plus "_user" is the key its cover was stored under.
        assertTrue(groups().avatars.containsKey(team.getString("avatar") + "_user"));
        // the cover is the team's avatar where the group lists read it
        assertArrayEquals(groups().avatars.get(team.getString("avatar") + "_user"), new URL(ApiUrls.getDiscussionGroupAvatarUrl(id)).openStream().readAllBytes());
        // A new team holds only its creator.
        assertEquals(Arrays.asList("10003"), groups().teamMembers(id));
    }

    // ---- 8–11. team home, discussions, info and settings, meetings ----

    /** Logs in and opens the team's home from its group chat (opened as a team row of the group list opens it). */
    static TeamMainActivity teamHome(String user, String teamId, String name) throws Exception {
        // The team chat is started directly with the extras a team row would pass; creatorId is
        // "10001" for every user who calls this.
        MainTabActivity main = StartJobsTest.login(user, "123456");
        Activity chat = start(new Intent(main, TalkGroupChatActivity.class).putExtra("discussionGroupId", teamId)
                .putExtra("name", name).putExtra("creatorId", "10001").putExtra("team_group_flag", true));
        View button = chat.findViewById(R.id.talk_group_team_main_btn);
        // The team-home button must be visible in a team chat before it is clicked.
        assertTrue(button.isShown());
        button.performClick();
        TeamMainActivity home = next(TeamMainActivity.class);
        // The team home is ready once the team name shows.
        waitUntil("the team home", () -> view(home, name) != null);
        return home;
    }

    static JSONObject post(String text) {
        // The first discussion whose body contains the text, or null when none does; a null result
        // is how deletion is checked.
        return groups().discussions.values().stream().filter(d -> d.optString("body").contains(text)).findFirst().orElse(null);
    }

    @Test
    public void teamHomeShowsDiscussionsAndMeetingsAndTakesLikes() throws Exception {
        TeamMainActivity home = teamHome("zhangsan", "t1", "移动开发团队");
        // A meeting row and a discussion row both show on the team home.
        row(home, "周例会");
        View item = row(home, "本周迭代计划已更新");
        TextView count = (TextView) item.findViewById(R.id.item_team_main_praise_num);
        item.findViewById(R.id.item_team_main_praise_layout).performClick();
        // Liking adds user 10001 to the discussion's likes and sets the row's count label to 1;
        // the second click empties the likes and sets it back to 0.
        waitUntil("liked", () -> post("本周迭代计划已更新").optJSONArray("likes").toString().contains("10001") && "1".equals(count.getText().toString()));
        item.findViewById(R.id.item_team_main_praise_layout).performClick();
        waitUntil("unliked", () -> post("本周迭代计划已更新").optJSONArray("likes").length() == 0 && "0".equals(count.getText().toString()));
    }

    @Test
    public void postDiscussionWithImageAndMentionThenCommentLikeAndDeleteIt() throws Exception {
        TeamMainActivity home = teamHome("zhangsan", "t1", "移动开发团队");
        home.findViewById(R.id.team_main_send_discuss_layout).performClick();
        TeamSendDiscussActivity send = next(TeamSendDiscussActivity.class);
        EditText input = (EditText) send.findViewById(R.id.team_send_et);
        // The cursor is placed at the end so the mention picked next is appended after the typed
        // text.
        input.setText("新版本今晚发布");
        input.setSelection(input.length());
        // The at button is used only once the IM channel is connected.
        waitUntil("the chat channel", ImHelper::isImConnected);
        send.findViewById(R.id.team_send_discuss_at).performClick();
        TalkGroupMemActivity pick = next(TalkGroupMemActivity.class);
        row(pick, "李四").performClick();
        // The mention is inserted as "@" plus the name and a trailing space.
        waitUntil("the mention", () -> input.getText().toString().equals("新版本今晚发布@李四 "));
        send.findViewById(R.id.team_send_discuss_photo).performClick();
        pickPicture(send);
        // One picked picture leaves one thumbnail in the photo strip.
        assertEquals(1, ((ViewGroup) send.findViewById(R.id.team_send_discuss_photo_layout)).getChildCount());
        right(send, R.id.team_send_title_bar).performClick();
        // Sending starts a fresh team home, which becomes the screen for the rest of the test.
        TeamMainActivity after = next(TeamMainActivity.class);
        JSONObject d = post("新版本今晚发布@李四");
        // The mentioned member is stored in referUsers as a one-element id array.
        assertEquals("[\"10002\"]", d.getJSONArray("referUsers").toString());
        // The discussion's body is itself a JSON string; its content.imgList names the upload,
        // which must exist in the chat area's uploads.
        String image = new JSONObject(d.getString("body")).getJSONObject("content").getString("imgList");
        assertTrue(server().routes.chat.uploads.containsKey(image));

        // The row text still carries the trailing space left by the mention.
        row(after, "新版本今晚发布@李四 ").findViewById(R.id.item_team_main_root).performClick();
        TeamDiscussDetailActivity detail = next(TeamDiscussDetailActivity.class);
        // The delete label showing marks the detail as loaded.
        waitUntil("the detail", () -> view(detail, "删除动态") != null);
        type(detail, R.id.team_detail_praise_comment, "收到，今晚值守");
        detail.findViewById(R.id.team_detail_publish).performClick();
        // The comment must appear on screen and as the only comment on d, the record fetched
        // before commenting, so the check relies on the server changing that object in place.
        waitUntil("the comment", () -> view(detail, "收到，今晚值守") != null && d.optJSONArray("comments").length() == 1);
        detail.findViewById(R.id.team_detail_header_praise_num_layout).performClick();
        waitUntil("liked", () -> d.optJSONArray("likes").length() == 1 && "1".equals(text(detail, R.id.team_detail_header_praise_num)));
        // The title bar's right control deletes, after the dialog's OK confirms it.
        right(detail, R.id.team_detail_title_bar).performClick();
        ShadowDialog.getLatestDialog().findViewById(OK).performClick();
        toast("删除成功");
        assertTrue(detail.isFinishing());
        // The discussion is gone from the server once the detail has finished.
        assertNull(post("新版本今晚发布@李四"));
    }

    @Test
    public void teamInfoEditsIntroductionAndSwitchesDoNotDisturb() throws Exception {
        // Run as zhangsan on t1, who may edit the introduction.
        TeamMainActivity home = teamHome("zhangsan", "t1", "移动开发团队");
        home.findViewById(R.id.team_main_team_info).performClick();
        TeamInfoActivity info = next(TeamInfoActivity.class);
        waitUntil("the team info", () -> view(info, "负责移动端开发") != null);
        info.findViewById(R.id.team_info_introduce_layout).performClick();
        TeamInfoEditActivity edit = next(TeamInfoEditActivity.class);
        type(edit, R.id.team_info_edit_et, "负责移动端与小程序开发");
        right(edit, R.id.team_info_edit_title_bar).performClick();
        waitUntil("saved", edit::isFinishing);
        returnTo(info, edit);
        assertNotNull(view(info, "负责移动端与小程序开发"));
        // The saved introduction shows on the info screen and in the server's team record.
        assertEquals("负责移动端与小程序开发", groups().teams.get("t1").getString("introduce"));
        CheckBox notify = (CheckBox) info.findViewById(R.id.team_info_msg_notify);
        // Notifications start switched on.
        assertTrue(notify.isChecked());
        info.findViewById(R.id.team_info_msg_notify_layout).performClick();
        // msgStatus is keyed as "user/team"; "1" goes with the box unchecked and "0" with it
        // checked, so the two clicks flip it both ways.
        waitUntil("quiet", () -> !notify.isChecked() && "1".equals(groups().msgStatus.get("10001/t1")));
        info.findViewById(R.id.team_info_msg_notify_layout).performClick();
        waitUntil("notifying", () -> notify.isChecked() && "0".equals(groups().msgStatus.get("10001/t1")));
        // a rename pushed over IM while the team info is open shows there
        server().chat.toUser("10001", "/topic/group/change/t1", new JSONObject().put("type", "name").put("value", "移动研发团队"));
        waitUntil("renamed", () -> view(info, "移动研发团队") != null);
    }

    static void memberMenu(TeamGroupMemActivity members, String name, int item) {
        // Each member row has a manager button that opens a menu; the entry is found by its string
        // resource text.
        row(members, name).findViewById(R.id.btn_team_group_manager).performClick();
        tap(members, members.getString(item));
    }

    @Test
    public void teamMembersGetAndLoseAdminAreRemovedAddedAndTheTeamIsDissolved() throws Exception {
        // Run as zhangsan on t2, where every member action and dissolving are allowed.
        TeamMainActivity home = teamHome("zhangsan", "t2", "临时项目组");
        home.findViewById(R.id.team_main_member_num_layout).performClick();
        TeamGroupMemActivity members = next(TeamGroupMemActivity.class);
        // The team record is fetched once; the admin checks below rely on the server changing that
        // same object.
        JSONObject team = groups().teams.get("t2");
        memberMenu(members, "李四", R.string.team_group_mem_set_admin);
        toast("设置管理员成功");
        assertTrue(team.optJSONArray("admins").toString().contains("10002"));
        memberMenu(members, "王五", R.string.team_group_mem_cancle_admin);
        toast("取消管理员成功");
        assertFalse(team.optJSONArray("admins").toString().contains("10003"));
        memberMenu(members, "王五", R.string.team_group_mem_delete);
        // Removal asks for confirmation through the dialog's OK button.
        ShadowDialog.getLatestDialog().findViewById(OK).performClick();
        toast("已移除该成员");
        waitUntil("wangwu gone", () -> view(members, "王五") == null);
        assertFalse(groups().teamMembers("t2").contains("10003"));
        // The members screen's right title-bar control opens the member picker for adding people
        // back.
        right(members, R.id.title_bar).performClick();
        SelectMembersActivity add = next(SelectMembersActivity.class);
        row(add, "王五").performClick();
        // The confirm button's label carries the count of picked members, here one.
        tap(add, "确定(1)");
        waitUntil("wangwu added again", () -> groups().teamMembers("t2").contains("10003"));

        home.findViewById(R.id.team_main_team_info).performClick();
        TeamInfoActivity info = next(TeamInfoActivity.class);
        // The dissolve button becomes visible only after the info has loaded.
        waitUntil("the dissolve button", () -> info.findViewById(R.id.team_info_dismiss).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.team_info_dismiss).performClick();
        ShadowDialog.getLatestDialog().findViewById(OK).performClick();
        toast("团队已解散");
        assertTrue(info.isFinishing());
        assertFalse(groups().teams.containsKey("t2"));
        // Dissolving removes the team from the team store and from the server's group data,
        // checked by the team id's absence from its JSON text.
        assertFalse(server().data.groups.toString().contains("\"t2\""));
    }

    static TeamMeetEditActivity meetingEditor(TeamMeetListActivity list, String name) throws Exception {
        // A meeting row opens a detail screen whose title-bar right control, labelled for editing,
        // leads to the meeting editor.
        row(list, name).performClick();
        TeamDiscussDetailActivity detail = next(TeamDiscussDetailActivity.class);
        waitUntil("the meeting detail", () -> view(detail, "编辑会议") != null);
        right(detail, R.id.team_detail_title_bar).performClick();
        return next(TeamMeetEditActivity.class);
    }

    @Test
    public void teamMeetingsAreListedCreatedWithATimeEditedAndCancelled() throws Exception {
        TeamMainActivity home = teamHome("zhangsan", "t1", "移动开发团队");
        home.findViewById(R.id.team_main_meet_list_btn).performClick();
        TeamMeetListActivity list = next(TeamMeetListActivity.class);
        // The seeded meeting shows before a new one is created.
        row(list, "周例会");
        right(list, R.id.team_meet_list_title_bar).performClick();
        TeamMeetEditActivity create = next(TeamMeetEditActivity.class);
        // Name and place are edited through the same shared edit screen as team fields.
        editField(create, R.id.ll_meet_edit_name, "需求评审会");
        editField(create, R.id.ll_meet_edit_pos, "五楼会议室");
        create.findViewById(R.id.meet_edit_date_layout).performClick();
        TeamMeetingTimeActivity time = next(TeamMeetingTimeActivity.class);
        ((DatePicker) time.findViewById(R.id.datePicker)).updateDate(2031, 0, 15);
        ((TimePicker) time.findViewById(R.id.timePicker)).setHour(9);
        ((TimePicker) time.findViewById(R.id.timePicker)).setMinute(30);
        // Month 0 is January in DatePicker, so the time picked is 15 January 2031 at 9:30; the
        // right control applies it.
        right(time, R.id.title_bar).performClick();
        returnTo(create, time);
        // The creation screen shows that time with unpadded month, day and hour.
        assertEquals("2031-1-15 9:30", text(create, R.id.tv_meet_edit_time));
        right(create, R.id.team_meet_edit_title_bar).performClick();
        toast("创建会议成功");
        JSONObject m = groups().meetings.values().stream().filter(x -> x.optString("meetingName").equals("需求评审会")).findFirst().get();
        // The stored time is the epoch milliseconds of that moment in the default time zone,
        // parsed here with the same zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2031-01-15 09:30").getTime(), Long.parseLong(m.getString("time")));
        assertEquals("五楼会议室", m.getString("place"));

        // The editor opened from the meeting's detail is loaded with the stored place before it is
        // changed.
        TeamMeetEditActivity edit = meetingEditor(list, "需求评审会");
        waitUntil("the meeting loaded", () -> view(edit, "五楼会议室") != null);
        editField(edit, R.id.ll_meet_edit_pos, "六楼会议室");
        right(edit, R.id.team_meet_edit_title_bar).performClick();
        toast("会议编辑成功");
        // m was fetched before the edit, so this relies on the server updating that same record.
        assertEquals("六楼会议室", m.getString("place"));

        TeamMeetEditActivity cancel = meetingEditor(list, "需求评审会");
        waitUntil("the meeting loaded", () -> view(cancel, "六楼会议室") != null);
        // Cancelling from the editor switches the meeting off rather than deleting it:
        // meetingSwitch becomes "0".
        cancel.findViewById(R.id.btn_cancel_meet).performClick();
        toast("取消会议成功");
        assertEquals("0", m.getString("meetingSwitch"));
    }

    // ---- rules and error paths ----

    @Test
    public void groupRulesOwnerCannotQuitOnlyOwnerEditsNameIsRequired() throws Exception {
        // Run as zhangsan, owner of ig3 but not of the badminton group opened later.
        GroupActivity list = groupList("zhangsan");
        GroupHomePageActivity home = openGroup(list, "技术沙龙");
        home.findViewById(R.id.personal_img).performClick();
        GroupDetailedInfo info = next(GroupDetailedInfo.class);
        tap(info, info.getString(R.string.exitgroup));
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        // The owner's quit is refused: the role stays and the profile stays open.
        toast("群主不能退出群组");
        assertEquals("owner", role("ig3", "10001"));
        assertFalse(info.isFinishing());

        list.findViewById(R.id.btn_add_talk).performClick();
        CreateGroup name = next(CreateGroup.class);
        // With no name typed, the first wizard step refuses to move on and shows the name-required
        // message.
        tap(name, "下一步");
        assertEquals(name.getString(R.string.qunnamecannotbenull), ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());

        GroupHomePageActivity other = openGroup(list, "羽毛球协会");
        other.findViewById(R.id.personal_img).performClick();
        GroupDetailedInfo notMine = next(GroupDetailedInfo.class);
        // As a non-owner, the introduction row starts OtherPersonInfo instead of the edit screen.
        item(notMine, "群介绍");
        assertEquals(OtherPersonInfo.class.getName(), shadowOf(notMine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teamFormsRefuseEmptyInputAndUnsavablePhotosAndLetOnlyAdminsEdit() throws Exception {
        // Run as lisi, for whom the team's name arrow and dissolve button are hidden.
        TeamMainActivity home = teamHome("lisi", "t1", "移动开发团队");
        home.findViewById(R.id.team_main_send_discuss_layout).performClick();
        TeamSendDiscussActivity send = next(TeamSendDiscussActivity.class);
        int before = groups().discussions.size();
        // Sending with no text is refused with a toast and adds no discussion.
        right(send, R.id.team_send_title_bar).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, groups().discussions.size());

        home.findViewById(R.id.team_main_team_info).performClick();
        TeamInfoActivity info = next(TeamInfoActivity.class);
        waitUntil("the team info", () -> view(info, "移动开发团队") != null);
        assertEquals(View.GONE, info.findViewById(R.id.team_info_name_arrow).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.team_info_dismiss).getVisibility());
        // With the arrow hidden, tapping the name row starts no screen.
        info.findViewById(R.id.team_info_name_layout).performClick();
        assertNull(shadowOf(info).getNextStartedActivity());

        home.findViewById(R.id.team_main_meet_list_btn).performClick();
        TeamMeetListActivity list = next(TeamMeetListActivity.class);
        right(list, R.id.team_meet_list_title_bar).performClick();
        TeamMeetEditActivity meet = next(TeamMeetEditActivity.class);
        // A meeting without a name is refused before any request.
        right(meet, R.id.team_meet_edit_title_bar).performClick();
        assertEquals("请输入会议名称", ShadowToast.getTextOfLatestToast());

        ((EditText) send.findViewById(R.id.team_send_et)).setText("现场照片");
        // The send screen opened earlier is reused; a text and a picture are added to it.
        send.findViewById(R.id.team_send_discuss_photo).performClick();
        pickPicture(send);
        File images = FileDirs.getImageDir();
        // The image folder is replaced by a plain file so saving the picture fails; the assertion
        // stops the test if the folder can't be deleted and recreated as a file.
        assertTrue("the storage's picture folder can't be written", images.delete() && images.createNewFile());
        right(send, R.id.team_send_title_bar).performClick();
        // The upload fails with a failure toast, and no discussion is added.
        waitUntil("the failed upload", () -> "失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, groups().discussions.size());
    }
}
