package com.neusoft.snap.im;

import static com.neusoft.snap.AppDriver.find;
import static com.neusoft.snap.AppDriver.next;
import static com.neusoft.snap.AppDriver.server;
import static com.neusoft.snap.AppDriver.tap;
import static com.neusoft.snap.AppDriver.texts;
import static com.neusoft.snap.AppDriver.waitUntil;
import static com.neusoft.snap.im.ChatJobsTest.conversationTab;
import static com.neusoft.snap.im.ChatJobsTest.dialog;
import static com.neusoft.snap.im.ChatJobsTest.row;
import static com.neusoft.snap.im.ChatJobsTest.shows;
import static com.neusoft.snap.im.ChatJobsTest.unique;
import static com.neusoft.snap.im.ChatJobsTest.unread;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.AppDriver;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.StartJobsTest;
import com.neusoft.snap.activities.group.TalkGroupTypeActivity;
import com.neusoft.snap.activities.im.AsSnapActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.DeptActivity;
import com.neusoft.snap.activities.im.DeptMemActivity;
import com.neusoft.snap.activities.im.GroupListActivity;
import com.neusoft.snap.activities.im.ImageBrowserActivity;
import com.neusoft.snap.activities.im.MeetingMsgListActivity;
import com.neusoft.snap.activities.im.RenameGroupActivity;
import com.neusoft.snap.activities.im.SecurityChatActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.im.SystemWorkMsgChatActivity;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.activities.im.TalkGroupDetailInfoActivity;
import com.neusoft.snap.activities.im.TalkGroupMemActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.db.SnapDBManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatSocket;

