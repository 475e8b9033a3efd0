/*
 * Robolectric tests for the contacts tab and the screens reached from it: the friend list and its
 * search, the organisation tree and department lists, department home pages and announcements,
 * contact cards, friend requests, the phone's contacts, the address book's circles, customer
 * service, and the at-mention picker. Each test logs in through StartJobsTest.login, reaches a
 * screen through small helpers that click views, rebuild adapter rows and pass activity results by
 * hand, then checks both what the screen shows and what the server from server() recorded. Tests
 * that add announcements, requests, friendships, remarks or department fields undo them in finally
 * blocks, leaving the seeded data as it was. Gallery and PhoneBook are content providers that
 * tests register to supply a picture and the phone's contacts.
 */
package com.neusoft.snap.contacts;

import static com.neusoft.snap.AppDriver.next;
import static com.neusoft.snap.AppDriver.openFromMeTab;
import static com.neusoft.snap.AppDriver.server;
import static com.neusoft.snap.AppDriver.tap;
import static com.neusoft.snap.AppDriver.texts;
import static com.neusoft.snap.AppDriver.waitUntil;
import static com.neusoft.snap.AppDriver.whileFailing;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.snap.AppDriver;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.StartJobsTest;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.account.SetRemarkNameActivity;
import com.neusoft.snap.activities.addresslist.AddNewAddressActivity;
import com.neusoft.snap.activities.addresslist.AddressListMainActivity;
import com.neusoft.snap.activities.addresslist.IntimacyInnerListActivity;
import com.neusoft.snap.activities.addresslist.IntimacyListMainActivity;
import com.neusoft.snap.activities.addresslist.IntimacySendMessageActivity;
import com.neusoft.snap.activities.contact.ContactsActivity;
import com.neusoft.snap.activities.contact.DepartmentMemActivity;
import com.neusoft.snap.activities.contact.MobileContactsActivity;
import com.neusoft.snap.activities.customerservice.CustomerServiceActivity;
import com.neusoft.snap.activities.department.AllDeptActivity;
import com.neusoft.snap.activities.department.AnnounceActivity;
import com.neusoft.snap.activities.department.AnnouncePublishActivity;
import com.neusoft.snap.activities.department.ChangeDetailActivity;
import com.neusoft.snap.activities.department.DetailActivity;
import com.neusoft.snap.activities.department.ExternalDeptsActivity;
import com.neusoft.snap.activities.department.HomePageActivity;
import com.neusoft.snap.activities.department.MyDeptListActivity;
import com.neusoft.snap.activities.department.NewOrgMemberListActivity;
import com.neusoft.snap.activities.department.OrganizationListActivity;
import com.neusoft.snap.activities.feed.FeedListActivity;
import com.neusoft.snap.activities.feed.ReleaseTrendsAxtivity;
import com.neusoft.snap.activities.friends.FriendRequestListActivity;
import com.neusoft.snap.activities.friends.FriendVerifyRequestActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.SecurityChatActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.notification.NotificationActivity;
import com.neusoft.snap.fragments.ContactsFragment;
import com.neusoft.snap.views.ptr.PtrFrameLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.FeedArea;

