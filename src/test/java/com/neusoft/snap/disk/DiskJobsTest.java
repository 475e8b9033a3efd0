/*
 * Drives the app's online disk screens under Robolectric, starting from login or the micro-app
 * list, and checks what each screen shows against the server's disk area, which the tests read and
 * sometimes change directly. The static helpers find list rows, dialogs, title bars and chat
 * menus, and use waitUntil to wait for asynchronous loading before tapping. The tests chain these
 * helpers, taking each newly opened screen with next right after the tap that opens it. Before
 * each test a lifecycle callback starts recording the activities created, and teardown destroys
 * those still alive. Tests that change server state restore it in finally blocks.
 */
package com.neusoft.snap.disk;

import static com.neusoft.snap.AppDriver.find;
import static com.neusoft.snap.AppDriver.next;
import static com.neusoft.snap.AppDriver.returnTo;
import static com.neusoft.snap.AppDriver.server;
import static com.neusoft.snap.AppDriver.tap;
import static com.neusoft.snap.AppDriver.texts;
import static com.neusoft.snap.AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.StartJobsTest;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.group.team.TeamMainActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.activities.onlinedisk.CreateFolderActivity;
import com.neusoft.snap.activities.onlinedisk.FileDetailActivity;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;
import com.neusoft.snap.activities.onlinedisk.GroupFileDetailActivity;
import com.neusoft.snap.activities.onlinedisk.GroupImageActivity;
import com.neusoft.snap.activities.onlinedisk.MoveFolderOrFileActivity;
import com.neusoft.snap.activities.onlinedisk.MultiFileActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.onlinedisk.RenameFileActivity;
import com.neusoft.snap.activities.onlinedisk.UploadLocalFileActivity;
import com.neusoft.snap.utils.CommonUtil;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.DiskArea;

/**
 * The online disk jobs, from the app's start. Zhangsan (10001) and zhaoliu (10004) have seeded
 * personal disks, the group g1 (10001-10003) a shared one (seed.json "disk").
 */
@RunWith(RobolectricTestRunner.class)
public class DiskJobsTest {
    /** the screens this test opened: destroyed after it, so that none of them answers a later test's disk events */
    final List<Activity> opened = new ArrayList<>();

