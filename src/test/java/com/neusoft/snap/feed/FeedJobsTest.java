/*
 * Robolectric UI tests that drive the feed screens (timeline, post detail, compose, home pages,
 * fans, groups, topics, notifications and chat locations) against the in-process stub server. Each
 * test first seeds stub data through feed() or server(), then logs in and opens a screen, because
 * screens load their data when opened. Tests then tap views, poll with waitUntil until
 * asynchronous loads settle, and assert on both the views and the stub server's records. The
 * helpers find rows by their text and carry results between activities with next and returnResult.
 * Shared state includes the stub server, the snap.location system property, the shadowed storage
 * state and the static FeedListFragment.feeds list.
 */
package com.neusoft.snap.feed;

import static com.neusoft.snap.AppDriver.next;
import static com.neusoft.snap.AppDriver.openFromMeTab;
import static com.neusoft.snap.AppDriver.returnResult;
import static com.neusoft.snap.AppDriver.server;
import static com.neusoft.snap.AppDriver.start;
import static com.neusoft.snap.AppDriver.texts;
import static com.neusoft.snap.AppDriver.waitUntil;
import static com.neusoft.snap.AppDriver.whileFailing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.snap.AppDriver;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.LocationMapActivity;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.StartJobsTest;
import com.neusoft.snap.activities.account.DetailedInfo;
import com.neusoft.snap.activities.department.HomePageActivity;
import com.neusoft.snap.activities.feed.FeedDetailActivity;
import com.neusoft.snap.activities.feed.FeedListActivity;
import com.neusoft.snap.activities.feed.GetTrendsPositionActivity;
import com.neusoft.snap.activities.feed.PersonalFansActivity;
import com.neusoft.snap.activities.feed.PersonalGroupActivity;
import com.neusoft.snap.activities.feed.PersonalHomePageActivity;
import com.neusoft.snap.activities.feed.ReleaseTrendsAxtivity;
import com.neusoft.snap.activities.feed.TopicActivity;
import com.neusoft.snap.activities.group.GroupHomePageActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.notification.NotificationActivity;
import com.neusoft.snap.fragments.FeedListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.Data;
import stubserver.FeedArea;