/**
 * The group chat, secret chat and other chat jobs, from the app's start, as zhangsan (10001). The
 * other users are plain STOMP clients on the chat channel (Member) keeping what the stand-in pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobsTest {
    static final String ME = "10001", LISI = "10002", WANGWU = "10003", ZHAOLIU = "10004", SECRET = "/user/queue/security/msg";
    static final int RIGHT = com.neusoft.libuicustom.R.id.right_layout, OK = com.neusoft.libuicustom.R.id.btnOk;
    final List<Member> members = new ArrayList<>();

    /** Another user's client: keeps each pushed body (a bare value as {text}) with its destination. */
    static class Member extends ChatJobsTest.Peer {
        final List<JSONObject> frames = new CopyOnWriteArrayList<>();
        final String userId;

        Member(String userId) throws Exception {
            super(userId);
            this.userId = userId;
        }

        @Override
        public void onMessage(String m) {
            try {
                String frame = m.startsWith("a") ? new JSONArray(m.substring(1)).getString(0).replace("\u0000", "") : "";
                if (m.equals("o")) {
                    stomp("CONNECT\naccept-version:1.1\n\n");
                }
                connected |= frame.startsWith("CONNECTED");
                if (frame.startsWith("MESSAGE") && frames != null) {
                    String dest = frame.substring(frame.indexOf("destination:") + 12), body = frame.substring(frame.indexOf("\n\n") + 2);
                    frames.add((body.startsWith("{") ? new JSONObject(body) : new JSONObject().put("text", body))
                            .put("destination", dest.substring(0, dest.indexOf('\n'))));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /** The newest body pushed on the destination, or {}. */
        JSONObject got(String destination) {
            for (int i = frames.size() - 1; i >= 0; i--) {
                if (frames.get(i).optString("destination").equals(destination)) {
                    return frames.get(i);
                }
            }
            return new JSONObject();
        }

        /** The changes of the group pushed to him: "name:周末群", "user:10003", "dissolved:". */
        List<String> changes(String groupId) {
            List<String> out = new ArrayList<>();
            for (JSONObject f : frames) {
                if (f.optString("destination").equals("/topic/group/change/" + groupId)) {
                    out.add(f.optString("type") + ":" + f.optString("value"));
                }
            }
            return out;
        }

        /** Subscribes as his client does (request/reply destinations). */
        void subscribe(String destination) {
            stomp("SUBSCRIBE\nid:s-" + System.nanoTime() + "\ndestination:" + destination + "\n\n");
        }

        /** Creates a group with the users as his client does; returns its id. */
        String createGroup(String... others) throws Exception {
            JSONArray ids = new JSONArray().put(userId);
            for (String id : others) {
                ids.put(id);
            }
            String dest = "/topic/group/create/1/" + ids;
            subscribe(dest);
            waitUntil("the group created", () -> got(dest).has("discussionGroupId"));
            return got(dest).getString("discussionGroupId");
        }

        /** Posts to the stand-in as his app does, signed in: the parameters in the path's query, a picture as the multipart "image". */
        void post(String path, byte[] image) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
            c.setRequestProperty("Cookie", "im_sid=" + server().data.newSession(server().data.users.get(userId)));
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=B0UNDARY");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write("--B0UNDARY\r\nContent-Disposition: form-data; name=\"image\"; filename=\"a.png\"\r\n\r\n".getBytes("UTF-8"));
                out.write(image);
                out.write("\r\n--B0UNDARY--\r\n".getBytes("UTF-8"));
            }
            assertEquals("0", new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getString("code"));
        }

        /** Sends the text as his client does (a group or a secret chat message), mentioning the users given. */
        String say(String destination, String to, String text, String... mention) throws Exception {
            String id = UUID.randomUUID().toString();
            JSONObject body = new JSONObject().put("message", new JSONObject().put("msg", URLEncoder.encode(text, "UTF-8")).toString())
                    .put("recipient", to).put("id", id);
            if (mention.length > 0) {
                body.put("referUserIdList", String.join(",", mention));
            }
            stomp("SEND\ndestination:" + destination + "\n\n" + body);
            return id;
        }
    }

    Member member(String userId) throws Exception {
        Member m = new Member(userId);
        members.add(m);
        return m;
    }

    @Before
    public void dropStaleHandlers() {
        ChatSocketManager.getInstance().resetSubscriptions();
    }

    @After
    public void leave() throws Exception {
        for (Member m : members) {
            m.closeBlocking();
        }
        new ChatJobsTest().leave();
    }

    static JSONObject group(String id) {
        return server().routes.chat.group(id);
    }

    /** Waits until the app listens on the destination (it has subscribed to it). */
    static void listening(String destination) {
        waitUntil("the app on " + destination, () -> {
            for (ChatSocket.Conn c : server().chat.conns.values()) {
                if (c.user.id.equals(ME) && c.subs.containsValue(destination)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Taps an entry of the conversation tab's menu. */
    static void menu(MainTabActivity main, int entry) {
        conversationTab(main);
        main.findViewById(R.id.title_bar).findViewById(RIGHT).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), main.getString(entry));
    }

    /** Picks the person in the member picker: from the colleagues, or found by the search. */
    static void pick(SelectMembersActivity picker, String name, boolean search) {
        AdapterView<?> list = (AdapterView<?>) picker.findViewById(R.id.addgroupmember_list);
        waitUntil("the colleagues", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        if (search) {
            ((EditText) picker.findViewById(R.id.addgroupmem_filter_edit)).setText(name.substring(0, 1));
        }
        View[] person = new View[1];
        waitUntil(name + " to pick", () -> (person[0] = row(list, name)) != null);
        person[0].performClick();
    }

    static TalkGroupChatActivity openFromConversations(MainTabActivity main, String text) throws Exception {
        ListView recent = conversationTab(main);
        waitUntil("the group's conversation", () -> row(recent, text) != null);
        row(recent, text).performClick();
        return next(TalkGroupChatActivity.class);
    }

    static TalkGroupDetailInfoActivity details(TalkGroupChatActivity chat) throws Exception {
        chat.findViewById(RIGHT).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), chat.getString(R.string.group_mgr));
        return next(TalkGroupDetailInfoActivity.class);
    }

    static void tapRow(Activity screen, int formRow) {
        screen.findViewById(formRow).findViewById(com.neusoft.libuicustom.R.id.root).performClick();
    }

    static void confirm(Activity screen) {
        waitUntil("the question", () -> dialog(screen) != null);
        dialog(screen).findViewById(OK).performClick();
    }

    static String title(Activity screen) {
        return texts(screen.findViewById(R.id.title_bar)).get(0);
    }

    @Test
    public void createAGroupFromPickedColleaguesAndEveryMemberHasIt() throws Exception {
        Member lisi = member(LISI), zhaoliu = member(ZHAOLIU);
        MainTabActivity main = StartJobsTest.login("zhangsan", "123456");
        menu(main, R.string.im_menu_group_chat);
        next(TalkGroupTypeActivity.class).findViewById(R.id.rl_talk_group_normal).performClick();
        SelectMembersActivity picker = next(SelectMembersActivity.class);
        pick(picker, "李四", false);
        pick(picker, "赵六", true);
        tap(picker.getWindow().getDecorView(), "确定(2)");
        TalkGroupChatActivity chat = next(TalkGroupChatActivity.class);
        String id = chat.getTargetId();
        assertEquals("张三、李四、赵六", title(chat));
        assertEquals("[\"10001\",\"10002\",\"10004\"]", group(id).getJSONArray("members").toString());
        assertEquals("张三、李四、赵六", group(id).getString("name"));
        waitUntil("every member told", () -> lisi.got("/topic/group/new").optString("id").equals(id)
                && zhaoliu.got("/topic/group/new").optString("id").equals(id));
        chat.finish();
        ListView recent = conversationTab(main);
        waitUntil("the group in my conversations", () -> row(recent, "张三、李四、赵六") != null);
    }

    @Test
    public void browseMyGroupsFromTheContactsTabAndOpenOne() throws Exception {
        MainTabActivity main = StartJobsTest.login("zhangsan", "123456");
        conversationTab(main);
        String gid = member(LISI).createGroup(ME, ZHAOLIU);
        main.findViewById(R.id.btn_address_list).performClick();
        waitUntil("the contacts tab", () -> main.findViewById(R.id.talk_group) != null);
        main.findViewById(R.id.talk_group).performClick();
        ListView list = (ListView) next(GroupListActivity.class).findViewById(R.id.imGroupList);
        waitUntil("my groups", () -> row(list, "李四、张三、赵六") != null && row(list, "项目讨论组") != null);
        assertTrue(texts(row(list, "李四、张三、赵六")).contains("3人"));
        row(list, "李四、张三、赵六").performClick();
        TalkGroupChatActivity chat = next(TalkGroupChatActivity.class);
        assertEquals(gid, chat.getTargetId());
        assertEquals("李四、张三、赵六", title(chat));
    }

    @Test
    public void groupChatShowsHistoryReceivesAndSendsWithMentions() throws Exception {
        Member lisi = member(LISI), wangwu = member(WANGWU);
        String old = unique("上周的会议纪要"), call = unique("@张三 请看一下"), live = unique("大家好"), g1 = "/topic/group/msg/g1";
        wangwu.say("/app/group/send", "g1", old);
        waitUntil("stored", () -> server().routes.chat.conversation(ME, "group", "g1").toString().contains(old));
        MainTabActivity main = StartJobsTest.login("zhangsan", "123456");
        ListView recent = conversationTab(main);
        listening(g1);
        waitUntil("the unread message", () -> row(recent, old) != null);
        lisi.say("/app/group/send", "g1", call, ME);
        waitUntil("the group's row", () -> row(recent, call) != null);
        // the mark stays when the list reloads (the tab shown again)
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitUntil("the @ kept", () -> row(recent, call) != null);
        assertTrue(texts(row(recent, call)).containsAll(asList("项目讨论组", main.getString(R.string.someone_at_me))));

        TalkGroupChatActivity chat = openFromConversations(main, call);
        ListView list = (ListView) chat.findViewById(R.id.mListView);
        waitUntil("the history", () -> row(list, old) != null && row(list, call) != null);
        wangwu.say("/app/group/send", "g1", live);
        waitUntil("a new message", () -> row(list, live) != null);

        EditText input = (EditText) chat.findViewById(R.id.edit_user_comment);
        input.setText("@");
        input.setSelection(1);
        AdapterView<?> people = (AdapterView<?>) next(TalkGroupMemActivity.class).findViewById(R.id.groupmember_list);
        waitUntil("the members", () -> row(people, "李四") != null);
        row(people, "李四").performClick();
        waitUntil("the mention", () -> input.getText().toString().equals("@李四"));
        input.append(" 收到");
        chat.findViewById(R.id.btn_chat_send).performClick();
        waitUntil("both get it", () -> lisi.got(g1).toString().contains("收到") && wangwu.got(g1).toString().contains("收到"));
        assertEquals("@李四 收到", lisi.got(g1).getJSONObject("message").getString("msg"));
        assertEquals("[\"10002\"]", lisi.got(g1).getJSONArray("referUserIdList").toString());
        assertTrue(lisi.got(g1).getBoolean("atMe"));
        assertFalse(wangwu.got(g1).optBoolean("atMe"));
        waitUntil("shown as sent", () -> row(list, "@李四 收到") != null && !shows(row(list, "@李四 收到"), R.id.progress_load));
    }

    @Test
    public void aGroupsFirstLiveMessageAddsItsRowWithTheUnreadCount() throws Exception {
        Member wangwu = member(WANGWU);
        String first = unique("第一条"), second = unique("第二条");
        MainTabActivity main = StartJobsTest.login("zhangsan", "123456");
        ListView recent = conversationTab(main);
        listening("/topic/group/msg/g1");
        assertTrue(row(recent, "项目讨论组") == null);
        wangwu.say("/app/group/send", "g1", first);
        waitUntil("the group's new row", () -> row(recent, first) != null);
        assertEquals(1, unread(row(recent, first)));
        wangwu.say("/app/group/send", "g1", second);
        waitUntil("the next message", () -> row(recent, second) != null);
        assertEquals(2, unread(row(recent, second)));
    }

    @Test
    public void aTeamCoverAnotherMemberChangedIsRefreshedInTheConversationList() throws Exception {
        Member wangwu = member(WANGWU);
        String text = unique("团队换了封面");
        wangwu.say("/app/group/send", "t2", text);
        waitUntil("stored", () -> server().routes.chat.conversation(ME, "teamGroup", "t2").toString().contains(text));
        MainTabActivity main = StartJobsTest.login("zhangsan", "123456");
        ListView recent = conversationTab(main);
        waitUntil("the team's conversation", () -> row(recent, text) != null);
        // wangwu, an admin of t2, changes its cover as his app does: the picture uploaded under a new id, then set as the team's cover
        String cover = UUID.randomUUID().toString();
        byte[] picture = ChatJobsTest.png(40, 30);
        wangwu.post("snap-engine-file/mobile/avatar/upload?avatarType=user&id=" + cover, picture);
        wangwu.post("snap-app-im/team/detail/update?teamId=t2&avatar=" + cover, new byte[0]);
        assertArrayEquals(picture, new URL(ApiUrls.getDiscussionGroupAvatarUrl("t2")).openStream().readAllBytes());
        // the next sync of the conversations (the app reconnects) finds the avatar's new upload date and takes it
        for (ChatSocket.Conn c : server().chat.conns.values()) {
            if (c.user.id.equals(ME)) {
                c.ws.close();
            }
        }
        String date = String.valueOf(server().routes.groups.avatarDates.get("t2_discussionGroup"));
        waitUntil("the new avatar's date", () -> SnapDBManager.getInstance(main).getAllRecents().stream()
                .anyMatch(v -> "t2".equals(v.getTargetId()) && date.equals(v.getAvatarUploadTime())));
    }

    @Test
    public void groupDetailsRenameAddAndRemoveMembersAndEveryMemberFollows() throws Exception {
        Member lisi = member(LISI), wangwu = member(WANGWU), zhaoliu = member(ZHAOLIU);
        MainTabActivity main = StartJobsTest.login("zhangsan", "123456");
        conversationTab(main);
        String gid = member(ME).createGroup(LISI, WANGWU);
        TalkGroupChatActivity chat = openFromConversations(main, "张三、李四、王五");
        TalkGroupDetailInfoActivity details = details(chat);
        AdapterView<?> grid = (AdapterView<?>) details.findViewById(R.id.gridview_groups_members);
        waitUntil("the members", () -> row(grid, "王五") != null && row(grid, "李四") != null && row(grid, "张三") != null);

        tapRow(details, R.id.formrow_group_name);
        RenameGroupActivity rename = next(RenameGroupActivity.class);
        ((EditText) rename.findViewById(R.id.groupname)).setText("周末活动群");
        rename.findViewById(RIGHT).performClick();
        waitUntil("renamed for all", () -> "周末活动群".equals(group(gid).optString("name")) && lisi.changes(gid).contains("name:周末活动群"));
        waitUntil("the rename screen told", () -> find(dialog(rename), rename.getString(R.string.title_gruop_name_changed)) != null);
        waitUntil("details and chat follow", () -> texts(details.findViewById(R.id.formrow_group_name)).contains("周末活动群")
                && title(chat).equals("周末活动群"));

        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
        SelectMembersActivity add = next(SelectMembersActivity.class);
        pick(add, "赵六", true);
        tap(add.getWindow().getDecorView(), "确定(1)");
        waitUntil("zhaoliu in the group", () -> String.valueOf(group(gid).optJSONArray("members")).contains(ZHAOLIU)
                && zhaoliu.got("/topic/group/new").optString("id").equals(gid) && lisi.changes(gid).contains("user:"));
        waitUntil("the details show him", () -> row(grid, "赵六") != null);

        tapRow(details, R.id.formrow_view_all_groups_members);
        TalkGroupMemActivity all = next(TalkGroupMemActivity.class);
        AdapterView<?> list = (AdapterView<?>) all.findViewById(R.id.groupmember_list);
        waitUntil("all members", () -> row(list, "赵六") != null && row(list, "王五") != null);
        row(list, "王五").findViewById(RIGHT).performClick();
        confirm(all);
        waitUntil("wangwu removed", () -> !String.valueOf(group(gid).optJSONArray("members")).contains(WANGWU)
                && wangwu.changes(gid).contains("user:" + WANGWU) && lisi.changes(gid).contains("user:" + WANGWU));
        waitUntil("the list follows", () -> row(list, "王五") == null);
    }

    @Test
    public void groupDetailsMuteClearHistoryAndQuit() throws Exception {
        Member lisi = member(LISI);
        MainTabActivity main = StartJobsTest.login("zhangsan", "123456");
        conversationTab(main);
        String gid = lisi.createGroup(ME, WANGWU), text = unique("要清空的消息");
        lisi.say("/app/group/send", gid, text);
        TalkGroupChatActivity chat = openFromConversations(main, text);
        ListView list = (ListView) chat.findViewById(R.id.mListView);
        waitUntil("the message", () -> row(list, text) != null);
        TalkGroupDetailInfoActivity details = details(chat);
        CheckBox quiet = (CheckBox) details.findViewById(R.id.group_detail_no_notify_chk);
        waitUntil("the details", () -> details.findViewById(R.id.rl_scroll).isShown());
        assertFalse(quiet.isChecked());
        details.findViewById(R.id.group_detail_no_notify_layout).performClick();
        waitUntil("muted", () -> quiet.isChecked() && "0".equals(server().routes.groups.msgStatus.get(ME + "/" + gid)));

        tapRow(details, R.id.formrow_clear_chatlog);
        confirm(details);
        waitUntil("the history cleared", () -> list.getAdapter().getCount() == 0 && server().routes.chat.conversation(ME, "group", gid).isEmpty());
        assertFalse(server().routes.chat.conversation(LISI, "group", gid).isEmpty());

        details.findViewById(R.id.btnExitGroup).performClick();
        confirm(details);
        waitUntil("left", () -> details.isFinishing() && ShadowToast.showedToast("退出群组成功"));
        assertEquals("[\"10002\",\"10003\"]", group(gid).getJSONArray("members").toString());
        waitUntil("the others told", () -> lisi.changes(gid).contains("user:" + ME));
        waitUntil("the chat closed", () -> chat.isFinishing() && ShadowToast.showedToast(chat.getString(R.string.title_group_removed)));
        ListView recent = conversationTab(main);
        waitUntil("the conversation gone", () -> row(recent, text) == null);
    }

    /** Opens a secret chat with the colleague from the conversation tab's menu. */
    static SecurityChatActivity secretChatWith(MainTabActivity main, String name) throws Exception {
        menu(main, R.string.im_menu_security_chat);
        pick(next(SelectMembersActivity.class), name, false);
        return next(SecurityChatActivity.class);
    }

    @Test
    public void inviteToASecretChatFromTheConversationMenu() throws Exception {
        Member wangwu = member(WANGWU);
        SecurityChatActivity chat = secretChatWith(StartJobsTest.login("zhangsan", "123456"), "王五");
        waitUntil("wangwu invited", () -> wangwu.got(SECRET).toString().contains("张三邀请您进入密聊"));
        assertTrue(server().routes.chat.secretInvites.contains(ME + "|" + WANGWU));
        wangwu.subscribe("/app/security/open/" + ME);
        waitUntil("he joined", () -> ShadowToast.showedToast("王五已经上线") && chat.findViewById(R.id.security_chat_bar_container).isShown());
        assertFalse(server().routes.chat.secretInvites.contains(ME + "|" + WANGWU));
    }

    /** The conversation row of the secret chat with the user, or null. */
    static View secretRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (texts(v).contains(name) && shows(v, R.id.security_icon)) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void acceptASecretChatThenMessagesVanishAfterTheirTimeAndLeaving() throws Exception {
        Member zhaoliu = member(ZHAOLIU);
        MainTabActivity main = StartJobsTest.login("zhangsan", "123456");
        ListView recent = conversationTab(main);
        listening(SECRET);
        zhaoliu.say("/app/security/invite/" + ME, ME, ME);
        waitUntil("the invitation", () -> secretRow(recent, "赵六") != null);
        secretRow(recent, "赵六").performClick();
        SecurityChatActivity chat = next(SecurityChatActivity.class);
        ListView list = (ListView) chat.findViewById(R.id.mListView);
        String online = "/topic/online/change/" + ME;
        waitUntil("joined", () -> row(list, "赵六邀请您进入密聊") != null && server().routes.chat.secretOpen.contains(ME + "|" + ZHAOLIU)
                && "1".equals(zhaoliu.got(online).optString("text")));

        String his = zhaoliu.say("/app/security/send", ME, "阅后即焚");
        waitUntil("his message read", () -> row(list, "阅后即焚") != null && server().routes.chat.secretsRead.contains(his));
        JSONObject place = new JSONObject().put("from", "location").put("id", "39.9087,116.3975").put("name", "北京市东城区东长安街");
        zhaoliu.stomp("SEND\ndestination:/app/security/send\n\n" + new JSONObject().put("recipient", ME).put("id", UUID.randomUUID().toString())
                .put("message", new JSONObject().put("msg", URLEncoder.encode("北京市东城区东长安街", "UTF-8")).put("file", place).toString()));
        waitUntil("his location shows", () -> row(list, "北京市东城区东长安街") != null);
        ((EditText) chat.findViewById(R.id.edit_user_comment)).setText("收到");
        chat.findViewById(R.id.btn_chat_send).performClick();
        waitUntil("he gets mine and it shows", () -> zhaoliu.got(SECRET).toString().contains("收到") && row(list, "收到") != null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        waitUntil("all gone after their time", () -> row(list, "阅后即焚") == null && row(list, "收到") == null);

        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        chat.onBackPressed();
        in.callActivityOnPause(chat);
        in.callActivityOnStop(chat);
        in.callActivityOnDestroy(chat);
        waitUntil("he is told I left", () -> !server().routes.chat.secretOpen.contains(ME + "|" + ZHAOLIU)
                && "0".equals(zhaoliu.got(online).optString("text")));
    }

    /** What another user's client posts to the stand-in (a JSON body, his own session). */
    static void post(String userId, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
        c.setRequestProperty("Cookie", "sid=" + server().data.newSession(server().data.users.get(userId)));
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void meetingAndWorkNoticesOpenTheMeetingListAndTheWorkChat() throws Exception {
        MainTabActivity main = StartJobsTest.login("zhangsan", "123456");
        ListView recent = conversationTab(main);
        String meeting = unique("需求评审会"), task = unique("整理周报"), later = String.valueOf(System.currentTimeMillis() + 86400000L);
        // earlier notices, enough for the work chat to scroll
        for (int i = 0; i < 12; i++) {
            post(LISI, "co/mobile/task/new", new JSONObject().put("taskName", unique("任务" + i)).put("principalId", ME).put("planFinishTime", later)
                    .put("participantIdList", new JSONArray()));
        }
        post(LISI, "snap-app-im/meeting/create", new JSONObject().put("teamId", "t1").put("meetingName", meeting).put("theme", "评审")
                .put("place", "五楼会议室").put("time", later).put("members", ME + "," + LISI));
        post(LISI, "co/mobile/task/new", new JSONObject().put("taskName", task).put("principalId", ME).put("planFinishTime", later)
                .put("participantIdList", new JSONArray()));
        String called = "李四邀请您参加会议：" + meeting, given = "李四给您分配了任务：" + task;
        waitUntil("both notices", () -> row(recent, called) != null && row(recent, given) != null);
        assertTrue(texts(row(recent, given)).contains("工作通知"));
        assertEquals(R.drawable.avatar_meeting, shadowOf(((ImageView) row(recent, called).findViewById(R.id.talk_img)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.avatar_work, shadowOf(((ImageView) row(recent, given).findViewById(R.id.talk_img)).getDrawable()).getCreatedFromResId());

        row(recent, called).performClick();
        ListView list = (ListView) next(MeetingMsgListActivity.class).findViewById(R.id.listView1);
        waitUntil("my meetings", () -> row(list, meeting) != null && row(list, "周例会") != null);

        row(recent, given).performClick();
        ListView notices = (ListView) next(SystemWorkMsgChatActivity.class).findViewById(R.id.listView1);
        waitUntil("the work notice", () -> row(notices, given) != null);
        // scrolled to the end, the rows scrolled out are shown again for other notices, and each carries the notice it shows
        waitUntil("scrolled", () -> {
            notices.scrollListBy(notices.getHeight());
            return notices.getLastVisiblePosition() == notices.getAdapter().getCount() - 1;
        });
        for (int i = 0; i < notices.getChildCount(); i++) {
            Object shown = notices.getChildAt(i).getTag(R.id.tag_msg);
            if (shown != null) {
                assertTrue(texts(notices.getChildAt(i)).contains(((com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean) shown).getMessage().getMsg()));
            }
        }
        // a pull to refresh loads the notices again, with one that came since
        String since = unique("写季度总结");
        post(LISI, "co/mobile/task/new", new JSONObject().put("taskName", since).put("principalId", ME).put("planFinishTime", later)
                .put("participantIdList", new JSONArray()));
        ((com.neusoft.libuicustom.pulltorefresh.widget.XListView) notices).autoRefresh();
        waitUntil("the notices again", () -> row(notices, "李四给您分配了任务：" + since) != null && row(notices, given) != null);
        row(notices, given).performClick();
        assertEquals(server().url() + "index.html?userId=" + ME + "&token=token123456", next(H5AppActivity.class).getIntent().getStringExtra("H5_URL"));
    }

    @Test
    public void departmentOverviewListsOnlineMembersWhoCanBeChattedWith() throws Exception {
        member(LISI);
        MainTabActivity main = StartJobsTest.login("zhangsan", "123456");
        conversationTab(main);
        // the old shell's conversations page opens it (its "部门会话" row), as here
        ListView list = (ListView) AppDriver.start(new Intent(main, DeptActivity.class)).findViewById(R.id.deptList);
        waitUntil("the departments", () -> list.getAdapter() != null && row(list, "移动开发部") != null && row(list, "市场部") != null);
        assertTrue(texts(row(list, "移动开发部")).contains("2/2"));
        row(list, "移动开发部").performClick();
        ListView people = (ListView) next(DeptMemActivity.class).findViewById(R.id.deptList);
        waitUntil("its members", () -> people.getAdapter() != null && row(people, "李四") != null);
        assertTrue(texts(row(people, "李四")).contains("在线"));
        row(people, "李四").performClick();
        assertEquals(LISI, next(ChatActivity.class).getTargetId());
    }

    @Test
    public void theAboutPageFromTheMeTabAndAFullScreenImage() throws Exception {
        MainTabActivity main = StartJobsTest.login("zhangsan", "123456");
        main.findViewById(R.id.btn_setting).performClick();
        waitUntil("the me tab", () -> main.findViewById(R.id.as_snap) != null && main.findViewById(R.id.as_snap).isShown());
        main.findViewById(R.id.as_snap).performClick();
        assertTrue(texts(next(AsSnapActivity.class).getWindow().getDecorView()).containsAll(asList("关于", "企业即时通讯与协同办公平台")));

        String id = ChatJobsTest.Peer.upload("snap-engine-file/image/upload", "image", "view.png", ChatJobsTest.png(80, 60)).getString("imageId");
        ImageBrowserActivity image = (ImageBrowserActivity) AppDriver.start(new Intent(main, ImageBrowserActivity.class)
                .putExtra("imageUrl", server().url() + "snap-engine-file/image/obtain/" + id));
        waitUntil("the image", () -> !image.findViewById(R.id.progress_bar).isShown()
                && ((ImageView) image.findViewById(R.id.myImage)).getDrawable() instanceof BitmapDrawable);
        image.findViewById(R.id.myImage).performClick();
        assertTrue(image.isFinishing());
    }

    @Test
    public void aGroupNeedsANameItsCreatorDissolvesItAndASecretChatWaitsForTheOther() throws Exception {
        Member lisi = member(LISI);
        MainTabActivity main = StartJobsTest.login("zhangsan", "123456");
        conversationTab(main);
        String gid = member(ME).createGroup(LISI, WANGWU);
        TalkGroupDetailInfoActivity details = details(openFromConversations(main, "张三、李四、王五"));
        tapRow(details, R.id.formrow_group_name);
        RenameGroupActivity rename = next(RenameGroupActivity.class);
        ((EditText) rename.findViewById(R.id.groupname)).setText("");
        rename.findViewById(RIGHT).performClick();
        assertEquals("请填写群组名称", ShadowToast.getTextOfLatestToast());
        assertEquals("张三、李四、王五", group(gid).getString("name"));
        rename.finish();

        details.findViewById(R.id.btnExitGroup).performClick();
        assertNotNull(find(dialog(details), details.getString(R.string.confirm_delete_group)));
        confirm(details);
        waitUntil("dissolved", () -> ShadowToast.showedToast("解散群组成功") && group(gid) == null && lisi.changes(gid).contains("dissolved:"));
        lisi.closeBlocking();

        SecurityChatActivity chat = secretChatWith(main, "李四");
        waitUntil("waiting for him", () -> texts(chat.findViewById(R.id.wait_user_container))
                .contains(chat.getString(R.string.private_chat_wait_person_and_have_noticed)));
        assertFalse(chat.findViewById(R.id.security_chat_bar_container).isShown());
    }
}