    @Before
    public void trackScreens() {
        // The callback is registered on the shared application before each test and fills only
        // this test instance's list; only creation and destruction matter, so the other callbacks
        // are empty.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                // Every activity created during the test, by the app or by a helper, is recorded
                // so that teardown can reach it.
                opened.add(a);
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
                // An activity that is destroyed during the test leaves the list, so teardown never
                // destroys it a second time.
                opened.remove(a);
            }
        });
    }

    @After
    public void closeScreens() {
        // The loop counts down from the end so that the removal onActivityDestroyed makes for the
        // activity just destroyed never shifts an index that is still to be visited.
        for (int i = opened.size() - 1; i >= 0; i--) {
            new Instrumentation().callActivityOnDestroy(opened.get(i));
        }
    }

    static DiskArea disk() {
        // This is the disk area of the server's routes, whose entries, limits and usage the
        // assertions compare with the screens.
        return server().routes.disk;
    }

    /** The personal disk as the app opens it from its micro-app list (a long press on 工作, then 网盘). */
    static OnlineDiskActivity myDisk(String user) throws Exception {
        // The micro-app list may fill in asynchronously, so the disk entry is waited for before it
        // is tapped.
        View apps = StartJobsTest.microApps(user);
        waitUntil("the disk app", () -> find(apps, "网盘") != null);
        tap(apps, "网盘");
        return next(OnlineDiskActivity.class);
    }

    /** The row of the screen's list that shows the name, once the list has laid it out. */
    static View row(Activity a, int listId, String name) {
        ListView list = (ListView) a.findViewById(listId);
        // A one-element array carries the match out of the lambda, because the lambda can capture
        // only effectively final locals.
        View[] found = new View[1];
        waitUntil("row " + name, () -> {
            // Only the children the ListView has laid out are searched, so a row scrolled out of
            // view is never found and the wait would time out.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(name)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static View row(Activity a, String name) {
        // The disk screens keep their entries in R.id.mListView, so this overload serves every
        // screen that uses that list.
        return row(a, R.id.mListView, name);
    }

    static boolean shows(Activity a, String text) {
        // Searches the texts of the whole window, including title bar and buttons, rather than one
        // list.
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    static SnapTitleBar titleBar(Activity a) {
        return (SnapTitleBar) a.findViewById(R.id.title_bar);
    }

    static String title(Activity a) {
        return titleBar(a).getTitleView().getText().toString();
    }

    /** Taps OK on the confirm dialog that the screen shows. */
    static void confirm() {
        // The dialog appears only after the screen reacts to the tap, so the helper waits until
        // the latest dialog is a showing ConfirmDialog before it taps OK.
        waitUntil("the confirm dialog", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(com.neusoft.libuicustom.R.id.btnOk).performClick();
    }

    /** Names a new folder on the screen that the disk's create button opens, and confirms it. */
    static CreateFolderActivity createFolder(Activity disk, String name) throws Exception {
        disk.findViewById(R.id.tv_create).performClick();
        CreateFolderActivity create = next(CreateFolderActivity.class);
        ((EditText) create.findViewById(R.id.foldername)).setText(name);
        // The confirm button in the title bar is waited for rather than tapped at once after the
        // text is set.
        waitUntil("the confirm button", () -> titleBar(create).getRightLayout().isShown());
        titleBar(create).getRightLayout().performClick();
        confirm();
        // The create screen is returned so callers can check its state: it finishes on success and
        // stays open when the server refuses the name.
        return create;
    }

    /** Taps a row of the operation dialog that a row's more button opens. */
    static void operate(Activity a, String name, int action) {
        row(a, name).findViewById(R.id.iv_filemore).performClick();
        // The operation dialog is taken as the latest dialog, so this must run right after the
        // more button tap and before any other dialog opens.
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
    }

    /** A file on the host's (Robolectric's) external storage. */
    static File localFile(String name, int size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        byte[] bytes = new byte[size];
        // The generator is seeded with the size, so the content is deterministic and two files of
        // equal size get identical bytes; for example, both 4000-byte photos in the quota test
        // have the same content.
        new java.util.Random(size).nextBytes(bytes);
        // Files.write replaces any earlier file of that name, so reruns start from fresh content.
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** Picks the file in the storage browser that the upload chooser opened. */
    static void pickFromStorage(Activity caller, String name) throws Exception {
        UploadLocalFileActivity local = next(UploadLocalFileActivity.class);
        ListView list = (ListView) local.findViewById(R.id.list_local_file);
        View r = row(local, R.id.list_local_file, name);
        // The row view and its adapter position are passed to performItemClick, as a real tap on
        // the list would do; after that, returnTo goes back from the browser to the screen that
        // opened the chooser.
        list.performItemClick(r, list.getPositionForView(r), 0);
        returnTo(caller, local);
    }

    /** Picks the image in the gallery that the upload chooser opened (the host's gallery hands back a file URI). */
    static void pickFromGallery(Activity caller, File image) {
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser must have launched an ACTION_PICK intent; receiveResult then answers it with
        // RESULT_OK and a file URI, as a gallery app would.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(caller).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** Every title the title bar shows from now on. */
    static List<String> titlesShown(Activity a) {
        List<String> seen = new ArrayList<>();
        // The listener records every text the title takes, so transient titles such as the upload
        // progress percentage are caught even after a later title replaces them; it must be
        // attached before the action starts.
        titleBar(a).getTitleView().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int st, int c, int af) {
            }

            public void onTextChanged(CharSequence s, int st, int b, int c) {
            }

            public void afterTextChanged(Editable s) {
                seen.add(s.toString());
            }
        });
        return seen;
    }

    /** A colleague's chat as the app opens it: the contacts tab, his row, his card's send-message button. */
    static ChatActivity openChat(MainTabActivity main, String name) throws Exception {
        // Contacts and chats depend on the IM connection, so nothing is tapped until ImHelper
        // reports it connected.
        waitUntil("the chat channel", ImHelper::isImConnected);
        main.findViewById(R.id.btn_address_list).performClick();
        // The contacts list exists only after the tab has been built, so both its presence and a
        // matching adapter row are required before the row is tapped.
        waitUntil(name + " in the contacts", () -> main.findViewById(R.id.contacts_list) != null && adapterRow((ListView) main.findViewById(R.id.contacts_list), name) != null);
        adapterRow((ListView) main.findViewById(R.id.contacts_list), name).performClick();
        ContactDetailInfoActivity card = next(ContactDetailInfoActivity.class);
        waitUntil("the card", () -> shows(card, name) && card.findViewById(R.id.btn_send_msg).isShown());
        card.findViewById(R.id.btn_send_msg).performClick();
        return next(ChatActivity.class);
    }

    /**
     * A group's chat with the intent that the group chats list builds for a row (GroupAdapter): the
     * stand-in does not yet answer the group list topic (/topic/group/list) that fills that list.
     */
    static TalkGroupChatActivity openGroupChat(MainTabActivity main, String groupId, String name, String creatorId, boolean team) throws Exception {
        waitUntil("the chat channel", ImHelper::isImConnected);
        // The intent carries the same extras that the group chats list puts on a row: group id,
        // name, creator id and the team flag, which separates team chats from ordinary groups.
        main.startActivity(new Intent(main, TalkGroupChatActivity.class).putExtra("discussionGroupId", groupId).putExtra("name", name)
                .putExtra("creatorId", creatorId).putExtra("team_group_flag", team));
        return next(TalkGroupChatActivity.class);
    }

    /** The row (as the list's adapter makes it) showing the text, or null. */
    static View adapterRow(ListView list, String text) {
        // Each row is built fresh from the adapter with no view to reuse, so rows that are not on
        // screen are found too; the loop stops at once when the list has no adapter, and the
        // method then returns null.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (texts(v).contains(text)) {
                return v;
            }
        }
        return null;
    }

    /** An image message of a chat, stored as the stand-in stores a sent one (ChatArea's records); returns the image's id. */
    static String image(Data.User from, String type, String to) throws Exception {
        // The id is a random UUID with its dashes removed, and it also gives the stored image file
        // its name (id plus .jpg).
        String id = UUID.randomUUID().toString().replace("-", "");
        JSONObject file = new JSONObject().put("id", id).put("from", "image").put("name", id + ".jpg").put("imageWidth", 100).put("imageHeight", 80);
        // The chat message body is itself a JSON string holding a placeholder text and the file
        // object, stored as a record from the given user to the chat of the given type and peer.
        server().routes.chat.record(from, new JSONObject().put("message", new JSONObject().put("msg", "[图片]").put("file", file).toString()), type, to, "");
        return id;
    }

    static int imagesOf(String type, String peer) {
        int n = 0;
        // Conversations are always read as user 10001, the account that opens the galleries; a
        // record counts as an image when its JSON text contains the image marker.
        for (JSONObject rec : server().routes.chat.conversation("10001", type, peer)) {
            n += rec.toString().contains("\"from\":\"image\"") ? 1 : 0;
        }
        return n;
    }

    /** Taps the entry of the chat's title-bar menu. */
    static void menu(Activity chat, int text) {
        // Tapping the title bar's right side opens the menu as a popup window, which Robolectric
        // reports as the latest popup.
        titleBar(chat).getRightLayout().performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup rows = (ViewGroup) menu.findViewById(com.neusoft.libuicustom.R.id.snap_pop_menu);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Entries are matched by the resolved string of the resource, so a test names the
            // entry by its string id.
            if (texts(rows.getChildAt(i)).contains(chat.getString(text))) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        // An AssertionError fails the test when no entry shows that text, instead of silently
        // tapping nothing.
        throw new AssertionError("no menu entry " + chat.getString(text));
    }

    @Test
    public void personalDiskShowsItsFoldersFilesAndQuota() throws Exception {
        OnlineDiskActivity root = myDisk("zhangsan");
        // Parent "0" is the root of user 10001's disk, and each root entry on the server must
        // appear as a row.
        for (DiskArea.Entry e : disk().list("u:10001", "0")) {
            row(root, e.name);
        }
        // The title combines the formatted used size of the area with a fixed 5.0G quota.
        assertEquals("我的网盘(" + CommonUtil.formatFileSize(disk().used("u:10001")) + "/5.0G)", title(root));
        row(root, "文档").performClick();
        OnlineDiskActivity docs = next(OnlineDiskActivity.class);
        row(docs, "项目计划.docx");
        // The title field of the folder's screen holds the opened folder's name.
        assertEquals("文档", docs.title);
    }

    @Test
    public void uploadFromStorageShowsProgressAndStoresTheFile() throws Exception {
        File local = localFile("季度报告.pdf", 300000);
        OnlineDiskActivity root = myDisk("zhangsan");
        // Waiting for a seeded row first makes sure the list has loaded before the title watcher
        // is attached and the upload starts.
        row(root, "周报.txt");
        List<String> titles = titlesShown(root);
        titleBar(root).getRightLayout().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pan_upload_file).performClick();
        pickFromStorage(root, "季度报告.pdf");
        row(root, "季度报告.pdf");
        // The progress shows in the title bar only while the upload runs, so it is checked through
        // the recorded titles rather than the current title.
        assertTrue(titles.toString(), titles.contains("上传100%"));
        assertEquals("文件上传保存成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(local.toPath()), disk().named("u:10001", "0", "季度报告.pdf", false).bytes);
    }

    @Test
    public void fileDetailPreviewsDownloadsAndOpensWithAnotherApp() throws Exception {
        OnlineDiskActivity root = myDisk("zhangsan");
        row(root, "文档").performClick();
        OnlineDiskActivity docs = next(OnlineDiskActivity.class);
        row(docs, "项目计划.docx").performClick();
        FileDetailActivity detail = next(FileDetailActivity.class);
        // The file is looked up in two steps, first the folder in the root and then the file
        // inside it.
        DiskArea.Entry plan = disk().named("u:10001", disk().named("u:10001", "0", "文档", true).id, "项目计划.docx", false);
        assertTrue(shows(detail, "创建者：10001"));
        assertFalse(shows(detail, "该文件暂不支持预览"));

        detail.findViewById(R.id.file_detail_priview).performClick();
        ImagePagerActivity pages = next(ImagePagerActivity.class);
        String[] urls = pages.getIntent().getStringArrayExtra("image_urls");
        assertEquals(1, urls.length);
        // The preview URL refers to the entry's uid, not its id, and asks for the first page as a
        // thumbnail.
        assertTrue(urls[0], urls[0].endsWith("snap-app-pan/pfile/download?id=" + plan.uid + "&thumbnail=1&page=0"));

        detail.findViewById(R.id.btn_download).performClick();
        // The open button becomes visible only after the download has completed, so its visibility
        // marks the end of the download.
        waitUntil("the open button", () -> detail.findViewById(R.id.btn_open).getVisibility() == View.VISIBLE);
        // Downloads are saved under snap_im/file in external storage, keeping the file's name.
        File saved = new File(Environment.getExternalStorageDirectory(), "snap_im/file/项目计划.docx");
        assertArrayEquals(plan.bytes, Files.readAllBytes(saved.toPath()));

        detail.findViewById(R.id.btn_open).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Opening hands the downloaded file to another app through an ACTION_VIEW intent whose
        // data is the saved file's URI.
        assertEquals(Uri.fromFile(saved), view.getData());
    }

    @Test
    public void createFolderAndRenameAFile() throws Exception {
        OnlineDiskActivity root = myDisk("zhaoliu");
        row(root, "草稿1.txt");
        CreateFolderActivity create = createFolder(root, "归档");
        row(root, "归档");
        // A created folder closes the create screen, unlike the refusal case later.
        assertTrue(create.isFinishing());
        assertNotNull(disk().named("u:10004", "0", "归档", true));

        // The id is captured before renaming because the lookup by name stops working once the
        // name changes.
        String id = disk().named("u:10004", "0", "草稿1.txt", false).id;
        operate(root, "草稿1.txt", R.id.pan_operate_rename);
        RenameFileActivity rename = next(RenameFileActivity.class);
        EditText name = (EditText) rename.findViewById(R.id.foldername);
        // The rename field shows the name without its extension, and the extension is kept on
        // save: "定稿" becomes "定稿.txt".
        assertEquals("草稿1", name.getText().toString());
        name.setText("定稿");
        waitUntil("the confirm button", () -> titleBar(rename).getRightLayout().isShown());
        titleBar(rename).getRightLayout().performClick();
        confirm();
        row(root, "定稿.txt");
        assertEquals("定稿.txt", disk().entries.get(id).name);
    }

    @Test
    public void moveAFileIntoAFolderThenDeleteSeveral() throws Exception {
        OnlineDiskActivity root = myDisk("zhaoliu");
        String old = disk().named("u:10004", "0", "旧资料", true).id;
        String draft2 = disk().named("u:10004", "0", "草稿2.txt", false).id, draft3 = disk().named("u:10004", "0", "草稿3.txt", false).id;
        operate(root, "草稿2.txt", R.id.pan_operate_move);
        MoveFolderOrFileActivity top = next(MoveFolderOrFileActivity.class);
        row(top, "旧资料").performClick();
        // The move screens open one inside another, and the move targets the folder shown by the
        // screen where tvMove is tapped.
        MoveFolderOrFileActivity inside = next(MoveFolderOrFileActivity.class);
        inside.findViewById(R.id.tvMove).performClick();
        confirm();
        // Both move screens close after a confirmed move.
        waitUntil("the move screens closed", () -> top.isFinishing() && inside.isFinishing());
        assertEquals(old, disk().entries.get(draft2).parent);
        waitUntil("the list reloaded", () -> !shows(root, "草稿2.txt"));

        root.findViewById(R.id.tv_multi).performClick();
        MultiFileActivity multi = next(MultiFileActivity.class);
        row(multi, "旧资料").performClick();
        row(multi, "草稿3.txt").performClick();
        multi.findViewById(R.id.tvDelete).performClick();
        confirm();
        // Deleting the folder also removes draft2, which the move above placed inside it, so three
        // ids must vanish from the server.
        waitUntil("the folder, its file and the file deleted", () -> !disk().entries.containsKey(old) && !disk().entries.containsKey(draft2) && !disk().entries.containsKey(draft3));
        waitUntil("the list reloaded", () -> !shows(root, "草稿3.txt") && !shows(root, "旧资料"));
        assertTrue(multi.isFinishing());
    }

    @Test
    public void pickAFileOfMyDiskToSendInAChat() throws Exception {
        ChatActivity chat = openChat(StartJobsTest.login("zhangsan", "123456"), "李四");
        chat.findViewById(R.id.btn_chat_add).performClick();
        waitUntil("the attach panel", () -> chat.findViewById(R.id.tv_pan).isShown());
        chat.findViewById(R.id.tv_pan).performClick();
        OnlineDiskActivity pick = next(OnlineDiskActivity.class);
        // Opened from a chat, the disk screen works as a picker, with the operation bar and the
        // title bar's right action hidden.
        assertTrue(!pick.findViewById(R.id.operate).isShown() && !titleBar(pick).getRightLayout().isShown());
        row(pick, "周报.txt").performClick();
        // Picking a file copies it into the disk area keyed by the two chat members, at that
        // area's root.
        waitUntil("the file shared into the chat", () -> disk().named("c:10001,10002", "0", "周报.txt", false) != null);
        DiskArea.Entry shared = disk().named("c:10001,10002", "0", "周报.txt", false);
        assertArrayEquals(disk().named("u:10001", "0", "周报.txt", false).bytes, shared.bytes);
        // The message is recognised by the shared copy's uid appearing in the conversation between
        // 10001 and 10002.
        waitUntil("the message sent with the shared file", () -> server().routes.chat.conversation("10001", "user", "10002").toString().contains(shared.uid));
        assertTrue(pick.isFinishing());
        ListView messages = (ListView) chat.findViewById(R.id.mListView);
        assertNotNull(adapterRow(messages, "周报.txt"));
    }

    @Test
    public void groupFilesFromTheGroupChatMenuUploadAndSaveToMyDisk() throws Exception {
        File local = localFile("设计稿.txt", 2048);
        // The group chat is opened for the user whose id, 10003, the later assertions on owner and
        // personal disk use.
        TalkGroupChatActivity chat = openGroupChat(StartJobsTest.login("wangwu", "123456"), "g1", "项目讨论组", "10002", false);
        menu(chat, R.string.group_file);
        GroupFileActivity files = next(GroupFileActivity.class);
        row(files, "需求说明.pdf");
        // The group area's title uses the same used-size format as the personal disk, with a 1.0G
        // quota.
        assertEquals("群共享文件(" + CommonUtil.formatFileSize(disk().used("g:g1")) + "/1.0G)", title(files));

        titleBar(files).getRightLayout().performClick();
        ListView choices = (ListView) files.findViewById(R.id.listview_middle_data);
        // The second choice of the upload menu, confirmed with btnOk, opens the storage browser.
        choices.performItemClick(null, 1, 1);
        files.findViewById(R.id.btnOk).performClick();
        pickFromStorage(files, "设计稿.txt");
        assertEquals(View.VISIBLE, row(files, "设计稿.txt").findViewById(R.id.iv_filemore).getVisibility());
        // The more button is visible on the row this user uploaded and hidden on a file another
        // member owns.
        assertEquals(View.INVISIBLE, row(files, "需求说明.pdf").findViewById(R.id.iv_filemore).getVisibility());
        DiskArea.Entry up = disk().named("g:g1", "0", "设计稿.txt", false);
        assertEquals("10003", up.owner);
        assertArrayEquals(Files.readAllBytes(local.toPath()), up.bytes);

        row(files, "需求说明.pdf").performClick();
        GroupFileDetailActivity detail = next(GroupFileDetailActivity.class);
        waitUntil("the file's details", () -> shows(detail, "创建者：李四"));
        detail.findViewById(R.id.btn_save).performClick();
        // The success toast is waited for because saving completes asynchronously; the saved copy
        // lands at the root of user 10003's disk with the same bytes.
        waitUntil("saved", () -> "成功保存到个人网盘".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(disk().named("g:g1", "0", "需求说明.pdf", false).bytes, disk().named("u:10003", "0", "需求说明.pdf", false).bytes);
    }

    @Test
    public void teamHomeOpensTheTeamsFiles() throws Exception {
        TalkGroupChatActivity chat = openGroupChat(StartJobsTest.login("zhangsan", "123456"), "t1", "移动开发团队", "10001", true);
        chat.findViewById(R.id.talk_group_team_main_btn).performClick();
        TeamMainActivity team = next(TeamMainActivity.class);
        // The team home shows the count of files in the team's area once it has loaded, so the
        // text is compared with the server's count.
        waitUntil("the team's file count", () -> String.valueOf(disk().fileCount("g:t1")).equals(((TextView) team.findViewById(R.id.team_main_file_num)).getText().toString()));
        team.findViewById(R.id.team_main_file_num_layout).performClick();
        GroupFileActivity files = next(GroupFileActivity.class);
        row(files, "团队章程.txt");
    }

    @Test
    public void chatImageGalleriesListTheChatsImagesByDay() throws Exception {
        Data data = server().data;
        // Images are stored on the server before login, one in the chat between 10002 and 10001
        // and one in group g1, so both galleries have at least one image.
        String single = image(data.users.get("10002"), "user", "10001");
        image(data.users.get("10002"), "group", "g1");
        MainTabActivity main = StartJobsTest.login("zhangsan", "123456");
        ChatActivity chat = openChat(main, "李四");
        menu(chat, R.string.chat_image);
        GroupImageActivity gallery = next(GroupImageActivity.class);
        // The galleries group images by day, and a row's label is its date in yyyy-MM-dd form,
        // here today.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        GridView grid = (GridView) row(gallery, today).findViewById(R.id.listview_item_gridview);
        // The grid must show as many images as the server holds for this conversation, seeded ones
        // included.
        assertEquals(imagesOf("user", "10002"), grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridview_item_image).performClick();
        String[] urls = next(ImagePagerActivity.class).getIntent().getStringArrayExtra("image_urls");
        // The first cell opens the image just stored, its URL ending with that image's id.
        assertTrue(urls[0], urls[0].endsWith("snap-engine-file/image/obtain/" + single));

        // The single chat is finished before the group chat opens from the same main screen.
        chat.finish();
        TalkGroupChatActivity groupChat = openGroupChat(main, "g1", "项目讨论组", "10002", false);
        menu(groupChat, R.string.group_image);
        GroupImageActivity groupGallery = next(GroupImageActivity.class);
        // The group gallery's title is the app's shared group image string, unlike the gallery of
        // a single chat.
        assertEquals(groupChat.getString(R.string.share_group_image), title(groupGallery));
        GridView groupGrid = (GridView) row(groupGallery, today).findViewById(R.id.listview_item_gridview);
        assertEquals(imagesOf("group", "g1"), groupGrid.getAdapter().getCount());
    }

    @Test
    public void galleryUploadThenTheQuotaRefusesMoreFromGalleryAndStorage() throws Exception {
        File photo = localFile("合影.jpg", 4000), photo2 = localFile("合影2.jpg", 4000), report = localFile("报表.xls", 4000);
        // The limit is set to the current usage plus 5000 bytes: the first 4000-byte upload fits,
        // and a second 4000 bytes would bring the total to 8000 over the old usage, past the 5000
        // allowed.
        disk().limits.put("u:10004", disk().used("u:10004") + 5000);
        try {
            OnlineDiskActivity root = myDisk("zhaoliu");
            // The title ends with ")" once the quota has loaded, and the gallery upload is started
            // only after that.
            waitUntil("the quota", () -> title(root).endsWith(")"));
            titleBar(root).getRightLayout().performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.pan_upload_pic).performClick();
            pickFromGallery(root, photo);
            row(root, "合影.jpg");
            assertArrayEquals(Files.readAllBytes(photo.toPath()), disk().named("u:10004", "0", "合影.jpg", false).bytes);

            titleBar(root).getRightLayout().performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.pan_upload_pic).performClick();
            pickFromGallery(root, photo2);
            // The gallery upload is refused without any wait being needed, while the storage
            // upload below has to wait for the server.
            assertEquals("网盘空间不足", ShadowToast.getTextOfLatestToast());

            // Both refusals show the same text, so the toast count taken here is what shows that a
            // new toast appeared.
            int toasts = ShadowToast.shownToastCount();
            titleBar(root).getRightLayout().performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.pan_upload_file).performClick();
            pickFromStorage(root, "报表.xls");
            waitUntil("the server's refusal", () -> ShadowToast.shownToastCount() > toasts);
            assertEquals("网盘空间不足", ShadowToast.getTextOfLatestToast());
            assertNull(disk().named("u:10004", "0", "合影2.jpg", false));
            assertNull(disk().named("u:10004", "0", "报表.xls", false));
        } finally {
            // The limit is removed even when an assertion fails, so later tests see the area's
            // normal quota.
            disk().limits.remove("u:10004");
        }
    }

    @Test
    public void sameNameFolderAndMoveIntoItselfAreRefusedAndAVanishedFileFailsToDownload() throws Exception {
        OnlineDiskActivity root = myDisk("zhangsan");
        row(root, "文档");
        CreateFolderActivity create = createFolder(root, "文档");
        waitUntil("the refusal", () -> "已存在同名文件夹".equals(ShadowToast.getTextOfLatestToast()));
        // A refused name leaves the create screen open for another try.
        assertTrue(!create.isFinishing());

        String docs = disk().named("u:10001", "0", "文档", true).id;
        operate(root, "文档", R.id.pan_operate_move);
        MoveFolderOrFileActivity top = next(MoveFolderOrFileActivity.class);
        row(top, "文档").performClick();
        MoveFolderOrFileActivity inside = next(MoveFolderOrFileActivity.class);
        inside.findViewById(R.id.tvMove).performClick();
        confirm();
        waitUntil("the refusal", () -> "不能移动到自身或其子文件夹".equals(ShadowToast.getTextOfLatestToast()));
        // The refused move leaves the folder in the root, and the inner move screen stays open.
        assertEquals("0", disk().entries.get(docs).parent);
        assertTrue(!inside.isFinishing());

        row(root, "周报.txt").performClick();
        FileDetailActivity detail = next(FileDetailActivity.class);
        DiskArea.Entry report = disk().named("u:10001", "0", "周报.txt", false);
        // This file's type has no preview, so the detail screen says so.
        assertTrue(shows(detail, "该文件暂不支持预览"));
        // The entry is removed on the server after the detail screen has loaded, so the download
        // asks for a file that no longer exists.
        disk().entries.remove(report.id);
        try {
            detail.findViewById(R.id.btn_download).performClick();
            waitUntil("the failure", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure the download button is still shown, so the user can try again.
            assertTrue(detail.findViewById(R.id.btn_download).isShown());
        } finally {
            // The entry is put back under its old id even when an assertion fails, so other tests
            // still find the seeded file.
            disk().entries.put(report.id, report);
        }
    }
}
