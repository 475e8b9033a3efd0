package com.neusoft.snap.im;

import static com.neusoft.snap.AppDriver.find;
import static com.neusoft.snap.AppDriver.next;
import static com.neusoft.snap.AppDriver.returnResult;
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
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.LocationMapActivity;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.StartJobsTest;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.ChatDetailInfoActivity;
import com.neusoft.snap.activities.onlinedisk.GroupFileDetailActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.utils.AudioRecorder;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.views.VoiceMessagePlayer;
import com.yongchun.library.view.ImageSelectorActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChatSocket;

/**
 * The one-to-one chat jobs, from the app's start, as zhangsan (10001). The other user's side is a
 * plain STOMP-over-WebSocket client on the stand-in's chat channel (Peer), signed in with a session
 * of his own: it sends and receives frames as the app does. The app's chat client, event hub and
 * database are singletons that outlive the screens of a test, so a test that reloads a chat
 * (history, clearing) has a peer of its own: wangwu for the history, zhaoliu for the details.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    static final String ME = "10001", LISI = "10002", WANGWU = "10003", ZHAOLIU = "10004";
    Peer lisi;

    @Before
    public void dropStaleHandlers() {
        // the chat client is a singleton that outlives the screens of earlier tests: their handlers go
        ChatSocketManager.getInstance().resetSubscriptions();
    }

    /** The peer leaves, and the screens the test opened close as when the user leaves the app (their onDestroy resets the app's open chat). */
    @After
    public void leave() throws Exception {
        if (lisi != null) {
            lisi.closeBlocking();
        }
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        for (Activity a : screens(Stage.RESUMED)) {
            in.callActivityOnPause(a);
        }
        for (Activity a : screens(Stage.PAUSED)) {
            in.callActivityOnStop(a);
        }
        for (Activity a : screens(Stage.STOPPED)) {
            in.callActivityOnDestroy(a);
        }
        // what a closed chat screen does a little later (it tells the server that the chat is closed)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        com.neusoft.snap.AppDriver.settle();
    }

    static List<Activity> screens(Stage stage) {
        return new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage));
    }

    /** Another user's chat client: connects with his own IM session, subscribes to his messages and sends. */
    static class Peer extends WebSocketClient {
        final List<JSONObject> received = new CopyOnWriteArrayList<>();
        volatile boolean connected;

        Peer(String userId) throws Exception {
            super(new URI(server().url().replace("http", "ws") + "snap-app-im/chat/0/peer/websocket"), new Draft_17(),
                    Collections.singletonMap("cookie", "[im_sid=" + server().data.newSession(server().data.users.get(userId)) + "]"), 0);
            connectBlocking();
            waitUntil("the peer connected", () -> connected);
        }

        void stomp(String frame) {
            send(new JSONArray().put(frame + "\u0000").toString());
        }

        /** Sends a message as the app does: {message: "{msg (URL-encoded), file}", recipient, id}. */
        String say(String to, String text, JSONObject file) throws Exception {
            JSONObject message = new JSONObject().put("msg", URLEncoder.encode(text, "UTF-8"));
            if (file != null) {
                message.put("file", file);
            }
            String id = UUID.randomUUID().toString();
            stomp("SEND\ndestination:/app/chat/send\n\n" + new JSONObject().put("message", message.toString()).put("recipient", to).put("id", id));
            return id;
        }

        /** Uploads a file to the file engine as his client does (multipart); returns the reply's data. */
        static JSONObject upload(String path, String field, String name, byte[] bytes) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=B0UNDARY");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("--B0UNDARY\r\nContent-Disposition: form-data; name=\"creator\"\r\n\r\n" + LISI + "\r\n--B0UNDARY\r\n"
                        + "Content-Disposition: form-data; name=\"" + field + "\"; filename=\"" + name + "\"\r\n\r\n").getBytes("UTF-8"));
                out.write(bytes);
                out.write("\r\n--B0UNDARY--\r\n".getBytes("UTF-8"));
            }
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                return new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("data");
            }
        }

        /** The file of the newest message he got of the kind ("file": voice, "image", "CloudFile", "location"), or null. */
        JSONObject got(String from) {
            for (int i = received.size() - 1; i >= 0; i--) {
                JSONObject f = received.get(i).optJSONObject("message").optJSONObject("file");
                if (f != null && from.equals(f.optString("from"))) {
                    return f;
                }
            }
            return null;
        }

        @Override
        public void onOpen(ServerHandshake h) {
        }

        @Override
        public void onMessage(String m) {
            try {
                if (m.equals("o")) {
                    stomp("CONNECT\naccept-version:1.1\n\n");
                } else if (m.startsWith("a")) {
                    String frame = new JSONArray(m.substring(1)).getString(0).replace("\u0000", "");
                    if (frame.startsWith("CONNECTED")) {
                        stomp("SUBSCRIBE\nid:sub-0\ndestination:/topic/chat/msg\n\n");
                        connected = true;
                    } else if (frame.startsWith("MESSAGE")) {
                        received.add(new JSONObject(frame.substring(frame.indexOf("\n\n") + 2)));
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Opens the conversation tab once the chat channel is up. */
    static ListView conversationTab(MainTabActivity main) {
        waitUntil("chat channel", () -> ImHelper.isImConnected() && server().chat.isOnline(ME));
        main.findViewById(R.id.btn_conversation).performClick();
        waitUntil("conversation tab", () -> main.findViewById(R.id.imList) != null && main.findViewById(R.id.imList).isShown());
        return (ListView) main.findViewById(R.id.imList);
    }

    /** The row (as the list's adapter makes it) showing the text, or null. */
    static View row(AdapterView<?> list, String text) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            if (texts(v).contains(text)) {
                return v;
            }
        }
        return null;
    }

    /** Opens the chat with a colleague as the app does: the contacts tab, his row, his card's send-message button. */
    static ChatActivity openChat(MainTabActivity main, String name) throws Exception {
        waitUntil("chat channel", () -> ImHelper.isImConnected() && server().chat.isOnline(ME));
        main.findViewById(R.id.btn_address_list).performClick();
        waitUntil(name + " in the contacts", () -> main.findViewById(R.id.contacts_list) != null
                && row((ListView) main.findViewById(R.id.contacts_list), name) != null);
        row((ListView) main.findViewById(R.id.contacts_list), name).performClick();
        ContactDetailInfoActivity card = next(ContactDetailInfoActivity.class);
        waitUntil("the card", () -> texts(card.findViewById(R.id.contact_name)).contains(name) && card.findViewById(R.id.btn_send_msg).isShown());
        card.findViewById(R.id.btn_send_msg).performClick();
        return withHistory(next(ChatActivity.class));
    }

    /** Opens the chat with a user from the conversation tab's search, as the app does. */
    static ChatActivity openChatBySearch(MainTabActivity main, String name) throws Exception {
        ListView list = conversationTab(main);
        ((EditText) main.findViewById(R.id.im_search_edit)).setText(name);
        waitUntil(name + " found", () -> row(list, name) != null);
        row(list, name).performClick();
        return withHistory(next(ChatActivity.class));
    }

    /** Waits until the chat has shown the history page the stand-in sent (the chat drops its subscription once it has). */
    static ChatActivity withHistory(ChatActivity chat) {
        String dest = "destination:/topic/chat/history/" + chat.getTargetId() + "/";
        waitUntil("the chat's history", () -> {
            String id = null;
            boolean done = false;
            synchronized (server().chat.received) {
                for (String f : server().chat.received) {
                    if (f.startsWith("SUBSCRIBE") && f.contains(dest)) {
                        id = f.split("\n")[1];
                        done = false;
                    }
                    done |= id != null && f.startsWith("UNSUBSCRIBE\n" + id);
                }
            }
            return done;
        });
        return chat;
    }

    /** The unread count a conversation row shows. */
    static int unread(View row) {
        return shows(row, R.id.im_unread_icon) ? Integer.parseInt(((TextView) row.findViewById(R.id.im_unread_icon)).getText().toString()) : 0;
    }

    /** Whether the row has the view and shows it. */
    static boolean shows(View row, int id) {
        return row.findViewById(id) != null && row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Sends a text from the open chat and waits until the server's echo marks it sent; returns its id. */
    static String send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edit_user_comment)).setText(text);
        chat.findViewById(R.id.btn_chat_send).performClick();
        ListView list = (ListView) chat.findViewById(R.id.mListView);
        waitUntil("sent: " + text, () -> row(list, text) != null && !shows(row(list, text), R.id.progress_load));
        for (int i = 0; ; i++) {
            ReceivedMessageBodyBean m = (ReceivedMessageBodyBean) list.getAdapter().getItem(i);
            if (text.equals(m.getMessage().getMsg())) {
                return m.getId();
            }
        }
    }

    /** The newest dialog showing on the screen (screens of other test classes may still hear the app's events). */
    static View dialog(Activity screen) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c != screen && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c == screen && shown.get(i).isShowing()) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
        return null;
    }

    /** The user sends count texts "tag#i#" from a client of his own (his phone, while the app is away), and it leaves once they are stored. */
    static void sendFromAnotherClient(String from, String to, String tag, int count) throws Exception {
        Peer client = new Peer(from);
        for (int i = 1; i <= count; i++) {
            client.say(to, tag + "#" + i + "#", null);
        }
        waitUntil("the messages stored", () -> chatOf(from, to).toString().contains(tag + "#" + count + "#"));
        client.closeBlocking();
    }

    static List<JSONObject> chatOf(String user, String peer) {
        return server().routes.chat.conversation(user, "user", peer);
    }

    /** Pulls the list down from its top, as a user does to see older messages. */
    static void pull(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.mListView);
        list.setSelection(0);
        waitUntil("top of the chat", () -> !list.canScrollVertically(-1));
        View frame = chat.findViewById(R.id.mlistview_frame);
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 60) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** The newest message row as the chat's list shows it. */
    static View lastRow(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** Holds the talk button as a user does, for the given real time, letting the microphone fill the recording. */
    static void holdToTalk(ChatActivity chat, long millis, byte[] sound) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        chat.findViewById(R.id.btn_chat_voice).performClick();
        View speak = chat.findViewById(R.id.btn_speak);
        assertTrue(speak.isShown());
        long t = SystemClock.uptimeMillis();
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        if (sound != null) {
            Files.write(Paths.get(AudioRecorder.getInstance(null).getFilePath()), sound);
        }
        Thread.sleep(millis);
        speak.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Opens the chat's "more" panel and taps one of its entries. */
    static void more(ChatActivity chat, int entry) {
        chat.findViewById(R.id.btn_chat_add).performClick();
        waitUntil("the more panel", () -> chat.findViewById(entry).isShown());
        chat.findViewById(entry).performClick();
    }

    static byte[] png(int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(w);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                img.setRGB(x, y, random.nextInt());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String unique(String text) {
        return text + System.nanoTime() % 100000;
    }

    @Test
    public void recentConversationsShowLastMessageAndUnreadAndCanBeDeleted() throws Exception {
        lisi = new Peer(LISI);
        ListView list = conversationTab(StartJobsTest.login("zhangsan", "123456"));
        int unread = row(list, "李四") == null ? 0 : unread(row(list, "李四"));
        String first = unique("下午开会");
        lisi.say(ME, first, null);
        waitUntil("lisi's conversation", () -> row(list, first) != null);
        assertTrue(texts(row(list, first)).contains("李四"));
        assertEquals(unread + 1, unread(row(list, first)));

        String second = unique("带上电脑😀");
        String id = lisi.say(ME, second, null);
        waitUntil("the new message in the list", () -> row(list, second) != null);
        assertEquals(unread + 2, unread(row(list, second)));
        String time = StringUtils.toDisplayTime(DateUtils.formatDateTime(server().routes.chat.find(id).getLong("time")));
        assertEquals(time, ((TextView) row(list, second).findViewById(R.id.talk_time)).getText().toString());

        row(list, second).findViewById(R.id.delete).performClick();
        waitUntil("the conversation removed", () -> row(list, "李四") == null);
        waitUntil("the stand-in's recent list", () -> server().routes.chat.removedRecents.get(ME).containsKey("user/" + LISI));
        assertFalse(server().routes.chat.recentOf(ME).toString().contains(second));
    }

    @Test
    public void messagesReceivedWhileLoggedOutAllCountAsUnread() throws Exception {
        String tag = unique("离线");
        sendFromAnotherClient(WANGWU, ZHAOLIU, tag, 27);
        assertFalse(server().chat.isOnline(ZHAOLIU));

        MainTabActivity main = StartJobsTest.login("zhaoliu", "123456");
        main.findViewById(R.id.btn_conversation).performClick();
        waitUntil("the conversation", () -> main.findViewById(R.id.imList) != null && row((ListView) main.findViewById(R.id.imList), tag + "#27#") != null);
        assertEquals(27, unread(row((ListView) main.findViewById(R.id.imList), tag + "#27#")));
    }

    @Test
    public void openChatFromContactsReadsHistoryThenOlderOnPull() throws Exception {
        String tag = unique("旧消息");
        sendFromAnotherClient(ME, WANGWU, tag, 25);

        ChatActivity chat = openChat(StartJobsTest.login("zhangsan", "123456"), "王五");
        ListView list = (ListView) chat.findViewById(R.id.mListView);
        waitUntil("the first page", () -> row(list, tag + "#25#") != null);
        assertNotNull(row(list, tag + "#6#"));
        assertNull(row(list, tag + "#5#"));

        pull(chat);
        waitUntil("the older messages", () -> row(list, tag + "#1#") != null);
        assertNotNull(row(list, tag + "#25#"));
    }

    @Test
    public void sendTextWithEmojiIsAckedDeliveredAndListedForBoth() throws Exception {
        lisi = new Peer(LISI);
        MainTabActivity main = StartJobsTest.login("zhangsan", "123456");
        ChatActivity chat = openChatBySearch(main, "李四");
        ListView list = (ListView) chat.findViewById(R.id.mListView);
        EditText input = (EditText) chat.findViewById(R.id.edit_user_comment);

        int records = chatOf(ME, LISI).size();
        chat.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("发送内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals(records, chatOf(ME, LISI).size());

        String text = unique("晚上一起吃饭吗😀");
        input.setText(text);
        chat.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("", input.getText().toString());
        waitUntil("lisi gets it", () -> lisi.received.toString().contains(text));
        JSONObject got = lisi.received.get(lisi.received.size() - 1);
        assertEquals(ME, got.getString("sender"));
        waitUntil("shown as sent", () -> row(list, text) != null && !shows(row(list, text), R.id.progress_load));
        assertEquals(got.getString("id"), chatOf(ME, LISI).get(chatOf(ME, LISI).size() - 1).getString("id"));

        assertTrue(server().routes.chat.recentOf(LISI).toString().contains(text));
        chat.finish();
        ((EditText) main.findViewById(R.id.im_search_edit)).setText("");
        ListView recent = conversationTab(main);
        waitUntil("my conversation list", () -> row(recent, text) != null);
        assertTrue(texts(row(recent, text)).contains("李四"));
    }

    @Test
    public void resendAFailedMessageThenCopyAndDeleteMessages() throws Exception {
        lisi = new Peer(LISI);
        ChatActivity chat = openChatBySearch(StartJobsTest.login("zhangsan", "123456"), "李四");
        ListView list = (ListView) chat.findViewById(R.id.mListView);
        String first = unique("第一条"), second = unique("第二条");
        String firstId = send(chat, first);

        for (ChatSocket.Conn c : server().chat.conns.values()) {
            if (c.user.id.equals(ME)) {
                c.ws.close();
            }
        }
        waitUntil("the connection lost", () -> !ImHelper.isImConnected());
        ((EditText) chat.findViewById(R.id.edit_user_comment)).setText(second);
        chat.findViewById(R.id.btn_chat_send).performClick();
        waitUntil("the failure shown", () -> row(list, second) != null && shows(row(list, second), R.id.iv_fail_resend));
        assertTrue(ShadowToast.showedToast("发送消息失败,请检查网络连接！"));
        assertFalse(chatOf(ME, LISI).toString().contains(second));

        waitUntil("reconnected", () -> ImHelper.isImConnected() && server().chat.isOnline(ME));
        row(list, second).findViewById(R.id.iv_fail_resend).performClick();
        waitUntil("the resend question", () -> find(dialog(chat), "确定重发这条消息吗？") != null);
        dialog(chat).findViewById(com.neusoft.libuicustom.R.id.btnOk).performClick();
        waitUntil("lisi gets the resent message", () -> lisi.received.toString().contains(second));
        waitUntil("shown as sent", () -> !shows(row(list, second), R.id.iv_fail_resend) && !shows(row(list, second), R.id.progress_load));

        find(row(list, first), first).performLongClick();
        waitUntil("the message menu", () -> find(dialog(chat), "复制") != null);
        tap(dialog(chat), "复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(first, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        find(row(list, first), first).performLongClick();
        waitUntil("the message menu", () -> find(dialog(chat), "删除") != null);
        tap(dialog(chat), "删除");
        dialog(chat).findViewById(com.neusoft.libuicustom.R.id.btnOk).performClick();
        waitUntil("the message gone", () -> row(list, first) == null);
        assertFalse(chatOf(ME, LISI).toString().contains(firstId));
        assertTrue(chatOf(LISI, ME).toString().contains(firstId));
    }

    @Test
    public void chatDetailsClearTheHistoryAndOpenTheContactsCard() throws Exception {
        ChatActivity chat = openChatBySearch(StartJobsTest.login("zhangsan", "123456"), "赵六");
        ListView list = (ListView) chat.findViewById(R.id.mListView);
        send(chat, unique("要清空的消息"));

        chat.findViewById(com.neusoft.libuicustom.R.id.right_layout).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "聊天信息");
        ChatDetailInfoActivity details = next(ChatDetailInfoActivity.class);
        details.findViewById(R.id.formrow_clear_chatlog).findViewById(com.neusoft.libuicustom.R.id.root).performClick();
        dialog(details).findViewById(com.neusoft.libuicustom.R.id.btnOk).performClick();
        waitUntil("the history cleared", () -> list.getAdapter().getCount() == 0 && chatOf(ME, ZHAOLIU).isEmpty());
        assertFalse(chatOf(ZHAOLIU, ME).isEmpty());

        AdapterView<?> members = (AdapterView<?>) details.findViewById(R.id.gridview_groups_members);
        waitUntil("the members", () -> row(members, "赵六") != null);
        row(members, "赵六").performClick();
        ContactDetailInfoActivity card = next(ContactDetailInfoActivity.class);
        waitUntil("zhaoliu's card", () -> texts(card.getWindow().getDecorView()).contains("13800000004"));
    }

    @Test
    public void searchFromTheConversationTabFindsChatsAndUsers() throws Exception {
        lisi = new Peer(LISI);
        MainTabActivity main = StartJobsTest.login("zhangsan", "123456");
        ListView list = conversationTab(main);
        String text = unique("明天见");
        lisi.say(ME, text, null);
        waitUntil("lisi's conversation", () -> row(list, text) != null);

        EditText search = (EditText) main.findViewById(R.id.im_search_edit);
        search.setText("李");
        assertNotNull("the chat found at once", row(list, text));
        search.setText("王");
        waitUntil("the user found", () -> row(list, "王五") != null);
        assertNull(row(list, "李四"));
        search.setText("查无此人");
        waitUntil("nothing found", () -> main.findViewById(R.id.search_no_result).isShown());
        search.setText("");
        waitUntil("all chats again", () -> row(list, text) != null);
    }

    @Test
    public void recordAndSendAVoiceMessageThenPlayAReceivedOne() throws Exception {
        // the host's audio device: every recording lasts 2 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        lisi = new Peer(LISI);
        ChatActivity chat = openChatBySearch(StartJobsTest.login("zhangsan", "123456"), "李四");
        ListView list = (ListView) chat.findViewById(R.id.mListView);
        byte[] voice = "#!AMR\n我的语音".getBytes("UTF-8");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a locale whose decimal separator is a comma
        try {
            holdToTalk(chat, 1300, voice);
        } finally {
            Locale.setDefault(locale);
        }
        waitUntil("lisi gets the voice", () -> lisi.got("file") != null);
        JSONObject mine = lisi.got("file");
        assertEquals(2.0, mine.getDouble("second"), 0.01);
        assertArrayEquals(voice, server().routes.chat.uploadBytes.get(mine.getString("id")));
        waitUntil("shown as sent", () -> !shows(lastRow(list), R.id.progress_load) && texts(lastRow(list)).contains("2\""));

        byte[] hers = "#!AMR\n李四的语音".getBytes("UTF-8");
        String id = Peer.upload("snap-engine-file/mobile/file/voice/upload", "mfile", "lisi.amr", hers).getString("fileId");
        lisi.say(ME, "[语音]", new JSONObject().put("id", id).put("name", "lisi.amr").put("ext", "amr").put("from", "file")
                .put("second", 3.0).put("size", hers.length));
        waitUntil("her voice shown", () -> texts(lastRow(list)).contains("3\""));
        lastRow(list).findViewById(R.id.layout_voice).performClick();
        waitUntil("playing", () -> VoiceMessagePlayer.isPlaying);
        File played = new File(Environment.getExternalStorageDirectory(), "snap_im/" + LISI + "/" + id + ".amr");
        waitUntil("her voice downloaded", () -> played.length() == hers.length);
        assertArrayEquals(hers, Files.readAllBytes(played.toPath()));
    }

    @Test
    public void sendAnImageFromTheSelectorThenOpenAReceivedImageFullScreen() throws Exception {
        lisi = new Peer(LISI);
        ChatActivity chat = openChatBySearch(StartJobsTest.login("zhangsan", "123456"), "李四");
        ListView list = (ListView) chat.findViewById(R.id.mListView);
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        Files.write(photo.toPath(), png(240, 160));
        more(chat, R.id.tv_picture);
        ImageSelectorActivity selector = next(ImageSelectorActivity.class);
        // the gallery answers the selector with the photo
        shadowOf(selector).receiveResult(shadowOf(selector).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        returnResult(selector, chat);
        waitUntil("lisi gets the image", () -> lisi.got("image") != null);
        JSONObject mine = lisi.got("image");
        JSONObject stored = server().routes.chat.uploads.get(mine.getString("id"));
        assertTrue(stored.getInt("width") > 0);
        assertEquals(stored.getInt("width"), mine.getInt("imageWidth"));
        waitUntil("shown as sent", () -> !shows(lastRow(list), R.id.progress_load));

        String id = Peer.upload("snap-engine-file/image/upload", "image", "view.png", png(80, 60)).getString("imageId");
        lisi.say(ME, "[图片]", new JSONObject().put("id", id).put("name", "view.png").put("ext", "png").put("from", "image")
                .put("imageWidth", 80).put("imageHeight", 60));
        waitUntil("her image shown", () -> list.getAdapter().getCount() > 0 && id.equals(((ReceivedMessageBodyBean) list.getAdapter()
                .getItem(list.getAdapter().getCount() - 1)).getMessage().getFmfb().getId()));
        lastRow(list).findViewById(R.id.iv_picture).performClick();
        ImagePagerActivity full = next(ImagePagerActivity.class);
        String[] urls = full.getIntent().getStringArrayExtra("image_urls");
        assertTrue(urls[full.getIntent().getIntExtra("position", -1)].endsWith("image/obtain/" + id));
    }

    @Test
    public void shareADiskFileOpenItsDetailAndSendALocation() throws Exception {
        lisi = new Peer(LISI);
        ChatActivity chat = openChatBySearch(StartJobsTest.login("zhangsan", "123456"), "李四");
        ListView list = (ListView) chat.findViewById(R.id.mListView);
        more(chat, R.id.tv_pan);
        OnlineDiskActivity disk = next(OnlineDiskActivity.class);
        AdapterView<?> files = (AdapterView<?>) disk.findViewById(R.id.mListView);
        waitUntil("my disk", () -> row(files, "周报.txt") != null);
        row(files, "周报.txt").performClick();
        waitUntil("lisi gets the file", () -> lisi.got("CloudFile") != null);
        JSONObject shared = lisi.got("CloudFile");
        assertEquals("周报.txt", shared.getString("name"));
        assertNotNull(server().routes.disk.find(shared.getString("uid")));
        assertTrue(disk.isFinishing());
        waitUntil("shown as sent", () -> texts(lastRow(list)).contains("周报.txt") && !shows(lastRow(list), R.id.progress_load));
        lastRow(list).findViewById(R.id.layout_file).performClick();
        GroupFileDetailActivity detail = next(GroupFileDetailActivity.class);
        waitUntil("the file's detail", () -> texts(detail.getWindow().getDecorView()).contains("创建者：张三"));

        System.setProperty("snap.location", "39.9087,116.3975");
        try {
            more(chat, R.id.tv_location);
            LocationMapActivity map = next(LocationMapActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            map.findViewById(com.neusoft.libuicustom.R.id.right_layout).performClick();
            returnResult(map, chat);
        } finally {
            System.clearProperty("snap.location");
        }
        waitUntil("lisi gets the location", () -> lisi.got("location") != null);
        assertEquals("39.9087,116.3975", lisi.got("location").getString("id"));
        assertEquals("北京市东城区东长安街", lisi.got("location").getString("name"));
    }

    @Test
    public void messagesThatCannotGoAreRefusedOrMarkedFailed() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ChatActivity chat = openChatBySearch(StartJobsTest.login("zhangsan", "123456"), "李四");
        ListView list = (ListView) chat.findViewById(R.id.mListView);
        int records = chatOf(ME, LISI).size(), uploads = server().routes.chat.uploads.size();

        String tooLong = new String(new char[Constant.MAX_MESSAGE_LENGTH + 1]).replace('\0', '长');
        ((EditText) chat.findViewById(R.id.edit_user_comment)).setText(tooLong);
        chat.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("消息内容过长", ShadowToast.getTextOfLatestToast());
        assertNull(row(list, tooLong));

        holdToTalk(chat, 300, "#!AMR\n太短".getBytes("UTF-8"));
        // no sound file from the microphone: the upload cannot start and the message is marked failed
        holdToTalk(chat, 1300, null);
        waitUntil("the voice marked failed", () -> shows(lastRow(list), R.id.iv_fail_resend));
        assertTrue(ShadowToast.showedToast("发送消息出错啦"));
        assertEquals(records, chatOf(ME, LISI).size());
        assertEquals(uploads, server().routes.chat.uploads.size());
    }
}
