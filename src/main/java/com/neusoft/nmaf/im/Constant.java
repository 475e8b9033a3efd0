package com.neusoft.nmaf.im;

import com.neusoft.nmaf.cache.RandomStrings;
import com.neusoft.nmaf.im.beans.MessageFrameHeader;
import com.neusoft.nmaf.im.config.ApiUrls;

import org.json.JSONArray;

import java.util.Random;

/**
 * IM protocol table (STOMP over the SockJS websocket transport).
 * Destinations: "/topic/..." are subscriptions the server keeps and answers or pushes on (a
 * trailing "/" takes an id appended by the caller, "{key}" is filled from a map); "/app/..."
 * are one-off requests answered once on the same destination, or SEND targets; "/user/queue/..."
 * is the user's own queue. Every reply or push comes on exactly the destination subscribed.
 */
public class Constant {
    public static final int DEFAULT_PAGE_SIZE = 20;
    /** 一条消息的最大字数 */
    public static final int MAX_MESSAGE_LENGTH = 2000;

    public enum Topic {
        GET_LAST_CHAT_LIST("/topic/chat/recent"),
        RECEIVE_SINGLE_MSG("/topic/chat/msg"),
        SEND_DESTINATION("/app/chat/send"),
        CONFIRM_SINGLE_MSG("/topic/chat/confirm/{id}"),
        MOBILE_CHAT_START("/topic/chat/start/"),
        MOBILE_CHAT_END("/topic/chat/end/"),
        MOBILE_CHAT_UNREAD("/topic/chat/unread/"),
        MOBILE_CHAT_HISTORY("/topic/chat/history/{id}/{cursor}"),
        MOBILE_OFFLINE("/topic/offline"),
        GET_CHAT_USER_STATE("/topic/chat/userstate"),
        GET_USERS_ONLINE_STATUS("/topic/online/status/"),
        TOPIC_ONLINE_CHANGE("/topic/online/change/"),
        RECEIVE_FRIEND_MSG("/topic/friend/msg"),
        TELE_CONFRENCE("/topic/conference"),
        TOPIC_PANELMINIMUM("/topic/panel/minimum"),
        GET_GROUP_LIST("/topic/group/list"),
        GET_NEW_GROUPS("/topic/group/new"),
        CREATE_GROUP("/topic/group/create/{type}/{ids}"),
        GET_GROUP_USERS("/topic/group/users/"),
        QUIT_GROUP("/topic/group/quit/"),
        REMOVE_GROUP_MB("/topic/group/remove/{gId}/{uId}"),
        RECEIVE_GROUP_CHANGE("/topic/group/change/"),
        RECEIVE_SINGLE_MSG_FOR_GROUP("/topic/group/msg/"),
        SEND_MSG_FOR_GROUP("/app/group/send"),
        MOBILE_GROUP_CHAT_START("/topic/group/start/"),
        MOBILE_GROUP_CHAT_END("/topic/group/end/"),
        MOBILE_GROUP_HISTORY("/topic/group/history/{id}/{cursor}"),
        GET_DEPT_SATTRS("/topic/dept/stats"),
        GET_DEPT_USERS("/topic/dept/users/"),
        TOPIC_DEPS_CHANGE("/topic/dept/change");

        private final String topicStr;

        Topic(String topicStr) {
            this.topicStr = topicStr;
        }

        public String getTopicStr() {
            return topicStr;
        }
    }

    public enum App {
        DELETE_RENCENT_CONTACT("/app/recent/delete/{type}/{id}"),
        SECURITY_CHAT_OPEN("/app/security/open/"),
        SECURITY_CHAT_CLOSE("/app/security/close/"),
        SECURITY_CHAT_INVITE("/app/security/invite/"),
        SECURITY_CHAT_CONFIRM("/app/security/confirm/"),
        SECURITY_CHAT_SENDMSG("/app/security/send");

        private final String appStr;

        App(String appStr) {
            this.appStr = appStr;
        }

        public String getAppStr() {
            return appStr;
        }
    }

    public enum Queue {
        SECURITY_CHAT_RECEIVEMSG("/user/queue/security/msg");

        private final String queueStr;

        Queue(String queueStr) {
            this.queueStr = queueStr;
        }

        public String getQueueStr() {
            return queueStr;
        }
    }

    public enum WebsocketVersion {
        V17(17);

        private final int version;

        WebsocketVersion(int version) {
            this.version = version;
        }

        public int getVersion() {
            return version;
        }
    }

    /**
     * The SockJS raw websocket URL: endpoint + server id + session id + "/websocket".
     */
    public static String getWebsocketUrl() {
        return ApiUrls.getSourceBaseUrl() + new Random().nextInt(1000) + "/" + RandomStrings.random(8) + "/websocket";
    }

    /**
     * The frame as the SockJS JSON array of one string.
     */
    public static String toJsonString(MessageFrameHeader frame) {
        String text = frame.getCommand() + "\nid:" + frame.getId();
        if (frame.getDestination() != null && !frame.getDestination().isEmpty()) {
            text += "\ndestination:" + frame.getDestination();
        }
        return new JSONArray().put(text + "\n\n\u0000").toString();
    }
}