/**
 * Runs under Robolectric, so dialogs, toasts, started intents and drawables are read through
 * shadows rather than a device; all helpers are static and keep no instance state.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /**
     * Goes through server() on every call instead of caching, so it always reaches whichever stub
     * server AppDriver currently holds.
     */
    static FeedArea feed() {
        return server().routes.feed;
    }

    /** Logs in and opens the timeline from the "me" tab's feed row. */
    static FeedListActivity openTimeline(String user) throws Exception {
        // Every login in this file uses the same password; the assertions treat the user logged in
        // as "zhangsan" as id 10001.
        return openTimeline(StartJobsTest.login(user, "123456"));
    }

    /**
     * Taking an already logged-in main screen lets one session open both the timeline and the
     * notifications, as the hidden-post test does.
     */
    static FeedListActivity openTimeline(MainTabActivity main) throws Exception {
        openFromMeTab(main, R.id.feed_apps);
        // next must follow the tap, since it picks up the activity that the tap started.
        return next(FeedListActivity.class);
    }

    /** The row of a list (a direct child) that shows the text. */
    static View row(ViewGroup list, String text) {
        // Scans only the laid-out direct children, so a row scrolled out of view is not found; a
        // match is any text of the row containing the string, so the first row wins, e.g. "第1期"
        // also matches a row showing "第11期".
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) {
                return list.getChildAt(i);
            }
        }
        // Null means no visible row matched; callers wait with waitForRow before dereferencing a
        // row.
        return null;
    }

    static View row(Activity screen, int listId, String text) {
        // Throws ClassCastException if the id is not a ViewGroup, and a NullPointerException
        // inside row if the id is absent from the screen.
        return row((ViewGroup) screen.findViewById(listId), text);
    }

    static void waitForRow(Activity screen, int listId, String text) {
        // The first argument only names the wait for waitUntil; the condition is re-read on each
        // poll because rows arrive asynchronously.
        waitUntil("a row with " + text, () -> row(screen, listId, text) != null);
    }

    static FeedArea.Post post(String userId, String type, String content) throws Exception {
        // Always passes "open" as the last argument; the hidden-post test passes a department id
        // there instead, and that post stays off the timeline.
        return feed().add(userId, type, content, "open");
    }

    static ListView list(Activity screen, int id) {
        return (ListView) screen.findViewById(id);
    }

    /** Scrolls the list to its end and lets it settle, as a user's fling does. */
    static void scrollToEnd(ListView list) {
        // getCount includes header and footer views, so the last position may be a footer rather
        // than a data row.
        list.setSelection(list.getCount() - 1);
        // The condition is already true; the wait is used only so that queued layout work runs
        // before the scroll event is sent.
        waitUntil("layout", () -> true);
        // The idle scroll state is handed to the app's own scroll listener by hand; the paging
        // tests rely on this event to request the next page, and a list without a listener would
        // fail here with a null.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Scrolls to the end until what is awaited shows, again after a fling that came while the list was still loading. */
    static void scrollUntil(ListView list, String what, BooleanSupplier shown) {
        // Scrolls only while the goal is still unmet and then checks again, so a scroll that came
        // while a page was loading, and had no effect, is repeated on the next poll.
        waitUntil(what, () -> {
            if (!shown.getAsBoolean()) {
                scrollToEnd(list);
            }
            return shown.getAsBoolean();
        });
    }

    static int rows(ListView list) {
        // Counts data rows only, e.g. an adapter of 12 with one header and one footer gives 10; a
        // list with no adapter yet counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void timelinePagesOnScrollAndFiltersFollowedPosts() throws Exception {
        // Eleven posts by one user plus one more make 12, more than the 10 rows of a first page,
        // so a second page exists.
        for (int i = 1; i <= 11; i++) {
            post("10004", FeedArea.ORDINARY, "市场周报第" + i + "期");
        }
        post("10002", FeedArea.ORDINARY, "移动端周会改到周四");
        FeedListActivity screen = openTimeline("zhangsan");
        ListView list = list(screen, R.id.PullListFeed);
        // The first page arrives asynchronously, so the count is taken only once a known row
        // shows.
        waitForRow(screen, R.id.PullListFeed, "移动端周会改到周四");
        assertEquals(10, rows(list));
        // Passing this wait proves the scroll fetched a second page rather than the first being
        // larger.
        scrollUntil(list, "the next page", () -> rows(list) > 10);
        // The header is tapped first because the filter choices are reached through the menu it
        // opens.
        screen.findViewById(R.id.headMidLayout).performClick();
        screen.findViewById(R.id.focusFeedTxt).performClick();
        // List.contains needs an exact text, while the toString check finds any substring;
        // together they require the followed user's post and none of the posts by 10004, whom the
        // logged-in user does not follow at this point.
        waitUntil("followed posts only", () -> texts(list).contains("移动端周会改到周四") && !texts(list).toString().contains("市场周报"));
        // The header title changes with the chosen filter.
        assertEquals("关注的动态", ((TextView) screen.findViewById(R.id.headMidTxt)).getText().toString());
    }

    @Test
    public void favouritesOpenAgainAtTheirFirstPageAfterPaging() throws Exception {
        for (int i = 1; i <= 11; i++) {
            // Each seeded post is favourited by the logged-in user, giving 11 favourites, one more
            // than a page.
            post("10004", FeedArea.ORDINARY, "收藏的周报第" + i + "期").favoriters.add("10001");
        }
        FeedListActivity screen = openTimeline("zhangsan");
        ListView list = list(screen, R.id.PullListFeed);
        // The timeline adapter is kept so that the switch to favourites can be seen as a new
        // adapter object; the row count alone could already be 10 before the switch.
        Object timeline = list.getAdapter();
        screen.findViewById(R.id.headMidLayout).performClick();
        screen.findViewById(R.id.favoriteFeedTxt).performClick();
        waitUntil("the first page of favourites", () -> list.getAdapter() != timeline && rows(list) == 10);
        scrollUntil(list, "the next page of favourites", () -> rows(list) > 10);
        screen.findViewById(R.id.headMidLayout).performClick();
        screen.findViewById(R.id.allFeedTxt).performClick();
        // The header text is what shows the filter has returned to all posts before the next
        // switch.
        waitUntil("all posts", () -> "全部动态".equals(((TextView) screen.findViewById(R.id.headMidTxt)).getText().toString()));
        // Held so that reopening favourites is detected by adapter identity, as at the first
        // switch.
        Object all = list.getAdapter();
        screen.findViewById(R.id.headMidLayout).performClick();
        screen.findViewById(R.id.favoriteFeedTxt).performClick();
        waitUntil("the favourites again", () -> list.getAdapter() != all);
        // The favourites reopen at exactly one page of 10, not the 11 rows loaded before switching
        // away.
        assertEquals(10, rows(list));
        // The last-added favourite is on this page, so the list restarted from its beginning
        // rather than continuing from the earlier scroll.
        assertTrue(texts(list).contains("收藏的周报第11期"));
    }

    @Test
    public void likeAndFavouriteFromTheTimelineThenTakeThemBack() throws Exception {
        FeedArea.Post p = post("10004", FeedArea.ORDINARY, "新品发布会邀请函");
        FeedListActivity screen = openTimeline("zhangsan");
        waitForRow(screen, R.id.PullListFeed, p.content);
        // This row reference is used for both taps; the count is read below from a freshly found
        // row because the list may rebuild its views after the update.
        View row = row(screen, R.id.PullListFeed, p.content);
        row.findViewById(R.id.favorLout).performClick();
        row.findViewById(R.id.favoriteImg).performClick();
        // Checks the server records, not the icons: the like lands in supporters and the favourite
        // in favoriters, both as 10001.
        waitUntil("like and favourite stored", () -> p.supporters.contains("10001") && p.favoriters.contains("10001"));
        assertEquals("1", ((TextView) row(screen, R.id.PullListFeed, p.content).findViewById(R.id.favorTxt)).getText().toString());
        screen.findViewById(R.id.headMidLayout).performClick();
        screen.findViewById(R.id.favoriteFeedTxt).performClick();
        // Waits until the row count equals the server's count of undeleted posts favourited by
        // 10001, so the list shows the favourites filter rather than the earlier timeline (the
        // long count is compared to the int by widening).
        waitUntil("the favourites", () -> rows(list(screen, R.id.PullListFeed)) == feed().posts.stream().filter(x -> !x.deleted && x.favoriters.contains("10001")).count());
        waitForRow(screen, R.id.PullListFeed, p.content);
        row = row(screen, R.id.PullListFeed, p.content);
        row.findViewById(R.id.favorLout).performClick();
        row.findViewById(R.id.favoriteImg).performClick();
        // isEmpty, not just a missing 10001, so the check also relies on no other user having
        // liked or favourited this fresh post.
        waitUntil("both taken back", () -> p.supporters.isEmpty() && p.favoriters.isEmpty());
    }

    static FeedDetailActivity openDetail(String user, String content) throws Exception {
        // Opens a new session for the given user, then taps the whole row, which opens the detail
        // screen.
        FeedListActivity screen = openTimeline(user);
        waitForRow(screen, R.id.PullListFeed, content);
        row(screen, R.id.PullListFeed, content).performClick();
        return next(FeedDetailActivity.class);
    }

    @Test
    public void postDetailReadsAddsAndDeletesCommentsAndTakesALike() throws Exception {
        // The post and its comment are seeded before opening, so the detail's first load already
        // includes the comment.
        FeedArea.Post p = post("10002", FeedArea.ORDINARY, "周末团建去哪里？");
        feed().addComment(p, server().data.users.get("10003"), "去爬山吧");
        FeedDetailActivity detail = openDetail("zhangsan", p.content);
        waitForRow(detail, R.id.mListView, "去爬山吧");
        // The header's right-hand control, which the question test taps to delete the author's own
        // post, is hidden for a post by someone else.
        assertFalse(detail.findViewById(com.neusoft.libuicustom.R.id.right_layout).isShown());
        ((EditText) detail.findViewById(R.id.et_com)).setText("我也想去");
        // The click on bt_support sends the text typed into et_com.
        detail.findViewById(R.id.bt_support).performClick();
        waitForRow(detail, R.id.mListView, "我也想去");
        // Index 1 because the seeded comment is at index 0; the new comment must carry the
        // logged-in user's id.
        assertEquals("10001", p.comments.get(1).userId);
        // The row's delete control opens a confirmation, and bt_delete_comment confirms it; the
        // server must return to one comment and the row must be gone.
        row(detail, R.id.mListView, "我也想去").findViewById(R.id.tv_delete).performClick();
        detail.findViewById(R.id.bt_delete_comment).performClick();
        waitUntil("the comment deleted", () -> p.comments.size() == 1 && row(detail, R.id.mListView, "我也想去") == null);
        // The like counts only once the server stores it and the detail's counter reads "1".
        detail.findViewById(R.id.lay_favor).performClick();
        waitUntil("the like", () -> p.supporters.contains("10001") && "1".equals(text(detail, R.id.tv_favor)));
    }

    @Test
    public void questionAuthorAdoptsAnAnswerThenDeletesThePost() throws Exception {
        // The question is posted by 10001, the logged-in user, so the author's controls for
        // adopting an answer and deleting the post are available.
        FeedArea.Post q = post("10001", FeedArea.QUESTION, "安卓打包报错怎么办？");
        FeedArea.Comment answer = feed().addComment(q, server().data.users.get("10002"), "清理缓存后重试");
        FeedDetailActivity detail = openDetail("zhangsan", q.content);
        waitForRow(detail, R.id.mListView, answer.content);
        row(detail, R.id.mListView, answer.content).findViewById(R.id.btn_best).performClick();
        // Requires both the server record (bestAnswer holds the answer's id) and the visible
        // best-answer section.
        waitUntil("the answer adopted", () -> answer.id.equals(q.bestAnswer) && detail.findViewById(R.id.rl_best).isShown());
        assertEquals(answer.content, ((TextView) detail.findViewById(R.id.rl_best).findViewById(R.id.tv_content)).getText().toString());
        // The right-hand header control starts the post deletion, and the same bt_delete_comment
        // button confirms it.
        detail.findViewById(com.neusoft.libuicustom.R.id.right_layout).performClick();
        detail.findViewById(R.id.bt_delete_comment).performClick();
        // The detail screen finishes itself once the deletion succeeds.
        waitUntil("the post deleted", () -> q.deleted && detail.isFinishing());
        // The post must also be gone from the static FeedListFragment.feeds list, not only from
        // the server.
        assertFalse(FeedListFragment.feeds.stream().anyMatch(f -> f.getContent().equals(q.content)));
    }

    /** Taps the text, or the row or button around it that takes the tap (AppDriver.tap). */
    static void tap(Activity screen, String text) {
        // Searches the whole decor view of the activity's window, so a label anywhere in its
        // layout can be tapped.
        AppDriver.tap(screen.getWindow().getDecorView(), text);
    }

    /** Picks the row showing the text in the list of the dialog on top, once the list is filled. */
    static void pick(String text) {
        // The dialog's choices load asynchronously, so the wait requires a showing dialog whose
        // list has entries.
        waitUntil("the choices", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.positionlistview)).getCount() > 0);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.positionlistview);
        for (int i = 0; i < list.getCount(); i++) {
            // Builds each item view from the adapter instead of reading laid-out children, so
            // choices below the fold are found too; no view is recycled since convertView is null.
            View v = list.getAdapter().getView(i, null, list);
            // Needs an exact text match, unlike row, which matches substrings.
            if (texts(v).contains(text)) {
                // The clicked id passed is the position i, not a value from the adapter's
                // getItemId.
                list.performItemClick(v, i, i);
                return;
            }
        }
        // The message lists the texts the list did offer.
        throw new AssertionError("no choice " + text + " in " + texts(list));
    }

    static ReleaseTrendsAxtivity compose(FeedListActivity screen, String text) throws Exception {
        // Storage is marked mounted before composing; the unmounted test shows that the compose
        // screen otherwise opens with a storage toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen.findViewById(R.id.headRightBtn).performClick();
        ReleaseTrendsAxtivity release = next(ReleaseTrendsAxtivity.class);
        ((EditText) release.findViewById(R.id.releasetrendsedittext)).setText(text);
        return release;
    }

    /**
     * Opens the scope screen from the compose screen's label, picks a tab by its text, then picks
     * the entry by name from the dialog it lists.
     */
    static void chooseScope(ReleaseTrendsAxtivity release, String kind, String name) throws Exception {
        tap(release, "可见范围：");
        GetTrendsPositionActivity scopes = next(GetTrendsPositionActivity.class);
        tap(scopes, kind);
        pick(name);
        // The back press closes the scope screen, and returnResult then hands whatever result it
        // set to the compose screen; the picked scope reaches the post only through this hand-off.
        scopes.onBackPressed();
        returnResult(scopes, release);
    }

    static FeedArea.Post send(ReleaseTrendsAxtivity release, FeedListActivity screen, String text) {
        tap(release, "发送");
        // The compose screen finishing is the sign that publishing succeeded.
        waitUntil("published", () -> release.isFinishing());
        // Forwards the compose screen's result to the timeline, which then shows the new post;
        // waitForRow waits for it to appear.
        returnResult(release, screen);
        waitForRow(screen, R.id.PullListFeed, text);
        // Relies on the stub keeping the newest post at index 0; callers still check the content.
        return feed().posts.get(0);
    }

    @Test
    public void publishPostWithPhotoDepartmentScopeAndPlace() throws Exception {
        // Sets the position fix for the app; the no-fix test clears this property and gets the
        // location failure toast instead.
        System.setProperty("snap.location", "39.9087,116.3975");
        FeedListActivity screen = openTimeline("zhangsan");
        ReleaseTrendsAxtivity release = compose(screen, "部门午餐会照片");
        chooseScope(release, "选择部门", "移动开发部");
        // fasongweizhi opens the place list, and pick chooses a place from it once it is filled.
        release.findViewById(R.id.fasongweizhi).performClick();
        pick("天安门");
        assertEquals("天安门", ((TextView) release.findViewById(R.id.releaseposition)).getText().toString());
        tap(release, "图片");
        tap(release, "拍照");
        // Takes the camera intent the app started for a result, to learn where it expects the
        // photo.
        Intent camera = shadowOf(release).getNextStartedActivityForResult().intent;
        BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        // Writes a real 64 by 48 JPEG to the file Uri given as EXTRA_OUTPUT, as a camera app
        // would, so the app finds an image there.
        ImageIO.write(photo, "jpg", new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // Replies with RESULT_OK and no data intent, because the image is already at the output
        // path.
        shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
        FeedArea.Post p = send(release, screen, "部门午餐会照片");
        assertEquals("部门午餐会照片", p.content);
        // The scope id the stub server holds for the department picked above.
        assertEquals("d11", p.scopeId);
        assertEquals("天安门", p.position.getString("positionDes"));
        // The post's image id must be a key in the chat route's uploaded bytes, so the photo went
        // through that upload route.
        assertTrue(server().routes.chat.uploadBytes.containsKey(p.image.getString("imageId")));
        View row = row(screen, R.id.PullListFeed, p.content);
        assertTrue(texts(row).contains("天安门"));
        // The expected text contains two spaces and must match a row text exactly.
        assertTrue(texts(row).contains("来自部门  移动开发部"));
        assertTrue(row.findViewById(R.id.feedImg).isShown());
    }

    @Test
    public void publishQuestionToAGroupAndARecommendation() throws Exception {
        FeedListActivity screen = openTimeline("zhangsan");
        ReleaseTrendsAxtivity release = compose(screen, "谁熟悉地图定位？");
        // Child 0 of the saygoodpopwin panel marks the post as a question; child 1 below marks it
        // as a commendation.
        tap(release, "表态");
        ((ViewGroup) release.findViewById(R.id.saygoodpopwin)).getChildAt(0).performClick();
        chooseScope(release, "选择群组", "技术沙龙");
        FeedArea.Post q = send(release, screen, "谁熟悉地图定位？");
        assertEquals(FeedArea.QUESTION, q.type);
        // The stub server's id for the group picked above.
        assertEquals("ig3", q.scopeId);
        // The same timeline opens a second compose screen after the first post.
        release = compose(screen, "感谢 @李四 帮忙排查问题");
        tap(release, "表态");
        ((ViewGroup) release.findViewById(R.id.saygoodpopwin)).getChildAt(1).performClick();
        FeedArea.Post c = send(release, screen, "感谢 @李四 帮忙排查问题");
        assertEquals(FeedArea.COMMEND, c.type);
        assertEquals("p1", c.commendType);
        // The question row shows the feedFlag view and the group it was published to.
        assertTrue(row(screen, R.id.PullListFeed, q.content).findViewById(R.id.feedFlag).isShown());
        assertTrue(texts(row(screen, R.id.PullListFeed, q.content)).contains("来自群组  技术沙龙"));
    }

    @Test
    public void withoutAStorageCardTheComposeScreenStillClosesOnBack() throws Exception {
        FeedListActivity screen = openTimeline("zhangsan");
        // The current state is saved so that the finally block restores it even if an assertion
        // fails.
        String storage = Environment.getExternalStorageState();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        try {
            screen.findViewById(R.id.headRightBtn).performClick();
            ReleaseTrendsAxtivity release = next(ReleaseTrendsAxtivity.class);
            // The toast is already shown once the compose screen opens.
            assertEquals("存储卡不可用", ShadowToast.getTextOfLatestToast());
            release.onBackPressed();
            // The back press must still finish the compose screen.
            assertTrue(release.isFinishing());
        } finally {
            ShadowEnvironment.setExternalStorageState(storage);
        }
    }

    static String text(Activity screen, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static Intent nextIntent() {
        // Robolectric removes each intent it returns here, so repeated calls walk through the
        // started activities in order and a consumed intent is not seen again.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent with which the app opens the screen (not started here). */
    static Intent opened(Class<?> screen) {
        // A one-element array lets the lambda store the intent it polled; each poll consumes one
        // started intent, so non-matching ones before the wanted screen are dropped.
        Intent[] i = new Intent[1];
        // An implicit intent with no component would fail here with a null.
        waitUntil(screen.getSimpleName(), () -> (i[0] = nextIntent()) != null && i[0].getComponent().getClassName().equals(screen.getName()));
        return i[0];
    }

    /** Opens the home page of a post's author by tapping the author's name in the timeline. */
    static PersonalHomePageActivity openHomePage(FeedArea.Post p) throws Exception {
        FeedListActivity screen = openTimeline("zhangsan");
        waitForRow(screen, R.id.PullListFeed, p.content);
        // The author's name view, not the row itself, opens the home page; the method returns once
        // that page lists the post.
        row(screen, R.id.PullListFeed, p.content).findViewById(R.id.itemNameFeed).performClick();
        PersonalHomePageActivity home = next(PersonalHomePageActivity.class);
        waitForRow(home, R.id.listview, p.content);
        return home;
    }

    static String followers(String userId) {
        // Counts, as a decimal string matching the TextView, the users whose following list holds
        // userId; e.g. two such users give "2".
        return String.valueOf(server().data.users.keySet().stream().filter(u -> feed().following(u).contains(userId)).count());
    }

    @Test
    public void homePageShowsPostsAndCountsThenFollowAndUnfollow() throws Exception {
        // Posted by 10004 so that the home page opened from it belongs to 10004.
        FeedArea.Post p = post("10004", FeedArea.ORDINARY, "市场部年会节目征集");
        PersonalHomePageActivity home = openHomePage(p);
        waitUntil("the header", () -> "赵六".equals(text(home, R.id.personal_text_name)));
        // Reads which drawable resource set the icon and which set the badge background.
        assertEquals(R.drawable.nv_ico, shadowOf(((ImageView) home.findViewById(R.id.personal_sex_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.sex_female, shadowOf(home.findViewById(R.id.personal_sex_badge).getBackground()).getCreatedFromResId());
        assertNull(home.findViewById(R.id.personal_text_xq).getBackground());
        // The follower count must equal the server-derived count, and the post count must be above
        // "0" since the seeded post exists.
        waitUntil("the counts", () -> text(home, R.id.fs_count_txt).equals(followers("10004")) && !text(home, R.id.dt_count_txt).equals("0"));
        // The same control both follows and unfollows; each tap must change the server record and
        // the tip text.
        home.findViewById(R.id.personal_zhan_img).performClick();
        // The follower count is recomputed after the follow, so it must rise by the new follower.
        waitUntil("followed", () -> feed().following("10001").contains("10004") && text(home, R.id.fs_count_txt).equals(followers("10004")));
        assertEquals("关注成功", text(home, R.id.tip_text));
        home.findViewById(R.id.personal_zhan_img).performClick();
        waitUntil("unfollowed", () -> !feed().following("10001").contains("10004") && "取消关注成功".equals(text(home, R.id.tip_text)));
    }

    @Test
    public void fansListCallsTextsMailsChatsAndFollowsBack() throws Exception {
        // 10001 stops following 10003 first, so the follow-back tapped at the end has a visible
        // effect.
        feed().following("10001").remove("10003");
        PersonalHomePageActivity home = openHomePage(post("10001", FeedArea.ORDINARY, "今天开始写周报"));
        home.findViewById(R.id.fs_layout).performClick();
        PersonalFansActivity fans = next(PersonalFansActivity.class);
        waitForRow(fans, R.id.fans_list_view, "王五");
        View lisi = row(fans, R.id.fans_list_view, "李四");
        lisi.findViewById(R.id.phone).performClick();
        // The phone control only opens a dialog; btn_call in that dialog starts the call.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_call).performClick();
        // Each nextIntent consumes one started intent, so these checks depend on the taps coming
        // in this order.
        assertEquals("tel:13800000002", nextIntent().getDataString());
        lisi.findViewById(R.id.message).performClick();
        assertEquals("smsto:13800000002", nextIntent().getDataString());
        lisi.findViewById(R.id.email).performClick();
        assertEquals("mailto:lisi@company.example", nextIntent().getDataString());
        lisi.findViewById(R.id.arrow).performClick();
        // The arrow opens a chat, seen through the intent it starts, with the row user's id as the
        // userId extra.
        assertEquals("10002", opened(ChatActivity.class).getStringExtra("userId"));
        row(fans, R.id.fans_list_view, "王五").findViewById(R.id.attention).performClick();
        // The attention control on a row follows that fan back.
        waitUntil("followed back", () -> feed().following("10001").contains("10003"));
    }

    @Test
    public void homePageListsTheUsersGroupsAndOpensTheProfile() throws Exception {
        PersonalHomePageActivity home = openHomePage(post("10001", FeedArea.ORDINARY, "周末去摄影"));
        home.findViewById(R.id.qz_layout).performClick();
        PersonalGroupActivity groups = next(PersonalGroupActivity.class);
        waitForRow(groups, R.id.groups_list_view, "摄影小组");
        assertTrue(texts(groups.findViewById(R.id.groups_list_view)).containsAll(Arrays.asList("技术沙龙", "跑步群")));
        row(groups, R.id.groups_list_view, "摄影小组").performClick();
        // The group row opens the group home page with the expected group id.
        assertEquals("ig4", opened(GroupHomePageActivity.class).getStringExtra("groupId"));
        home.findViewById(R.id.personal_img).performClick();
        // The personal_img view opens the profile of the page's owner, 10001.
        assertEquals("10001", opened(DetailedInfo.class).getStringExtra("id"));
    }

    @Test
    public void topicAndMentionLinksOpenTheTopicAndThePerson() throws Exception {
        // Two posts share the topic, so the topic page must list this one as well as the one
        // opened from.
        post("10004", FeedArea.ORDINARY, "报名 #安卓开发# 分享会");
        FeedArea.Post p = post("10002", FeedArea.ORDINARY, "下周分享 #安卓开发# 请 @王五 准备");
        FeedListActivity screen = openTimeline("zhangsan");
        waitForRow(screen, R.id.PullListFeed, p.content);
        TextView content = row(screen, R.id.PullListFeed, p.content).findViewById(R.id.feedTxt);
        // The test relies on index 0 being the topic link and index 1 the mention, their order in
        // the text.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        TopicActivity topic = next(TopicActivity.class);
        waitForRow(topic, R.id.PullListFeed, "报名 #安卓开发# 分享会");
        assertEquals("话题：安卓开发", text(topic, R.id.head_text));
        assertTrue(row(topic, R.id.PullListFeed, p.content) != null);
        links[1].onClick(content);
        PersonalHomePageActivity home = next(PersonalHomePageActivity.class);
        // The name view may still be absent before the page lays out, hence the null check.
        waitUntil("王五's page", () -> home.findViewById(R.id.personal_text_name) != null && "王五".equals(text(home, R.id.personal_text_name)));
    }

    @Test
    public void aTopicPageThatFailsToLoadIsAskedForAgainOnTheNextScroll() throws Exception {
        // Twenty posts with the topic fill exactly two pages of 10.
        for (int i = 1; i <= 20; i++) {
            post("10004", FeedArea.ORDINARY, "#周报# 第" + i + "期");
        }
        FeedListActivity screen = openTimeline("zhangsan");
        waitForRow(screen, R.id.PullListFeed, "#周报# 第20期");
        // The first clickable span of the post is its topic link.
        TextView content = row(screen, R.id.PullListFeed, "#周报# 第20期").findViewById(R.id.feedTxt);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        TopicActivity topic = next(TopicActivity.class);
        ListView list = list(topic, R.id.PullListFeed);
        waitUntil("the first page", () -> rows(list) == 10);
        // Inside this block requests to the topic route fail, and the scroll must produce the
        // network-error toast.
        whileFailing("/co/mobile/feed/topic", () -> {
            scrollToEnd(list);
            waitUntil("the failure", () -> "您的网络好像有问题哦".equals(ShadowToast.getTextOfLatestToast()));
        });
        // After the failure, scrolling again must load the missing page, reaching all 20 rows, so
        // the failed page was neither skipped nor taken as the end.
        scrollUntil(list, "the second page", () -> rows(list) == 20);
        assertTrue(texts(list).contains("#周报# 第1期"));
    }

    static NotificationActivity openNotifications(String user) throws Exception {
        // Logs in with the same password as openTimeline, then opens notifications from the "me"
        // tab.
        return openNotifications(StartJobsTest.login(user, "123456"));
    }

    static NotificationActivity openNotifications(MainTabActivity main) throws Exception {
        openFromMeTab(main, R.id.feed_notification);
        return next(NotificationActivity.class);
    }

    @Test
    public void notificationsPageAndOpenThePostAndThePerson() throws Exception {
        Data.User lisi = server().data.users.get("10002");
        // Each of the 15 posts is passed to feed().mark with user 10002; with the comment below
        // and the follow this gives more entries than the first page shows.
        for (int i = 1; i <= 15; i++) {
            feed().mark(post("10001", FeedArea.ORDINARY, "日报" + i), lisi, true, true);
        }
        FeedArea.Post p = post("10001", FeedArea.ORDINARY, "本周会议纪要");
        feed().addComment(p, lisi, "收到");
        // 10004 unfollows and then follows 10001 again, so a fresh follow is recorded and listed
        // among the notifications.
        feed().following("10004").remove("10001");
        feed().follow(server().data.users.get("10004"), "10001");
        NotificationActivity noti = openNotifications("zhangsan");
        ListView list = list(noti, R.id.noti_list_view);
        waitForRow(noti, R.id.noti_list_view, "评论了你的动态:“本周会议纪要”");
        // The notification list's first page holds 15 rows, unlike the timeline's 10.
        assertEquals(15, rows(list));
        assertTrue(row(noti, R.id.noti_list_view, "赵六").findViewById(R.id.noti_item_content).isShown());
        row(noti, R.id.noti_list_view, "本周会议纪要").performClick();
        FeedDetailActivity detail = next(FeedDetailActivity.class);
        // The detail is opened with the post's resourceId as its id extra.
        assertEquals(p.resourceId, detail.getIntent().getStringExtra("id"));
        waitUntil("the post", () -> texts(detail.findViewById(R.id.itemFeedLayout)).contains("本周会议纪要"));
        // The notification screen is still alive under the detail, so its rows can be tapped
        // again.
        row(noti, R.id.noti_list_view, "关注了我").performClick();
        assertEquals("10004", opened(PersonalHomePageActivity.class).getStringExtra("userId"));
        // Paging here works the same way as in the timeline.
        scrollUntil(list, "the next page", () -> rows(list) > 15);
    }

    @Test
    public void mentionAndNoticeTabsOpenTheMentionAndTheGroupOrDepartment() throws Exception {
        Data.User lisi = server().data.users.get("10002");
        // Seeds a group and a department announcement addressed to 10001; the JSON payloads carry
        // the ids and names that the notice rows show and open.
        feed().notify("10001", lisi, "group_announcement_created", "notice", "group", "ig3",
                new JSONObject().put("groupName", "技术沙龙").put("groupId", "ig3"));
        feed().notify("10001", lisi, "department_announcement_created", "notice", "department", "a1", new JSONObject()
                .put("deptId", "d11").put("deptName", "移动开发部").put("announcementId", "a1").put("title", "下周搬工位"));
        NotificationActivity noti = openNotifications("zhangsan");
        // The mention tab must show the mention and must not list the follow notification.
        noti.findViewById(R.id.noti_atme).performClick();
        waitForRow(noti, R.id.noti_list_view, "欢迎新同事 @张三");
        assertFalse(texts(list(noti, R.id.noti_list_view)).toString().contains("关注了我"));
        noti.findViewById(R.id.noti_announcement).performClick();
        waitForRow(noti, R.id.noti_list_view, "下周搬工位");
        // The image of the group notice opens that group's home page, and the image of the
        // department notice opens the department page.
        row(noti, R.id.noti_list_view, "技术沙龙").findViewById(R.id.noti_item_img).performClick();
        assertEquals("ig3", opened(GroupHomePageActivity.class).getStringExtra("groupId"));
        row(noti, R.id.noti_list_view, "下周搬工位").findViewById(R.id.noti_item_img).performClick();
        assertEquals("d11", opened(HomePageActivity.class).getStringExtra("deptId"));
    }

    @Test
    public void sendALocationFromAChatAndOpenAReceivedOneOnTheMap() throws Exception {
        ChatSocketManager.getInstance().resetSubscriptions();
        // The fix that will be sent from the chat.
        System.setProperty("snap.location", "31.2317,121.4726");
        // The id field holds the received location as "lat,lng"; the assertion below reads 121.49
        // from it as the longitude.
        JSONObject file = new JSONObject().put("id", "31.24,121.49").put("name", "外滩").put("from", "location");
        server().routes.chat.record(server().data.users.get("10002"), new JSONObject().put("message",
                new JSONObject().put("msg", "[位置]外滩").put("file", file).toString()), "user", "10001", "张三");
        PersonalHomePageActivity home = openHomePage(post("10001", FeedArea.ORDINARY, "周五团建地点待定"));
        home.findViewById(R.id.fs_layout).performClick();
        PersonalFansActivity fans = next(PersonalFansActivity.class);
        waitForRow(fans, R.id.fans_list_view, "李四");
        // The chat must be connected and 10001 online on the stub server before the chat screen
        // opens, or the live message flow the test needs would be missing.
        waitUntil("chat channel", () -> ImHelper.isImConnected() && server().chat.isOnline("10001"));
        row(fans, R.id.fans_list_view, "李四").findViewById(R.id.arrow).performClick();
        ChatActivity chat = next(ChatActivity.class);
        waitForRow(chat, R.id.mListView, "[位置]外滩");
        // Tapping the received location message opens the map with that message's place.
        row(chat, R.id.mListView, "[位置]外滩").findViewById(R.id.tv_message).performClick();
        LocationMapActivity shown = next(LocationMapActivity.class);
        assertEquals("外滩", shown.getIntent().getStringExtra("address"));
        assertEquals(121.49, shown.getIntent().getDoubleExtra("longitude", 0), 1e-9);
        // The right-hand control, which confirms a location when sending, is hidden when only
        // viewing a received one.
        assertFalse(shown.findViewById(com.neusoft.libuicustom.R.id.right_layout).isShown());
        chat.findViewById(R.id.tv_location).performClick();
        LocationMapActivity map = next(LocationMapActivity.class);
        // A wait that is already true, so that pending work such as the position fix runs before
        // confirming.
        waitUntil("the position fix", () -> true);
        // Confirming the map and returning its result to the chat sends the location.
        map.findViewById(com.neusoft.libuicustom.R.id.right_layout).performClick();
        returnResult(map, chat);
        // The address text must reach the stored conversation before the sent message is examined.
        waitUntil("the location sent", () -> server().routes.chat.conversation("10001", "user", "10002").toString().contains("上海市黄浦区人民大道"));
        List<JSONObject> talk = server().routes.chat.conversation("10001", "user", "10002");
        // The last message of the conversation is the one just sent.
        JSONObject sent = talk.get(talk.size() - 1).getJSONObject("message").getJSONObject("file");
        assertEquals("location", sent.getString("from"));
        // The sent id is exactly the snap.location value set at the start of this test.
        assertEquals("31.2317,121.4726", sent.getString("id"));
        waitForRow(chat, R.id.mListView, "[位置]上海市黄浦区人民大道");
    }

    @Test
    public void emptyPostsAreRefusedAndHiddenOrDeletedPostsStayClosed() throws Exception {
        // Posted with "d12" instead of "open", so the logged-in user must not see it on the
        // timeline.
        feed().add("10003", FeedArea.ORDINARY, "设计部内部通知", "d12");
        FeedArea.Post gone = post("10001", FeedArea.ORDINARY, "这条稍后删除");
        feed().addComment(gone, server().data.users.get("10002"), "好的");
        MainTabActivity main = StartJobsTest.login("zhangsan", "123456");
        FeedListActivity screen = openTimeline(main);
        waitForRow(screen, R.id.PullListFeed, gone.content);
        assertFalse(texts(list(screen, R.id.PullListFeed)).contains("设计部内部通知"));
        // The post count is taken before sending, so the unchanged count proves the
        // whitespace-only post never reached the server.
        int posts = feed().posts.size();
        ReleaseTrendsAxtivity release = compose(screen, "   ");
        tap(release, "发送");
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, feed().posts.size());
        // Marked deleted after the timeline loaded; the notification still lists the post, but
        // opening it must be refused.
        gone.deleted = true;
        // Reuses the same session to reach the notifications.
        NotificationActivity noti = openNotifications(main);
        waitForRow(noti, R.id.noti_list_view, "这条稍后删除");
        row(noti, R.id.noti_list_view, "这条稍后删除").performClick();
        waitUntil("the refusal", () -> "动态已删除".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must not start any activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }

    @Test
    public void withoutAPositionFixNoPlaceIsAttached() throws Exception {
        // With the property cleared there is no position fix, for both the compose screen and the
        // chat map.
        System.clearProperty("snap.location");
        FeedListActivity screen = openTimeline("zhangsan");
        ReleaseTrendsAxtivity release = compose(screen, "今天天气不错");
        release.findViewById(R.id.fasongweizhi).performClick();
        waitUntil("the failure", () -> "网络错误，无法获取位置".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(release, R.id.releaseposition));
        // The chat is started directly with the extras it reads, rather than through the fans
        // list.
        Intent chatIntent = new Intent(release, ChatActivity.class).putExtra("userId", "10003").putExtra("name", "王五").putExtra("newMsgCtr", 0);
        ChatActivity chat = (ChatActivity) start(chatIntent);
        chat.findViewById(R.id.tv_location).performClick();
        LocationMapActivity map = next(LocationMapActivity.class);
        waitUntil("no fix", () -> true);
        map.findViewById(com.neusoft.libuicustom.R.id.right_layout).performClick();
        returnResult(map, chat);
        // Confirming the map without a fix shows this toast instead of sending.
        assertEquals("无法获取当前位置", ShadowToast.getTextOfLatestToast());
        // No entry of the conversation with 10003 may contain the quoted "location" value used as
        // the from field of location messages.
        assertFalse(server().routes.chat.conversation("10001", "user", "10003").toString().contains("\"location\""));
    }
}