/**
 * The contacts and organisation jobs from the app's start. The contacts tab's department, organisation,
 * external and phone-contacts entries stay hidden as the tab is written: the tests tap them through
 * their real click handlers, as the header row holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    /** Logs in and opens the contacts tab, once its friend list has come (the first load stores "first" = false). */
    static ContactsFragment contactsTab(String user) throws Exception {
        MainTabActivity main = StartJobsTest.login(user, "123456");
        main.findViewById(R.id.btn_address_list).performClick();
        waitUntil("the friend list", () -> main.findViewById(R.id.contacts_list) != null
                && !main.getSharedPreferences("config", 0).getBoolean("first", true));
        // The fragment is looked up by type only after the wait; if none is a ContactsFragment the
        // helper throws an AssertionError rather than returning null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactsFragment) {
                return (ContactsFragment) f;
            }
        }
        throw new AssertionError("no contacts tab");
    }

    /**
     * An id that is not found gives null rather than an exception, since a null reference casts
     * without error.
     */
    static AdapterView<?> list(View root, int id) {
        return (AdapterView<?>) root.findViewById(id);
    }

    static AdapterView<?> list(Activity screen, int id) {
        return list(root(screen), id);
    }

    /**
     * Searching the decor view covers the whole activity window, title bar included.
     */
    static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /**
     * True only if every given text is among the window's visible texts; order and repeats are
     * ignored.
     */
    static boolean shows(Activity screen, String... all) {
        return texts(root(screen)).containsAll(asList(all));
    }

    /** The visible texts of every row the list's adapter makes, in order. */
    static List<String> rows(AdapterView<?> list) {
        // Each row is built afresh with getView(i, null, list) rather than read from the screen,
        // so rows never laid out or scrolled away are included; a missing adapter gives an empty
        // list.
        List<String> out = new ArrayList<>();
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.addAll(texts(a.getView(i, null, list)));
        }
        return out;
    }

    /** The row (as the adapter makes it) that shows the text. */
    static View row(AdapterView<?> list, String text) {
        // Returns the first row whose texts contain the exact string. The view is newly made by
        // the adapter, so clicks on it run the listeners the adapter set. Unlike rows, a null
        // adapter here throws a NullPointerException.
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            if (texts(v).contains(text)) {
                return v;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /**
     * Builds adapter row 0 afresh; the tests find the department, group, external, request,
     * phone-contact and service entries inside it by id.
     */
    static View header(ContactsFragment tab) {
        AdapterView<?> list = list(tab.rootView, R.id.contacts_list);
        return ((ListAdapter) list.getAdapter()).getView(0, null, list);
    }

    /** Taps a form row (its inner layout takes the tap). */
    static void tapFormRow(View row, int id) {
        ((ViewGroup) row.findViewById(id)).getChildAt(0).performClick();
    }

    /**
     * Depending on the screen this opens a menu, saves, sends, or moves on to another list.
     */
    static void titleRight(Activity screen) {
        ((SnapTitleBar) screen.findViewById(R.id.title_bar)).getRightLayout().performClick();
    }

    /**
     * Clicks OK on the most recent dialog; with no dialog shown, getLatestDialog gives null and
     * the call throws.
     */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(com.neusoft.libuicustom.R.id.btnOk).performClick();
    }

    /**
     * Taps the item with the given text inside the latest popup window the shadow application
     * recorded.
     */
    static void menu(String item) {
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The next screen the app asks for, without starting it. */
    static Intent nextIntent() {
        // A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes what it returns, so each call consumes one started screen in order.
        Intent[] i = new Intent[1];
        waitUntil("an intent", () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return i[0];
    }

    /** Hands the callee's result to the caller, as the system does. */
    static void returnResult(Activity caller, Activity callee) {
        // The caller's next for-result intent is consumed and delivered back with the callee's
        // result code and data, taking the place of the system's delivery once the callee
        // finishes.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Waits for the app's chat channel, as a user waits for the app to connect before chatting. */
    static void online(String userId) {
        waitUntil("the chat channel", () -> ImHelper.isImConnected() && server().chat.isOnline(userId));
    }

    /** The text of the newest chat message the stand-in holds from one user to another, or null. */
    static String sent(String from, String to) {
        // All records are walked and the last match wins, so with appended records the newest
        // message is returned; null means none between the pair.
        String text = null;
        for (JSONObject rec : server().routes.chat.records) {
            if (rec.optString("sender").equals(from) && rec.optString("recipient").equals(to)) {
                text = rec.optJSONObject("message").optString("msg");
            }
        }
        return text;
    }

    /** Drops the announcements and the notices they caused. */
    static void forgetAnnouncements() {
        // Clears every department's announcements and, for every user, the notices of type
        // department_announcement_created.
        server().routes.contacts.announcements.clear();
        for (List<JSONObject> notices : server().routes.feed.notifications.values()) {
            notices.removeIf(n -> n.optString("notificationType").equals("department_announcement_created"));
        }
    }

    /** From the contacts tab, the card of the friend in the list, once the friendship is checked. */
    static ContactDetailInfoActivity friendsCard(String user, String friend) throws Exception {
        AdapterView<?> list = list(contactsTab(user).rootView, R.id.contacts_list);
        waitUntil("the friends", () -> rows(list).contains(friend));
        row(list, friend).performClick();
        ContactDetailInfoActivity card = next(ContactDetailInfoActivity.class);
        // Both the friend's name and the title bar's right layout must be shown before the card is
        // returned.
        waitUntil("the card", () -> shows(card, friend) && ((SnapTitleBar) card.findViewById(R.id.title_bar)).getRightLayout().isShown());
        return card;
    }

    @Test
    public void contactsTabListsFriendsByLetterSearchesAndRefreshes() throws Exception {
        ContactsFragment tab = contactsTab("zhangsan");
        AdapterView<?> list = list(tab.rootView, R.id.contacts_list);
        waitUntil("the friends", () -> rows(list).contains("王五"));
        List<String> shown = rows(list);
        // Each friend must follow its initial-letter header in indexOf order: L, then the 10002
        // friend, then W, then the 10003 friend; user 10004 is not yet a friend of 10001.
        assertTrue(shown.toString(), shown.indexOf("L") < shown.indexOf("李四") && shown.indexOf("李四") < shown.indexOf("W")
                && shown.indexOf("W") < shown.indexOf("王五"));
        assertFalse(shown.contains("赵六"));
        EditText search = (EditText) tab.rootView.findViewById(R.id.filter_edit);
        // Searching for the first character of user 10004's name must bring up that non-friend and
        // drop the others; clearing the search restores the full friend list.
        search.setText("赵");
        waitUntil("the search result", () -> rows(list).contains("赵六") && !rows(list).contains("李四"));
        search.setText("");
        waitUntil("all friends again", () -> rows(list).contains("李四"));

        // The pair 10004,10001 is added only for the pull-to-refresh check; List.remove uses
        // equals, which on arrays is identity, so finally removes exactly this array.
        String[] added = {"10004", "10001"};
        server().data.friends.add(added);
        try {
            ((PtrFrameLayout) tab.rootView.findViewById(R.id.fragment_rotate_header_with_text_view_frame)).autoRefresh();
            waitUntil("the refreshed list", () -> rows(list).contains("赵六"));
        } finally {
            server().data.friends.remove(added);
        }
    }

    @Test
    public void organisationTreeLeadsToADepartmentsMembersAndAMembersCard() throws Exception {
        // ll_group in the header opens the organisation tree, whose title bar shows the top
        // organisation and whose list shows its departments.
        header(contactsTab("zhangsan")).findViewById(R.id.ll_group).performClick();
        OrganizationListActivity tree = next(OrganizationListActivity.class);
        waitUntil("the departments", () -> rows(list(tree, R.id.listView1)).contains("设计部"));
        assertTrue(texts(tree.findViewById(R.id.title_bar)).contains("研发中心"));
        // Department rows take the tap on the first child of formrow1, hence tapFormRow rather
        // than a click on the row itself.
        tapFormRow(row(list(tree, R.id.listView1), "移动开发部"), R.id.formrow1);
        NewOrgMemberListActivity members = next(NewOrgMemberListActivity.class);
        AdapterView<?> list = list(members, R.id.org_member_list);
        // Members come grouped under initial letters, L before Z.
        waitUntil("the members", () -> rows(list).containsAll(asList("L", "李四", "Z", "张三")));
        row(list, "李四").performClick();
        ContactDetailInfoActivity card = next(ContactDetailInfoActivity.class);
        // The card must show the member's name, title, phone and mail together.
        waitUntil("the card", () -> shows(card, "李四", "项目经理", "13800000002", "lisi@company.example"));
    }

    @Test
    public void aMemberPickerSelectsSeveralPeopleThroughTheTree() throws Exception {
        // Opens the member picker straight from ContactHelper with the main screen as context,
        // without going through a tab.
        ContactHelper.openCreateGroupMembers(StartJobsTest.login("zhangsan", "123456"), null, null, "1");
        SelectMembersActivity picker = next(SelectMembersActivity.class);
        AdapterView<?> pickerList = list(picker, R.id.addgroupmember_list);
        ((ListAdapter) pickerList.getAdapter()).getView(0, null, pickerList).findViewById(R.id.ll_group).performClick();
        OrganizationListActivity tree = next(OrganizationListActivity.class);
        waitUntil("the departments", () -> rows(list(tree, R.id.listView1)).contains("设计部"));
        // Each entry is a department, a member in it, and the confirm button's text after the
        // pick; the count goes from 1 to 2, so the tree keeps the first pick while the second
        // department is opened.
        for (String[] pick : new String[][]{{"移动开发部", "李四", "确定(1)"}, {"设计部", "王五", "确定(2)"}}) {
            tapFormRow(row(list(tree, R.id.listView1), pick[0]), R.id.formrow1);
            NewOrgMemberListActivity members = next(NewOrgMemberListActivity.class);
            AdapterView<?> list = list(members, R.id.org_member_list);
            waitUntil("the members", () -> rows(list).contains(pick[1]));
            row(list, pick[1]).performClick();
            tap(root(members), pick[2]);
            // The member screen's result is handed to the tree; after the back press the tree's
            // result is handed to the picker, which must then show a count of 2.
            returnResult(tree, members);
        }
        tree.onBackPressed();
        returnResult(picker, tree);
        assertTrue(shows(picker, "确定(2)"));
    }

    @Test
    public void myDepartmentsOtherDepartmentsAndExternalOrganisations() throws Exception {
        // User 10002 belongs to the centre and the mobile department only; the title bar's right
        // action leads to the departments they are not in.
        ContactsFragment tab = contactsTab("lisi");
        header(tab).findViewById(R.id.ll_dept).performClick();
        MyDeptListActivity mine = next(MyDeptListActivity.class);
        AdapterView<?> depts = list(mine, R.id.listView1);
        waitUntil("my departments", () -> rows(depts).containsAll(asList("研发中心", "移动开发部")));
        assertFalse(rows(depts).contains("设计部"));
        titleRight(mine);
        AllDeptActivity others = next(AllDeptActivity.class);
        AdapterView<?> all = list(others, R.id.dept_list);
        waitUntil("the other departments", () -> rows(all).containsAll(asList("设计部", "市场部")));
        assertFalse(rows(all).contains("移动开发部"));
        // After the back press the title action opens a second AllDeptActivity, which must list
        // the same departments.
        others.onBackPressed();
        titleRight(mine);
        AdapterView<?> cached = list(next(AllDeptActivity.class), R.id.dept_list);
        waitUntil("the other departments again, from the cache", () -> rows(cached).containsAll(asList("设计部", "市场部")));
        row(cached, "市场部").performClick();
        DepartmentMemActivity market = next(DepartmentMemActivity.class);
        waitUntil("its members", () -> rows(list(market, R.id.departmem_list)).contains("赵六"));
        // The depts list of MyDeptListActivity is still used here; tapping a department's form row
        // opens it as an organisation tree with its members.
        tapFormRow(row(depts, "移动开发部"), R.id.formrow1);
        OrganizationListActivity dept = next(OrganizationListActivity.class);
        waitUntil("its members", () -> rows(list(dept, R.id.org_member_list)).containsAll(asList("张三", "李四")));

        header(tab).findViewById(R.id.ll_external).performClick();
        ExternalDeptsActivity outer = next(ExternalDeptsActivity.class);
        AdapterView<?> orgs = list(outer, R.id.external_dept_list);
        waitUntil("the external organisations", () -> rows(orgs).contains("市场部"));
        assertFalse(rows(orgs).contains("研发中心"));
        // performItemClick at position 0 with no view picks the first external organisation.
        orgs.performItemClick(null, 0, 0);
        OrganizationListActivity market2 = next(OrganizationListActivity.class);
        waitUntil("its members", () -> rows(list(market2, R.id.org_member_list)).contains("赵六"));
    }

    @Test
    public void aDepartmentsHomePageFromItsAnnouncementNoticeFollowsAndListsAnnouncementsAndMembers() throws Exception {
        // An announcement by user 10002 in d11 and a post in d11 are added before login, so user
        // 10001 has a notice to open and the home page has a post; finally removes both.
        server().routes.contacts.announce(server().data.users.get("10002"), "d11", "周会通知", "本周五下午三点开周会");
        FeedArea.Post post = server().routes.feed.add("10002", "Microblog_Published_Ordinary", "本周迭代顺利完成", "d11");
        try {
            MainTabActivity main = StartJobsTest.login("zhangsan", "123456");
            openFromMeTab(main, R.id.feed_notification);
            NotificationActivity notices = next(NotificationActivity.class);
            AdapterView<?> list = list(notices, R.id.noti_list_view);
            waitUntil("the notice", () -> String.valueOf(rows(list)).contains("周会通知"));
            // The first row text containing the announcement title picks the row; its image, not
            // the row, opens the department's home page.
            row(list, rows(list).stream().filter(t -> t.contains("周会通知")).findFirst().get()).findViewById(R.id.noti_item_img).performClick();
            HomePageActivity home = next(HomePageActivity.class);
            waitUntil("the home page", () -> shows(home, "移动开发部", "周会通知", "本周五下午三点开周会"));
            waitUntil("its posts", () -> String.valueOf(rows(list(home, R.id.listview))).contains("本周迭代顺利完成"));
            // The two counters are joined into one string, expected as 1 post and 2 members.
            assertEquals("1 2", ((TextView) home.findViewById(R.id.dt_count_txt)).getText() + " " + ((TextView) home.findViewById(R.id.cy_count_txt)).getText());

            // The same image toggles following: the first click adds d11 to user 10001's followed
            // list and shows the success tip, the second removes it.
            home.findViewById(R.id.group_zhan_img).performClick();
            waitUntil("followed", () -> server().routes.feed.following("10001").contains("d11")
                    && "关注成功".equals(((TextView) home.findViewById(R.id.tip_text)).getText().toString()));
            home.findViewById(R.id.group_zhan_img).performClick();
            waitUntil("unfollowed", () -> !server().routes.feed.following("10001").contains("d11"));

            home.findViewById(R.id.gdBtn).performClick();
            AnnounceActivity news = next(AnnounceActivity.class);
            waitUntil("the announcements", () -> rows(list(news, R.id.announce_list_view)).contains("本周五下午三点开周会"));
            // For this member the announcement list offers no add button.
            assertFalse(news.findViewById(R.id.btn_add_talk).isShown());
            home.findViewById(R.id.cy_layout).performClick();
            DepartmentMemActivity members = next(DepartmentMemActivity.class);
            waitUntil("the members", () -> rows(list(members, R.id.departmem_list)).containsAll(asList("李四", "张三")));
        } finally {
            forgetAnnouncements();
            server().routes.feed.posts.remove(post);
        }
    }

    /** The gallery: one picture, served as a content URI with its file path (MediaStore's DATA column). */
    public static class Gallery extends ContentProvider {
        /**
         * Must be set before the provider is queried; query and openFile both read it, so a null
         * here ends in an exception.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever URI, projection or selection is asked, the answer is one row with the
            // picture's path under MediaStore's DATA column.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{picture.getPath()});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                // The checked exception from opening the file is wrapped, since openFile here
                // declares none.
                throw new IllegalStateException(e);
            }
        }

        /**
         * The provider only serves reads: no type, no inserts, and zero rows deleted or updated.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The supervisor reaches the home page through the intent its notice builds (he gets no notice of his own). */
    @Test
    public void aDepartmentsSupervisorPublishesAnAnnouncementAndEditsItsProfile() throws Exception {
        // The department's JSON object is held so its description and logo can be checked and then
        // removed in finally.
        JSONObject dept = server().data.dept("d11");
        try {
            StartJobsTest.login("lisi", "123456");
            // After login, the home page is started by hand with deptId d11.
            HomePageActivity home = (HomePageActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("deptId", "d11"));
            waitUntil("the home page", () -> shows(home, "移动开发部"));
            home.findViewById(R.id.gdBtn).performClick();
            AnnounceActivity news = next(AnnounceActivity.class);
            news.findViewById(R.id.btn_add_talk).performClick();
            AnnouncePublishActivity publish = next(AnnouncePublishActivity.class);
            type(publish, R.id.announce_title, "放假通知");
            // The first publish has only a title and is refused with a toast; the second, with
            // content, must finish the screen.
            publish.findViewById(R.id.btn_add_talk).performClick();
            assertEquals("公告标题和内容不能为空", ShadowToast.getTextOfLatestToast());
            type(publish, R.id.announce_content, "国庆放假七天");
            publish.findViewById(R.id.btn_add_talk).performClick();
            waitUntil("published", publish::isFinishing);
            // The new announcement must be the first for d11 on the server, and user 10001's
            // notices must name its title.
            assertEquals("国庆放假七天", server().routes.contacts.announcements.get("d11").get(0).get("content"));
            assertTrue(String.valueOf(server().routes.feed.notifications.get("10001")).contains("放假通知"));
            // Pausing and resuming the announcement screen must make the new content appear in its
            // list.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(news);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(news);
            waitUntil("the new announcement", () -> rows(list(news, R.id.announce_list_view)).contains("国庆放假七天"));

            home.findViewById(R.id.personal_img).performClick();
            DetailActivity detail = next(DetailActivity.class);
            AdapterView<?> info = list(detail, R.id.bumendetailinfo);
            waitUntil("the supervisor and superior", () -> rows(info).containsAll(asList("李四", "项目经理", "研发中心")));
            // jieShao and saveInfo are called with null in place of the clicked view; they open
            // the editor and save the description.
            detail.jieShao(null);
            ChangeDetailActivity edit = next(ChangeDetailActivity.class);
            type(edit, R.id.nowinfo, "负责移动客户端");
            edit.saveInfo(null);
            waitUntil("saved", edit::isFinishing);
            // The saved description reaches DetailActivity through returnResult and is also
            // written to the server's department object.
            returnResult(detail, edit);
            assertTrue(shows(detail, "负责移动客户端"));
            assertEquals("负责移动客户端", dept.optString("description"));

            Gallery.picture = File.createTempFile("dept", ".jpg");
            Files.write(Gallery.picture.toPath(), new byte[]{1, 2, 3});
            Robolectric.setupContentProvider(Gallery.class, "gallery");
            tap(root(detail), "更换头像");
            tap(root(detail), "从相册选择");
            shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://gallery/1")));
            waitUntil("the avatar set", () -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
            // The logo recorded for d11 is d11_dept.
            assertEquals("d11_dept", dept.optString("logo"));

            // The supervisor row starts a screen with userId 10002; the superior row opens the
            // home page of d1.
            row(info, "李四").performClick();
            assertEquals("10002", nextIntent().getStringExtra("userId"));
            row(info, "研发中心").performClick();
            assertEquals("d1", next(HomePageActivity.class).getIntent().getStringExtra("deptId"));
        } finally {
            forgetAnnouncements();
            dept.remove("description");
            dept.remove("logo");
        }
    }

    @Test
    public void aFriendsCardDialsMailsAndStartsChats() throws Exception {
        // Each click starts one intent: dial with tel:, mail with mailto:, the secret chat, then
        // the ordinary chat; nextIntent consumes them in that order, so each assertion sees its
        // own.
        ContactDetailInfoActivity card = friendsCard("zhangsan", "李四");
        card.findViewById(R.id.contact_mobile_layout).performClick();
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL + " tel:13800000002", dial.getAction() + " " + dial.getDataString());
        card.findViewById(R.id.contact_email_layout).performClick();
        assertEquals("mailto:lisi@company.example", nextIntent().getDataString());
        card.findViewById(R.id.btn_secret_chat).performClick();
        Intent secret = nextIntent();
        assertEquals(SecurityChatActivity.class.getName() + " 10002", secret.getComponent().getClassName() + " " + secret.getStringExtra("userId"));
        card.findViewById(R.id.btn_send_msg).performClick();
        assertEquals("10002", next(ChatActivity.class).getIntent().getStringExtra("userId"));
        // Starting the ordinary chat also finishes the card.
        assertTrue(card.isFinishing());
    }

    @Test
    public void aFriendGetsARemarkNameAndIsDeleted() throws Exception {
        ContactDetailInfoActivity card = friendsCard("zhangsan", "王五");
        // The stored pair for 10001 and 10003 may be in either order; the pattern matches both, so
        // finally can put the very same array back.
        String[] pair = server().data.friends.stream().filter(f -> String.join(",", f).matches("10001,10003|10003,10001")).findFirst().get();
        try {
            titleRight(card);
            waitUntil("the menu", () -> shows(card, "设置备注名"));
            tap(root(card), "设置备注名");
            SetRemarkNameActivity remark = next(SetRemarkNameActivity.class);
            type(remark, R.id.edit_text_simple, "小王");
            titleRight(remark);
            waitUntil("the remark saved", remark::isFinishing);
            returnResult(card, remark);
            assertTrue(shows(card, "小王", "王五"));
            // Remarks are kept per owner: user 10001's remark for 10003.
            assertEquals("小王", server().routes.chat.remarks.get("10001").get("10003"));

            titleRight(card);
            waitUntil("the menu", () -> shows(card, "删除好友"));
            tap(root(card), "删除好友");
            confirm();
            // Once the friendship is gone, the card shows the add-friend button.
            waitUntil("the friend deleted", () -> card.findViewById(R.id.btn_add_friend).isShown());
            assertEquals("已解除好友关系", ShadowToast.getTextOfLatestToast());
            assertFalse(server().data.areFriends("10001", "10003"));
        } finally {
            // Removing and re-adding restores the friendship whether or not the deletion already
            // removed the array; remove does nothing if it is absent.
            server().data.friends.remove(pair);
            server().data.friends.add(pair);
            server().routes.chat.remarks.get("10001").remove("10003");
        }
    }

    @Test
    public void aFriendRequestWithANoteIsSentFromAFoundUsersCard() throws Exception {
        // User 10004 finds user 10001 through the search; as they are not friends, the card must
        // offer the add-friend button.
        ContactsFragment tab = contactsTab("zhaoliu");
        AdapterView<?> list = list(tab.rootView, R.id.contacts_list);
        ((EditText) tab.rootView.findViewById(R.id.filter_edit)).setText("张三");
        waitUntil("the search result", () -> rows(list).contains("张三"));
        row(list, "张三").performClick();
        ContactDetailInfoActivity card = next(ContactDetailInfoActivity.class);
        waitUntil("the card", () -> shows(card, "张三") && card.findViewById(R.id.btn_add_friend).isShown());
        card.findViewById(R.id.btn_add_friend).performClick();
        FriendVerifyRequestActivity verify = next(FriendVerifyRequestActivity.class);
        // The note is filled in by the screen; an empty note is refused with a toast before
        // anything is sent.
        assertTrue(shows(verify, "我是赵六，请求添加您为好友"));
        type(verify, R.id.edit_msg, "");
        titleRight(verify);
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.edit_msg, "我是市场部的赵六");
        titleRight(verify);
        try {
            waitUntil("the request sent", verify::isFinishing);
            assertEquals("添加好友请求已发送", ShadowToast.getTextOfLatestToast());
            JSONObject sent = server().routes.contacts.requests.get(0);
            // from, to and msg are joined as from>to:msg.
            assertEquals("10004>10001:我是市场部的赵六", sent.get("from") + ">" + sent.get("to") + ":" + sent.get("msg"));
        } finally {
            // The request list is cleared whether or not sending worked.
            server().routes.contacts.requests.clear();
        }
    }

    @Test
    public void incomingRequestsAreAcceptedIntoAWelcomeChatOrDeleted() throws Exception {
        List<JSONObject> requests = server().routes.contacts.requests;
        // Two unread, unconfirmed requests to 10003: the first from 10002 at time 1000, the second
        // from 10004 at time 2000.
        requests.add(new JSONObject().put("from", "10002").put("to", "10003").put("msg", "我是李四").put("time", 1000L).put("confirm", "0").put("read", false));
        requests.add(new JSONObject().put("from", "10004").put("to", "10003").put("msg", "我是赵六").put("time", 2000L).put("confirm", "0").put("read", false));
        try {
            ContactsFragment tab = contactsTab("wangwu");
            // The chat channel for 10003 must be up before the requests are handled, as the
            // welcome message checked at the end goes through it.
            online("10003");
            View strip = header(tab).findViewById(R.id.rl_friend);
            waitUntil("the unread requests", strip::isShown);
            strip.performClick();
            FriendRequestListActivity screen = next(FriendRequestListActivity.class);
            AdapterView<?> list = list(screen, R.id.listView1);
            waitUntil("the requests", () -> rows(list).containsAll(asList("李四", "我是李四", "赵六", "我是赵六")));
            // Opening the list must mark requests read on the server; the first one is checked.
            waitUntil("read on the server", () -> requests.get(0).optBoolean("read"));

            // Deleting the 10002 request leaves one; accepting the 10004 request opens a chat with
            // 10004, makes the two friends and sends the welcome text from 10003.
            row(list, "李四").findViewById(R.id.delete).performClick();
            waitUntil("the request deleted", () -> !rows(list).contains("李四"));
            assertEquals(1, requests.size());
            row(list, "赵六").findViewById(R.id.btn_add_friend).performClick();
            assertEquals("10004", next(ChatActivity.class).getIntent().getStringExtra("userId"));
            assertTrue(server().data.areFriends("10003", "10004"));
            waitUntil("the welcome message", () -> "我们已经是好友了，现在开始聊天吧！".equals(sent("10003", "10004")));
        } finally {
            requests.clear();
            // Accepting stored the pair as 10004,10003; only that exact order is removed.
            server().data.friends.removeIf(f -> String.join(",", f).equals("10004,10003"));
        }
    }

    /** The phone's contacts (the host's contacts provider): name, number, contact id. */
    public static class PhoneBook extends Gallery {
        /**
         * Each entry is name, number in its own format, and contact id; the numbers use dashes,
         * spaces or a +86 prefix.
         */
        static final String[][] PEOPLE = {{"李四手机", "138-0000-0002", "1"}, {"赵六", "+86 138 0000 0004", "2"}, {"快递小哥", "13911112222", "3"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uses the asked projection or a default one. Any column other than name, number and
            // photo id gets the contact id, so with the default columns the second entry yields
            // its name, +86 138 0000 0004, null, 2, 2.
            MatrixCursor c = new MatrixCursor(projection != null ? projection
                    : new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID, Phone._ID});
            for (String[] p : PEOPLE) {
                Object[] row = new Object[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    String col = c.getColumnName(i);
                    row[i] = col.equals(Phone.DISPLAY_NAME) ? p[0] : col.equals(Phone.NUMBER) ? p[1] : col.equals(Phone.PHOTO_ID) ? null : p[2];
                }
                c.addRow(row);
            }
            return c;
        }
    }

    @Test
    public void appUsersAmongThePhonesContactsAreFoundAndAdded() throws Exception {
        // PhoneBook is registered under the contacts authority, so the app's contact queries reach
        // it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        header(contactsTab("zhangsan")).findViewById(R.id.mobile_contacts).performClick();
        AdapterView<?> list = list(next(MobileContactsActivity.class), R.id.mobile_contacts_list);
        // Both numbers that belong to app users must be matched despite their formats; the number
        // that matches no user keeps a row with only its name.
        waitUntil("the app users", () -> rows(list).containsAll(asList("snap:李四", "snap:赵六")));
        // The contact already a friend of 10001 is marked as added.
        assertTrue(texts(row(list, "李四手机")).contains("已添加"));
        assertEquals(asList("快递小哥"), texts(row(list, "快递小哥")));
        row(list, "赵六").findViewById(R.id.item_right_button).performClick();
        FriendVerifyRequestActivity verify = next(FriendVerifyRequestActivity.class);
        titleRight(verify);
        try {
            waitUntil("the request sent", verify::isFinishing);
            JSONObject sent = server().routes.contacts.requests.get(0);
            assertEquals("10001>10004", sent.get("from") + ">" + sent.get("to"));
        } finally {
            server().routes.contacts.requests.clear();
        }
    }

    @Test
    public void theAddressBookImportsThePhoneAndWorksByCircle() throws Exception {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // Grants the contacts and calling permissions the import and the later call action need.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        header(contactsTab("zhangsan")).findViewById(R.id.talk_address).performClick();
        online("10001");
        AddressListMainActivity book = next(AddressListMainActivity.class);
        // The dialog that opens with the address book is confirmed before the imported list is
        // read.
        confirm();
        AdapterView<?> imported = list(book, R.id.listView);
        // Imported numbers come out as 11 digits: 138-0000-0002 becomes 13800000002 and +86 138
        // 0000 0004 becomes 13800000004; app users are marked as registered.
        waitUntil("the imported contacts", () -> rows(imported).containsAll(asList("快递小哥", "13911112222", "李四手机", "13800000002", "已注册")));
        assertEquals(asList("赵六", "13800000004", "已注册"), texts(row(imported, "赵六")));
        assertEquals(asList("快递小哥", "13911112222"), texts(row(imported, "快递小哥")));

        ((ListAdapter) imported.getAdapter()).getView(0, null, imported).findViewById(R.id.layout_first_intimacy).performClick();
        // Row 0's first layout opens the circles; layout_inner_a opens the circle that starts
        // empty, shown as (0/7).
        next(IntimacyListMainActivity.class).findViewById(R.id.layout_inner_a).performClick();
        IntimacyInnerListActivity family = next(IntimacyInnerListActivity.class);
        assertTrue(shows(family, "家人(0/7)"));
        // Each pass first tries a 10-digit number, refused with the 11-digit toast, then saves the
        // right number.
        for (String[] entry : new String[][]{{"王五", "13800000003"}, {"快递小哥", "13911112222"}}) {
            titleRight(family);
            menu("新建联系人");
            AddNewAddressActivity add = next(AddNewAddressActivity.class);
            type(add, R.id.edit_text_name, entry[0]);
            type(add, R.id.edit_text_phone, "1380000000");
            tap(root(add), "保存");
            assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
            type(add, R.id.edit_text_phone, entry[1]);
            tap(root(add), "保存");
            waitUntil("the entry checked and saved", add::isFinishing);
            returnResult(family, add);
        }
        AdapterView<?> members = list(family, R.id.listView);
        // The circle lists members under letters, K before W, and only the app user 10003 is
        // marked registered.
        waitUntil("the circle", () -> rows(members).equals(asList("K", "快递小哥", "13911112222", "W", "王五", "13800000003", "已注册")));

        // Positions count the letter rows: K at 0, the courier at 1, W at 2, user 10003 at 3. The
        // non-user needs a confirmation and then gets a call; the app user opens a screen with its
        // userId.
        members.performItemClick(row(members, "快递小哥"), 1, 1);
        confirm();
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL + " tel:13911112222", call.getAction() + " " + call.getDataString());
        members.performItemClick(row(members, "王五"), 3, 3);
        assertEquals("10003", nextIntent().getStringExtra("userId"));
        titleRight(family);
        menu("群发短信");
        // Group SMS puts both numbers into one smsto: URI, separated by a semicolon.
        assertEquals("smsto:13911112222;13800000003", nextIntent().getDataString());
        titleRight(family);
        menu("群发消息");
        IntimacySendMessageActivity message = next(IntimacySendMessageActivity.class);
        assertTrue(String.valueOf(texts(root(message))).contains("王五(13800000003)"));
        type(message, R.id.edit_user_comment, "周末一起吃饭");
        message.findViewById(R.id.btn_chat_send).performClick();
        // Of the circle, only the app user 10003 must receive the text as a chat message from
        // 10001.
        waitUntil("the message to the circle", () -> "周末一起吃饭".equals(sent("10001", "10003")));
    }

    @Test
    public void customerServiceAgentsAreListedAndOneIsChattedWith() throws Exception {
        header(contactsTab("zhangsan")).findViewById(R.id.talk_customer_service).performClick();
        AdapterView<?> agents = list(next(CustomerServiceActivity.class), R.id.contacts_list);
        // The agent list must be exactly user 10004; picking it opens a chat with 10004.
        waitUntil("the agents", () -> rows(agents).equals(asList("赵六")));
        agents.performItemClick(row(agents, "赵六"), 0, 0);
        assertEquals("10004", next(ChatActivity.class).getIntent().getStringExtra("userId"));
    }

    @Test
    public void aFriendPickedForAnAtMentionGoesBackIntoThePost() throws Exception {
        MainTabActivity main = StartJobsTest.login("wangwu", "123456");
        openFromMeTab(main, R.id.feed_apps);
        // External storage is reported as mounted before the post screen is opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        next(FeedListActivity.class).findViewById(R.id.headRightBtn).performClick();
        ReleaseTrendsAxtivity post = next(ReleaseTrendsAxtivity.class);
        EditText text = (EditText) post.findViewById(R.id.releasetrendsedittext);
        text.setText("请看 ");
        // The cursor is placed at the end, so the mention goes after the existing text.
        text.setSelection(text.length());
        post.atSomebody(null);
        ContactsActivity people = next(ContactsActivity.class);
        AdapterView<?> list = list(people, R.id.contacts_list);
        waitUntil("the friends", () -> rows(list).contains("张三"));
        list.performItemClick(row(list, "张三"), 0, 0);
        assertTrue(people.isFinishing());
        returnResult(post, people);
        // The picked name comes back as @ plus the name and a trailing space, inserted at the
        // cursor.
        assertEquals("请看 @张三 ", text.getText().toString());
    }

    @Test
    public void oneDepartmentOpensStraightInTheTree() throws Exception {
        header(contactsTab("zhangsan")).findViewById(R.id.ll_dept).performClick();
        OrganizationListActivity tree = next(OrganizationListActivity.class);
        // For user 10001 the department entry must open d11's tree straight away, without the
        // department list.
        assertEquals("d11", tree.getDeptId());
        waitUntil("its members", () -> rows(list(tree, R.id.org_member_list)).contains("张三"));
    }

    @Test
    public void aDepartmentWhoseMembersFailToLoadHidesItsProgress() throws Exception {
        // While the members endpoint fails, the screen must show the request_error toast and have
        // closed its progress dialog.
        whileFailing("/co/mobile/dept/employees/all", () -> {
            header(contactsTab("zhangsan")).findViewById(R.id.ll_dept).performClick();
            OrganizationListActivity tree = next(OrganizationListActivity.class);
            waitUntil("the error", () -> tree.getString(R.string.request_error).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(tree.progressDialog.isShowing());
        });
    }

    @Test
    public void aSearchWithoutMatchShowsNoOneAndOnesOwnCardOffersNoChatOrFriendship() throws Exception {
        ContactsFragment tab = contactsTab("zhangsan");
        AdapterView<?> list = list(tab.rootView, R.id.contacts_list);
        EditText search = (EditText) tab.rootView.findViewById(R.id.filter_edit);
        search.setText("无此人");
        // A search with no match shows the no-friends layout.
        waitUntil("no one found", () -> tab.rootView.findViewById(R.id.title_layout_no_friends).isShown());
        search.setText("张三");
        waitUntil("oneself found", () -> rows(list).contains("张三"));
        row(list, "张三").performClick();
        ContactDetailInfoActivity card = next(ContactDetailInfoActivity.class);
        waitUntil("the card", () -> shows(card, "13800000001"));
        // On one's own card the chat, secret chat and add-friend buttons and the title bar's menu
        // must all be hidden.
        for (int button : new int[]{R.id.btn_send_msg, R.id.btn_secret_chat, R.id.btn_add_friend}) {
            assertFalse(card.findViewById(button).isShown());
        }
        assertFalse(((SnapTitleBar) card.findViewById(R.id.title_bar)).getRightLayout().isShown());
    }
}
