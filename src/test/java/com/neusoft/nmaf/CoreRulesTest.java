package com.neusoft.nmaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import com.neusoft.nmaf.im.MessageParser;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.db.RecentContactsEntity;
import com.neusoft.nmaf.im.db.RecentContactsDao;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventDispatcher;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.log.LogManager;
import com.neusoft.nmaf.log.LogWriter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.vo.MessageVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the shared core that the jobs rest on: events, the chat frame parser, local rows, logging. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    public static class ChatScreen {
        final List<String> got = new ArrayList<>();

        @UIEventHandler(UIEventType.UpdateUserInfoMsg)
        public void onUserInfo(UIEvent event) {
            got.add("user " + event.getString("name"));
        }

        @UIEventHandler(UIEventType.SendMsgFail)
        public void onSendFail(UIEvent event) {
            got.add("fail " + event.getInt("code"));
        }
    }

    public static class TabScreen {
        final List<String> got = new ArrayList<>();

        @UIEventHandler(UIEventType.SendMsgFail)
        public void onSendFail(UIEvent event) {
            got.add("fail");
        }
    }

    private static UIEvent event(UIEventType type, String key, Object value) {
        UIEvent event = new UIEvent(type);
        event.putData(key, value);
        return event;
    }

    @Test
    public void anEventReachesOnlyTheRegisteredHandlersOfItsType() {
        UIEventManager events = UIEventManager.getInstance();
        ChatScreen chat = new ChatScreen();
        TabScreen tab = new TabScreen();
        UIEventDispatcher chatDispatcher = new UIEventDispatcher(chat);
        UIEventDispatcher tabDispatcher = new UIEventDispatcher(tab);
        events.register(chatDispatcher.getEventTypes(), chatDispatcher);
        events.register(tabDispatcher.getEventTypes(), tabDispatcher);

        events.broadcast(event(UIEventType.UpdateUserInfoMsg, "name", "张三"));
        events.broadcast(event(UIEventType.ClearChatLog, "name", "无人处理"));
        events.broadcast(event(UIEventType.SendMsgFail, "code", 3));
        shadowOf(Looper.getMainLooper()).idle();
        events.unregister(chatDispatcher);
        events.broadcast(event(UIEventType.SendMsgFail, "code", 4));
        shadowOf(Looper.getMainLooper()).idle();
        events.unregister(tabDispatcher);

        assertEquals(Arrays.asList("user 张三", "fail 3"), chat.got);
        assertEquals(Arrays.asList("fail", "fail"), tab.got);
        assertTrue(events.canHandleUIEvent(ChatScreen.class));
    }

    @Test
    public void aChatFrameIsParsedIntoItsBean() throws Exception {
        String body = "{\"id\":\"m1\",\"sender\":\"10002\",\"senderName\":\"李四\",\"recipient\":\"10001\",\"type\":\"user\","
                + "\"time\":1500000000000,\"referUserIdList\":[\"10001\"],\"message\":{\"type\":\"text\",\"msg\":\"你好\"}}";
        String frame = "a" + new JSONArray().put("MESSAGE\ndestination:/topic/chat/msg\nsubscription:sub-0\nmessage-id:7\n"
                + "content-type:application/json;charset=UTF-8\n\n" + body + "\u0000");
        ReceivedMessageBean bean = MessageParser.parse(frame);
        ReceivedMessageBodyBean data = bean.getData();
        assertEquals("MESSAGE /topic/chat/msg sub-0 7", bean.getCommand() + " " + bean.getDestination() + " "
                + bean.getSubscription() + " " + bean.getMessageId());
        assertEquals("m1 10002 李四 10001 user 1500000000000", data.getId() + " " + data.getSender() + " "
                + data.getSenderName() + " " + data.getRecipient() + " " + data.getType() + " " + data.getTime());
        assertEquals(Collections.singletonList("10001"), data.getReferUserIdList());
        assertEquals("text 你好", data.getMessage().getType() + " " + data.getMessage().getMsg());

        String text = "a" + new JSONArray().put("MESSAGE\ndestination:/user/queue/notice\n\n已下线\u0000");
        assertEquals("已下线", MessageParser.parse(text).getData().getStrMsg());
    }

    @Test
    public void rowsSavedInTheLocalDatabasesAreReadBack() {
        ContentValues older = new ContentValues();
        older.put("userId", "10002");
        older.put("name", "李四");
        older.put("lastMsg", "早");
        older.put("lastMsgTime", 1000L);
        older.put("unreadCount", 2);
        assertTrue(RecentContactsDao.insertContact(older));
        ContentValues newer = new ContentValues(older);
        newer.put("userId", "10003");
        newer.put("lastMsgTime", 2000L);
        assertTrue(RecentContactsDao.insertContact(newer));
        List<RecentContactsEntity> recents = RecentContactsDao.getRecentContacts();
        assertEquals("10003 10002", recents.get(0).getUserId() + " " + recents.get(1).getUserId());
        assertEquals("李四 早 2", recents.get(1).getName() + " " + recents.get(1).getLastMsg() + " " + recents.get(1).getUnreadCount());

        SnapDBManager.getInstance(RuntimeEnvironment.getApplication()).releaseInstance();
        SnapDBManager db = SnapDBManager.getInstance(RuntimeEnvironment.getApplication());
        MessageVO message = new MessageVO();
        message.setMid("m1");
        message.setBothId("10001_10002");
        message.setMsgType("user");
        message.setBody("{\"msg\":\"你好\"}");
        message.setDate(1500000000000L);
        message.setSendState(1);
        assertTrue(db.saveMessage(message));
        assertTrue(db.saveMessage(message));
        assertEquals(1, db.countMessages("10001_10002", "user"));
        MessageVO read = db.getMessage("10001_10002", "user", "m1");
        assertEquals("{\"msg\":\"你好\"} 1500000000000 1", read.getBody() + " " + read.getDate() + " " + read.getSendState());
        db.releaseInstance();
    }

    static class Recorder implements LogWriter {
        final List<String> lines = new ArrayList<>();
        boolean open;

        public void debug(String tag, String msg) { lines.add("D/" + tag + " " + msg); }
        public void info(String tag, String msg) { lines.add("I/" + tag + " " + msg); }
        public void error(String tag, String msg) { lines.add("E/" + tag + " " + msg); }
        public void verbose(String tag, String msg) { lines.add("V/" + tag + " " + msg); }
        public void warn(String tag, String msg) { lines.add("W/" + tag + " " + msg); }
        public void println(int priority, String tag, String msg) { }
        public void open() { open = true; }
        public void close() { open = false; }
    }

    @Test
    public void logLinesReachRegisteredWritersAndNotRemovedOnes() {
        Recorder kept = new Recorder();
        Recorder removed = new Recorder() {
        };
        LogManager.addLogger(kept);
        LogManager.addLogger(removed);
        assertTrue(kept.open && removed.open);
        LogManager.info("Chat", "已连接");
        LogManager.removeLogger(removed);
        LogManager.error(this, "已断开");
        LogManager.removeLogger(kept);
        LogManager.warn("Chat", "不再记录");

        assertEquals(Arrays.asList("I/Chat 已连接", "E/CoreRulesTest 已断开"), kept.lines);
        assertEquals(Collections.singletonList("I/Chat 已连接"), removed.lines);
        assertTrue(!kept.open && !removed.open);
    }
}
