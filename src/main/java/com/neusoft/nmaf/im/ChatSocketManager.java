package com.neusoft.nmaf.im;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.neusoft.nmaf.base.NMafApplication;
import com.neusoft.nmaf.cache.ImageUploader;
import com.neusoft.nmaf.cache.KeyValueStore;
import com.neusoft.nmaf.cache.RandomStrings;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.beans.MessageContentBean;
import com.neusoft.nmaf.im.beans.MessageFileInfo;
import com.neusoft.nmaf.im.beans.MessageFrameHeader;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.beans.SendMessageFrame;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CommonUtil;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.MessageUtils;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;
import com.neusoft.snap.vo.TalkGroupVO;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.cookie.Cookie;
import org.java_websocket.client.WebSocketClient;

public final class ChatSocketManager {
    private static final Constant.WebsocketVersion WEBSOCKET_VERSION = Constant.WebsocketVersion.V17;
    private ConcurrentMap<String, Set<ImSender>> topicCallbacks = new ConcurrentHashMap<String, Set<ImSender>>();
    public static final long HEART_BEAT_INTERVAL = 20000; // 20s的心跳

    private Timer heartBeatTimer;
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    List<ImStateListener> listeners = Collections.synchronizedList(new ArrayList<ImStateListener>());

    public boolean hasTopicCallbacks() {
        return topicCallbacks.size() > 0;
    }
    private Timer getHeartBeatTimer() {
        if(heartBeatTimer == null) {
            heartBeatTimer = new Timer();
        }
        
        return heartBeatTimer;
    }
    public void addListener(ImStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ImStateListener listener) {
        listeners.remove(listener);
    }

    private void sendHeartBeat() {
        webSocket.send("[\"SEND\\ndestination:/app/mobile-heartbeat\\n\\n\\u0000\"]");//发送心跳
        webSocket.send("[\"\\n\"]");//发送心跳
        Log.d("im_heart", "heart beat at " + CommonUtil.getCurrentDateTime());
    }

     /**
     * 尝试重新连接
     */

    public void reconnect() {
        if (webSocket.getConnection() == null) {
            webSocket.connect();
        } else {
            webSocket.close();
            webSocket.connect();
        }
    }

    public void disconnect() {
        if (webSocket != null) {
            if (webSocket.getConnection() != null) {
                if (!webSocket.getConnection().isClosed()) {
                    webSocket.close();
                }
            }
        }
        if (subscriptions != null && subscriptions.size() > 0) {
            for (String destination : subscriptions.keySet()) {
                subscriptions.put(destination, "");
            }
        }
        cancelHeartBeatTimer();
    }

    public void resetSubscriptions() {
        topicCallbacks.clear();
        subscriptions.clear();
    }

    private void startHeartBeat() {
        Log.i("snap_im_provider", "startHeartBeat()");
        cancelHeartBeatTimer();
        getHeartBeatTimer().scheduleAtFixedRate(new HeartBeatTask(), 0, HEART_BEAT_INTERVAL);
    }

   public synchronized void cancelHeartBeatTimer() {
        Log.d("snap_im_provider", "cancelTimerTask");
       if (heartBeatTimer != null) {
           heartBeatTimer.cancel();
           heartBeatTimer.purge();
           heartBeatTimer = null;
       }
    }

    private class HeartBeatTask extends TimerTask {
        @Override
        public void run() {
            try {
                sendHeartBeat();
            } catch (Exception e) {
                e.printStackTrace();
                cancelHeartBeatTimer();
                ImHelper.handleDisconnect(false);
                Log.e("im_heart", "HeartBeatTimerTask  is stopped");
            }
        }
    }

    public void clearSubscriptions() {
        subscriptions.clear();
    }

    public boolean isConnected() {
        if (webSocket != null) {
            if (webSocket.getConnection() != null) {
                return  webSocket.getConnection().isOpen();
            }
        }
        return false;
    }

    public boolean isWebSocketOpen() {
        if (webSocket != null) {
            if (webSocket.getConnection() != null) {
                return  webSocket.getConnection().isOpen();
            }
        }
        return false;
    }

    /**
     * 连接成功后，重新订阅已经订阅了的topic
     */
    public void resubscribeTopics() {
        Log.i(LOG_TAG, "reSubscribeTopics");
        if (subscriptions != null && subscriptions.size() > 0) {
            for (String destination : subscriptions.keySet()) {
                sendSubscribe(destination);
            }
        } else {
            UIEvent event = new UIEvent();
            event.setType(UIEventType.WebSocketConnSuccessReSub);
            UIEventManager.getInstance().broadcast(event);
            Log.e("wm_init", " websocketconnsuccess");
        }
    }

    /**
     * 订阅无参数的topic
     *
     * @param destination
     */
    public void subscribe(String destination) {
        subscribeAllWithCallback(destination, (List<String>) null,
                (ImSender) null);
    }

    public void subscribeWithCallback(String destination, ImSender callback) {
        subscribeAllWithCallback(destination, (List<String>) null, callback);
    }

    /**
     * 订阅带有多个参数的topic
     *
     * @param destination
     * @param param
     */
    public void subscribeAll(String destination, List<String> param) {
        subscribeAllWithCallback(destination, param,  null);

    }

    /**
     * 订阅可能带有多个参数的topic，同时添加Topic的回调处理
     *
     * @param destination
     * @param params
     * @param callback
     *            增加Topic的回调处理
     */
    public void subscribeAllWithCallback(String destination, List<String> params, ImSender callback) {
        if (callback != null) {
            registerCallback(callback);
        }
        if (params != null) {
            destination += RandomStrings.joinParams(params);
        }
        sendSubscribe(destination);
    }

    private void sendSubscribe(String destination) {
        String ID = "";
        boolean needSubscribe = false;
        if (isAppDestination(destination)) {
            needSubscribe = true;
            ID = createSubscriptionId();
        } else {
            ID = subscriptions.get(destination);
            if (ID == null || "".equals(ID)) {
                ID = createSubscriptionId();
                subscriptions.put(destination, ID);
                needSubscribe = true;
            }
        }
        if (needSubscribe && isConnected()) {
            MessageFrameHeader subscribeFrame = new MessageFrameHeader(
                    "SUBSCRIBE", ID, destination);
            sendFrame(Constant.toJsonString(subscribeFrame));
        }
    }

    private boolean isAppDestination(String destination) {
        return destination != null && destination.startsWith("/app") ? true : false;
    }

    public void subscribeWithParams(String destination, Map<String, String> params) {
        subscribeWithParamsAndCallback(destination, params, null);
    }

    public void subscribeWithParamsAndCallback(String destination, Map<String, String> params, ImSender callback) {
        if(callback != null) {
            registerCallback(callback);
        }

        sendSubscribe(RandomStrings.buildTopic(destination, params));
    }

    /**
     * 取消无参数的topic订阅
     *
     * @param topic
     */
    public void unsubscribeTopic(Constant.Topic topic) {
        unsubscribeTopicWithSuffix(topic, null);
    }

    /**
     * 取消某个回调所在destination的订阅，回调保留
     */
    public void unsubscribeTopic(ImSender callback) {
        unsubscribeDestination(callback.getCookie());
    }

    /**
     * 取消带有后缀参数的topic的订阅
     *
     * @param topic
     * @param suffix
     */
    public void unsubscribeTopicWithSuffix(Constant.Topic topic, String suffix) {
        unsubscribeWithSuffix(topic.getTopicStr(), suffix);
    }

    /**
     * 取消app的订阅
     *
     * @param app
     * @param suffix
     *
     */
    public void unsubscribeApp(Constant.App app, String suffix) {
        unsubscribeDestination(app.getAppStr());
    }


    /**
     * 取消带有后缀参数的destination的订阅
     *
     * @param destination
     * @param suffix
     */
    private void unsubscribeWithSuffix(String destination, String suffix) {
        if (suffix != null && !suffix.isEmpty()) {
            destination += suffix;
        }
        unsubscribeDestination(destination);
    }

    private void unsubscribeDestination(String destination) {
        for(String key : subscriptions.keySet()) {
            if (key.equals(destination)&&(!isAppDestination(destination))) {
                Log.d("UnSubScribe::::",destination);
                String ID = subscriptions.get(key);
                MessageFrameHeader unsubscribeFrame = new MessageFrameHeader("UNSUBSCRIBE", ID, "");
                sendFrame(Constant.toJsonString(unsubscribeFrame));
                subscriptions.remove(key);
            }
        }
    }

    public void unsubscribeQueue(Constant.Queue queue, String suffix) {
        unsubscribeWithSuffix(queue.getQueueStr(), suffix);
    }

    /**
     * 取消带有参数的topic的订阅
     *
     * @param topic
     * @param params
     */
    public void unsubscribeTopicWithParams(Constant.Topic topic, Map<String, String> params) {
        unsubscribeDestination(RandomStrings.buildTopic(topic.getTopicStr(), params));
    }

    public void deleteRecentContact(Map<String, String> params) {
        String appString = RandomStrings.buildTopic(Constant.App.DELETE_RENCENT_CONTACT.getAppStr(), params);
        Log.e("snap_im_provider", "appString = " + appString);
        SendMessageFrame recentContactDeleteMessageFrame = new SendMessageFrame(
                "SEND", appString, null,  new MessageContentBean("删除联系人"));
        sendFrame(recentContactDeleteMessageFrame.toString());
    }

    private void sendFrame(String message) {
        SendMessageThread thread = new SendMessageThread(ChatSocketManager.this, message);
        sendExecutor.execute(thread);
    }

    public void sendChatMessage(String toId, String message, MessageFileInfo messageFileInfo, String type, String messageId) {
        String destination = null;
        if ("user".equals(type)) {
            destination = Constant.Topic.SEND_DESTINATION.getTopicStr();
        } else if ("group".equals(type) || "teamGroup".equals(type)) {
            destination = Constant.Topic.SEND_MSG_FOR_GROUP.getTopicStr();
        } else if ("security".equals(type)) {
            destination = Constant.App.SECURITY_CHAT_SENDMSG.getAppStr();
        }
        sendMessageInternal(toId, destination, message, null, messageFileInfo, messageId);
    }

    public void sendMessage(String toId, String message, String type) {
        sendChatMessage(toId, message, null, type, null);
    }

    private void sendMessageInternal(String toId, String destination,
                                     String message, ImSender callback, MessageFileInfo messageFileInfo, String messageId) {
        if(callback != null) {
            registerCallback(callback);
        }

        MessageContentBean messageContentBean = new MessageContentBean(messageId, message, messageFileInfo);
        SendMessageFrame sendMessageFrame = new SendMessageFrame(
                "SEND",
                destination,
                toId,
                messageContentBean);
        sendFrame(sendMessageFrame.toString());
    }

    public void sendSecurityConfirm(String sessionId, String message) {
        sendMessageInternal(sessionId, Constant.App.SECURITY_CHAT_CONFIRM.getAppStr() + message,
                message, null, null, null);
    }

    public void sendSecurityInvite(String sessionId) {
        sendMessageInternal(sessionId, Constant.App.SECURITY_CHAT_INVITE.getAppStr()
                + sessionId, sessionId, null, null, null);
    }

    /**
     * 给某个Topic增加一个回调处理
     *
     * @param callback
     * @return
     */
    public boolean addTopicCallback(ImSender callback) {
        subscribeAllWithCallback(callback.getCookie(), (List<String>)null,  callback);
        return true;
    }

    /**
     * 给某个Topic删除一个回调处理
     *
     * @param callback
     * @return
     */
    public boolean removeTopicCallback(ImSender callback) {
        return unregisterCallback(callback);
    }

    public void removeTopic(Constant.Topic topic) {
        removeTopicInternal(topic.getTopicStr());
    }

    public void removeTopicWithSuffix(Constant.Topic topic, String suffix) {
        removeTopicInternal(topic.getTopicStr()+ suffix);
    }

    public void removeTopicWithParams(Constant.Topic topic, Map<String, String> params) {
        String topicStr = topic.getTopicStr();

        for(String param : params.keySet()) {
            topicStr = topicStr.replaceAll("\\{" + param + "\\}", params.get(param));
        }

        removeTopicInternal(topicStr);
    }

    public void removeApp(Constant.App app, String suffix) {
        removeTopicInternal(app.getAppStr() + suffix);
    }

    public void removeQueue(Constant.Queue queue, String suffix) {
        removeTopicInternal(queue.getQueueStr() + suffix);
    }

    private void removeTopicInternal(String destination) {
        unsubscribeDestination(destination);
        if(destination != null && !destination.isEmpty()) {
            if(topicCallbacks.containsKey(destination)) {
                topicCallbacks.remove(destination);
            }
        }
    }

    public void connect(List<Cookie> cookies) {
        ImSocketClient socketClient = new ImSocketClient(cookies);

        switch(WEBSOCKET_VERSION.getVersion()) {
            case 10:
                webSocket = socketClient.connectDraft10(socketListener);
                break;
            case 76:
                webSocket  = socketClient.connectDraft76(socketListener);
                break;
            case 75:
                webSocket  = socketClient.connectDraft75(socketListener);
                break;
            case 17:
                webSocket = socketClient.connect(socketListener);
                break;
        }
    }

    public static ChatSocketManager getInstance() {
        if (instance == null) {
            instance = new ChatSocketManager();
        }
        return instance;
    }



    private static String createSubscriptionId() {
        return "android-" + RandomStrings.random(6);
    }

    private static ChatSocketManager instance = null;
    private static final String LOG_TAG = "snap_im_provider";
    // 记录所有已经订阅了的topic的destination和id
    private static Map<String, String> subscriptions = new ConcurrentHashMap<String, String>();

    private final ImSocketClient.SocketListener socketListener = new ImWebSocketListener(this);

    WebSocketClient webSocket = null;

    public static void resetInstance() {
        instance = null;
    }

    public void handleFrame(String message) {

        if (message.startsWith("a[\"MESSAGE")) {
            ReceivedMessageBean receivedMessageBean = MessageParser.parse(message);
            String destination = receivedMessageBean.getDestination();
            String mpno = UserProfileManager.getInstance().getPersonalInfo().getUserId();
            ReceivedMessageBodyBean receivedMessageBodyBean = receivedMessageBean.getData();

            if (!TextUtils.equals(destination, Constant.Topic.TOPIC_PANELMINIMUM.getTopicStr())) {
                Log.d("im_msg", message);
            }

            //聊天消息：自己发出的消息更新本地状态，其他人的消息弹出提示
            if (StringUtils.isEqual(destination, Constant.Topic.RECEIVE_SINGLE_MSG.getTopicStr())
                    || destination.startsWith(Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP.getTopicStr())) {
                //不是自己发出去的消息，才需要弹出提示
                if (!StringUtils.isEqual(receivedMessageBodyBean.getSender(), mpno)) {

                    boolean notify = true;

                    if (isGroupNotificationDisabled(TextUtils.isEmpty(receivedMessageBodyBean.getDiscussionGroupId()) ?
                            receivedMessageBodyBean.getRecipient() : receivedMessageBodyBean.getDiscussionGroupId())) {

                        boolean atMe = false;

                        //如果是群聊，且有人@我，则显示
                        if (receivedMessageBodyBean.getReferUserIdList() != null) {
                            atMe = receivedMessageBodyBean.getReferUserIdList().contains(UserProfileManager.getInstance().getUserId());
                        }

                        notify = atMe;
                    }

                    if (notify) {
                        boolean currentChatRecipient = isCurrentChatRecipient(receivedMessageBodyBean);
                        if (!currentChatRecipient) {
                            SystemUtil.playNewMessageAlert();
                        }
                    }
                }else {
                    //是自己发出去的消息
                    ReceivedMessageBodyBean messageBean;
                    if (getMessageCache().containsKey(receivedMessageBodyBean.getId())) {
                        messageBean = getMessageCache().get(receivedMessageBodyBean.getId());
                        getMessageCache().remove(receivedMessageBodyBean.getId());
                    } else {
                        messageBean = receivedMessageBodyBean;
                    }
                    //  区分单聊和群聊
                    if (StringUtils.isEqual(destination, Constant.Topic.RECEIVE_SINGLE_MSG.getTopicStr())) {
                        messageBean.setType("user");
                    } else if (destination.startsWith(Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP.getTopicStr())) {
                        messageBean.setType(receivedMessageBodyBean.getType());
                    }

                    messageBean.setMessageType(1);

                    //将消息的时间戳返回替换到本地数据中
                    messageBean.setTime(receivedMessageBodyBean.getTime());
                    messageBean.setLocalMsgStatus(0);
                    String conversationId = MessageUtils.getConversationId(messageBean);
                    String messageStr = JsonUtils.toJson(messageBean);
                    getDbManager().saveReceivedMessage(messageBean.getLocalMsgStatus(),conversationId,
                            messageBean.getId(), messageBean.getTime() , messageStr);
                    updateRecentChat(messageBean);
                    UIEvent uiEvent = new UIEvent();
                    uiEvent.setType(UIEventType.ReceivedSendMsgAck);
                    uiEvent.putData("messageType", messageBean.getType());
                    uiEvent.putData("messageId", messageBean.getId());
                    uiEvent.putData("targetId", messageBean.getRecipient());
                    uiEvent.putData("message", messageBean);
                    UIEventManager.getInstance().broadcast(uiEvent);

                    //消息状态刷新
                    receivedMessageBean.setData(messageBean);
                }

            }

            //遍历topicCallbacks, 如果destination满足要求，则调用回调处理
            for (String key : topicCallbacks.keySet()) {
                if (key.indexOf(destination) > -1) {
                    Set<ImSender> callbacks = topicCallbacks.get(key);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (ImSender callback : callbacks) {
                            if (StringUtils.isNotEmpty(receivedMessageBodyBean.getStrMsg())) {
                                callback.sendText(receivedMessageBodyBean.getStrMsg());
                            } else {
                                callback.sendMessage(receivedMessageBean);
                            }
                        }
                    }
                }
            }
        } else if (message.equals("\n")) {
            Log.i("error", message);
        } else if (message.equals("o")) {
            webSocket.send("[\"CONNECT\\naccept-version:1.1,1.0\\nheart-beat:20000,20000\\nlogin:snap\\npasscode:snap\\n\\n\\u0000\"]");
        } else {//如果完成了连接，开启心跳保持
            if (message.indexOf("CONNECTED") >= 0) {
                ImHelper.handleDisconnect(true);
                startHeartBeat();
                for (ImStateListener listener : new ArrayList<ImStateListener>(listeners)) {
                    listener.onMessage(message);
                }
                UIEvent uiEvent = new UIEvent();
                uiEvent.setType(UIEventType.WebSocketConnSuccess);
                UIEventManager.getInstance().broadcast(uiEvent);
                Log.e("wm_init"," websocketconnsuccess");
                resubscribeTopics();
                ImHelper.setCanReConnect(true);
                ImHelper.setImConnecting(false);

                Log.i("snap_im_provider", "====snap_im connect success!");
            }
        }
    }

    /**
     * 聊天界面是否显示
     * @return
     */
    public boolean isChatActivityVisible() {
        Activity activity = NMafApplication.getInstance().getAppHelper().top();

        if ((activity instanceof ChatActivity) || (activity instanceof TalkGroupChatActivity)) {
            return true;
        }else {
            return false;
        }

    }

    private boolean isCurrentChatRecipient(ReceivedMessageBodyBean receivedMessageBodyBean) {
        boolean currentChatRecipient = false;
        Activity activity = NMafApplication.getInstance().getAppHelper().top();
        if (activity instanceof ChatActivity) {
            if (TextUtils.equals(receivedMessageBodyBean.getSender(), ImFragment.currentChatId)) {
                currentChatRecipient = true;
            }
        } else if (activity instanceof TalkGroupChatActivity) {
            if (TextUtils.equals(receivedMessageBodyBean.getRecipient(), ImFragment.currentChatId)) {
                currentChatRecipient = true;
            }
        }
        return currentChatRecipient;
    }

    public boolean isGroupNotificationDisabled(String targetId) {
        KeyValueStore store = new KeyValueStore("talkgroupdata", true);
        String data = store.getString("list", "");

        List<TalkGroupVO> list = null;
        if (!TextUtils.isEmpty(data)) {
        
            list =  JsonUtils.listFromJson(data, TalkGroupVO.class);
            for (TalkGroupVO group : list) {
                if (TextUtils.equals(targetId, group.getId())) {
                    return TextUtils.equals(group.getNotifyStatus(), "0");
                }
            }
        }

        return false;
    }

    private boolean registerCallback(ImSender callback) {
        if (callback != null) {
            String destination = callback.getCookie();
            if (destination != null) {
                Set<ImSender> registeredCallbacks = topicCallbacks.get(destination);
                if (registeredCallbacks == null) {
                    registeredCallbacks = Collections.synchronizedSet(new HashSet<ImSender>());
                    topicCallbacks.put(destination, registeredCallbacks);
                }

                boolean exist = false;
                for (ImSender imSender : registeredCallbacks) {
                    if (isSameCallback(callback, imSender)) {
                        exist = true;
                        break;
                    }
                }

                if (!exist) {
                    registeredCallbacks.add(callback);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isSameCallback(ImSender imSender, ImSender callback) {
        return callback == imSender;
    }

    private boolean unregisterCallback(ImSender callback) {
        boolean removed = false;
        if(callback != null) {
            String destination = callback.getCookie();
            if(destination != null) {
                Set<ImSender> topicCallbackList = topicCallbacks.get(destination);
                if(topicCallbackList != null) {
                    removed = topicCallbackList.remove(callback);

                    if (topicCallbackList.size() == 0) {
                        topicCallbacks.remove(destination);
                    }
                }
            }
        }

        return removed;
    }

    //重发消息
    public void resendMessage(final ReceivedMessageBodyBean messageBean) {
        String id = messageBean.getId();
        //从消息缓存中删除
        getMessageCache().remove(id);
        //从消息表中删除消息
        getDbManager().deleteMessage(id);
        //重新生成记录id
        messageBean.setId(MessageUtils.generateUuid());
        //更改消息状态为草稿
        messageBean.setLocalMsgStatus(2);
        // 按流程重发消息（发送消息到 im文件服务器等）
        saveAndSendMessage(messageBean);
    }

    public void deleteMessage(final ReceivedMessageBodyBean messageBean, final ImSendCallback callback) {
        String chatObjectId = "";
        String url = "";
        final Context context = SnapApplication.getContext();

        final String message = context.getString(R.string.delete_msg_fail);

        RequestParams params = new RequestParams();

        if (StringUtils.isEqual(messageBean.getType(), "user")) {
            //获取聊天对象id
            chatObjectId = MessageUtils.isSentByMe(messageBean) ? messageBean.getRecipient() :
                    messageBean.getSender();
            //设置路径
            url = ApiUrls.getImApiUrl() + "mobile/record/delete/single";

        }else if (StringUtils.isEqual(messageBean.getType(),  "group") ||
                StringUtils.isEqual(messageBean.getType(), "teamGroup")) {
            chatObjectId = MessageUtils.isSentByMe(messageBean) ? messageBean.getRecipient() :
                    messageBean.getRecipient();
            url = ApiUrls.getImApiUrl() + "mobile/record/delete/group";
        }


        params.put("chatObjectId", chatObjectId);
        params.put("recordId", messageBean.getId());

        //只有已发送的消息才需要调用服务器接口
        if (messageBean.getLocalMsgStatus() == 0) {
            ApiClient.getClient().postImWithContext(context, url,
                    params, new TextMessageSendCallback(this, chatObjectId, messageBean,
                    callback, message));
        } else {
            //查询聊天记录里最新的消息
            MessageVO messageVO = getDbManager()
                    .getLatestMessage(chatObjectId, messageBean.getType());
            ReceivedMessageBodyBean validMessage = null;

            try {
                validMessage = JsonUtils
                        .fromJson(messageVO.getBody(), ReceivedMessageBodyBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isLatestMsg = StringUtils.isEqual(validMessage.getId(), messageBean.getId());
            //从消息缓存中删除
            getMessageCache().remove(messageBean.getId());
            //从消息表中删除消息
            getDbManager().deleteMessage(messageBean.getId());

            //如果删除的是会话中的最新消息，就需要更新最近联系人表
            if (isLatestMsg) {
                final ReceivedMessageBodyBean validMessageBody;
                MessageVO temp = getDbManager()
                        .getLatestMessage(chatObjectId, messageBean.getType());
                //查询聊天记录里最新数据
                if (temp != null) {
                    try {
                        validMessage = JsonUtils.fromJson(temp.getBody(), ReceivedMessageBodyBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        validMessage = null;
                    }
                    //更新最近联系人表
                    updateRecentChat(validMessage);
                    validMessageBody = validMessage;
                } else {
                    //没有更新的消息数据，清空最近联系人表相应的数据
                    getDbManager().clearRecentLastMessage(chatObjectId, messageBean.getType());
                    validMessageBody = null;
                }

                //发出消息更新消息界面
                UIEvent uiEvent = new UIEvent(UIEventType.RefreshRecentChatLastMsg);
                uiEvent.putData("targetId", chatObjectId);
                uiEvent.putData("messageType", messageBean.getType());
                uiEvent.putData("lastMsg", validMessageBody);
                UIEventManager.getInstance().broadcast(uiEvent);
            }
            UIEventManager.getInstance().sendSuccessCallBack(callback, messageBean);

        }

    }

    //清空聊天记录
    public void clearChatHistory(final String id, String type, final ImSendCallback callback) {
        final Context context = SnapApplication.getContext();

        String message = context.getString(R.string.clear_msg_fail);

        String url = "";
        RequestParams params = new RequestParams();
        if (StringUtils.isEqual(type, "user")) {
            url = ApiUrls.getImApiUrl() + "mobile/record/clear/single";
        }else if (StringUtils.isEqual(type, "group") ||
                StringUtils.isEqual(type, "teamGroup")) {
            url = ApiUrls.getImApiUrl() + "mobile/record/clear/group";
        }

        params.put("chatObjectId", id);

        ApiClient.getClient().postImWithContext(context, url,
                params, new ClearChatLogCallback(this, id, type, callback, message));

    }

    public void saveAndSendMessage(final ReceivedMessageBodyBean messageBean) {
        //保存消息到本地数据库
        saveLocalMessage(messageBean);
        //更新最近联系人列表
        updateRecentChat(messageBean);
        getMessageCache().put(messageBean.getId(), messageBean);
        ReceivedMessageFileBean message = messageBean.getMessage().getFmfb();
        try {
            if (StringUtils.isEqual(message.getFrom(),"") || StringUtils.isEqual(message.getFrom(), MessageTypes.TYPE_LOCATION)) {//文本、位置
                dispatchMessage(messageBean);
            } else if (StringUtils.isEqual(message.getFrom(),"file")) {
                //语音
                RequestParams requestParams = new RequestParams();
                requestParams.put("creator",
                        UserProfileManager.getInstance().getPersonalInfo().getUserId());
                File file = new File(message.getThumbnailPath());
                requestParams.put("mfile", file);
                ApiClient.uploadWithContext(SnapApplication.getContext(),
                        "mobile/file/voice/upload", requestParams,
                        new FileMessageSendCallback(this, message, messageBean));
            } else if (StringUtils.isEqual(message.getFrom(),"image")) {
                //照片
                if (!ImageUploader.isValidImageFile(message.getThumbnailPath())) {
                        notifySendFailure(messageBean,"您发送的不是一个有效的图片文件");
                    return;
                }
                RequestParams requestParams = new RequestParams();
                requestParams.put("creator",
                        UserProfileManager.getInstance().getPersonalInfo().getUserId());
                requestParams.put("name", "image");
                File file = new File(message.getThumbnailPath());
                requestParams.put("image", file);
                ApiClient.uploadWithContext(SnapApplication.getContext(),
                        "image/upload", requestParams,
                        new ImageMessageSendCallback(this, message, messageBean));
            } else if (StringUtils.isEqual(message.getFrom(),"CloudFile")) {
                //云盘的文件
                RequestParams requestParams = new RequestParams();
                if (StringUtils.isEqual(messageBean.getType(), "user")) {
                    requestParams.put("id", message.getId());
                    requestParams.put("filename", URLEncoder.encode(message.getName()));
                    requestParams.put("pathId", message.getPathId());
                    requestParams.put("sizeInBytes", message.getSize());
                    requestParams.put("user1", UserProfileManager.getInstance().getPersonalInfo().getUserId());
                    requestParams.put("user2", messageBean.getRecipient());
                    requestParams.put("isImage", 0);
                } else if (StringUtils.isEqual(messageBean.getType(),
                        "group") ||
                        StringUtils.isEqual(messageBean.getType(), "teamGroup")) {

                    requestParams.put("id", message.getId());
                    requestParams.put("filename", URLEncoder.encode(message.getName()));
                    requestParams.put("pathId", message.getPathId());
                    requestParams.put("sizeInBytes", message.getSize());
                    requestParams.put("groupId", messageBean.getDiscussionGroupId());
                    requestParams.put("isImage", 0);
                }

                String url = "";
                String xyImageType = "png";
                String jpg = "jpg";
                String jpeg = "jpeg";
                String gif = "gif";
                String bmp = "bmp";

                if (xyImageType.equals(message.getExt()) || jpg.equals(message.getExt()) ||
                        jpeg.equals(message.getExt()) || gif.equals(message.getExt()) ||
                        bmp.equals(message.getExt())) {
                    url = ApiUrls.getDownloadBaseUrl() + "uploadimage";
                    messageBean.getMessage().setMsg(SnapApplication.getContext().getString(R.string.msg_body_image));
                    message.setFrom("image");
                    message.setImageHeight(100);
                    message.setImageWidth(100);
                } else {
                    url = ApiUrls.getDownloadBaseUrl() + "uploadfile";
                    message.setFrom("CloudFile");
                    messageBean.getMessage().setMsg(SnapApplication.getContext().getString(R.string.msg_body_file));
                }

                ApiClient.post(url,
                        requestParams,new MessageUidCallback(this, messageBean));

            }
        }catch (Exception e) {
            e.printStackTrace();
            notifySendFailure(messageBean,"发送消息出错啦");
        }
    }

    void notifySendFailure(ReceivedMessageBodyBean messageBean,String errorMsg) {
        messageBean.setLocalMsgStatus(1);
        String conversationId = MessageUtils.getConversationId(messageBean);
        String record = JsonUtils.toJson(messageBean);
        Log.d("snap_im_test","notifyHandler:\t" + record);
        getMessageCache().remove(messageBean.getId());
        // 更新消息列表
        getDbManager()
                .saveReceivedMessage(messageBean.getLocalMsgStatus(),conversationId,
                        messageBean.getId(), messageBean.getTime() , record);
        updateRecentChat(messageBean);
        //更改消息状态为发送失败
        final UIEvent uiEvent = new UIEvent(UIEventType.SendMsgFail);
        uiEvent.putData("message", messageBean);
        uiEvent.putData("errmsgstr", errorMsg);
        UIEventManager.getInstance().broadcast(uiEvent);
    }

    final Map<String, ReceivedMessageBodyBean> getMessageCache () {
        if (messageCache == null) {
            messageCache = new ConcurrentHashMap<>();
        }
        return messageCache;
    }
    private Map<String, ReceivedMessageBodyBean> messageCache;

    public void dispatchMessage(final ReceivedMessageBodyBean messageBean) {
        if (!isConnected()) {
            notifySendFailure(messageBean,"发送消息失败,请检查网络连接！");
            return;
        }

        MessageFileInfo messageFileInfo = null;
        String destination = null;

        if (!StringUtils.isEqual(messageBean.getType(), "user") &&
                !StringUtils.isEqual(messageBean.getType(), "group") &&
                !StringUtils.isEqual(messageBean.getType(), "teamGroup")) {
            throw new RuntimeException("不支持的消息类型" + messageBean.getType());
        }

        if ("user".equals(messageBean.getType())) {
            destination = Constant.Topic.SEND_DESTINATION.getTopicStr();
        } else if ("group".equals(messageBean.getType()) ||
                "teamGroup".equals(messageBean.getType())) {
            destination = Constant.Topic.SEND_MSG_FOR_GROUP.getTopicStr();
        } else if ("security".equals(messageBean.getType())) {
            destination = Constant.App.SECURITY_CHAT_SENDMSG.getAppStr();
        }
        ReceivedMessageFileBean fileBean = messageBean.getMessage().getFmfb();

        if (!StringUtils.isEqual(fileBean.getFrom(), "")) {
            messageFileInfo = new MessageFileInfo();
            messageFileInfo.setId(fileBean.getId());
            messageFileInfo.setUId(fileBean.getuId());
            messageFileInfo.setName(fileBean.getName());
            messageFileInfo.setSize(fileBean.getSize());
            messageFileInfo.setExt(fileBean.getExt());
            messageFileInfo.setFrom(fileBean.getFrom());
            messageFileInfo.setSecond(fileBean.getSecond());
            messageFileInfo.setImageWidth(fileBean.getImageWidth());
            messageFileInfo.setImageHeight(fileBean.getImageHeight());
            messageFileInfo.setMthumbnailWidth(fileBean.getMthumbnailWidth());
            messageFileInfo.setMthumbnailHeight(fileBean.getMthumbnailHeight());
        }
        MessageContentBean messageContentBean=new MessageContentBean(messageBean.getId(), messageBean.getMessage().getMsg(), messageFileInfo);
        SendMessageFrame sendMessageFrame =
                new SendMessageFrame("SEND"
                        , destination, messageBean.getRecipient(),messageContentBean);

        sendMessageFrame.setReferUserIds(messageBean.getReferUserIdList());

        sendFrame(sendMessageFrame.toString()
        );
    }



    private void saveLocalMessage(ReceivedMessageBodyBean messageBean) {
        MessageVO messageVO = new MessageVO(messageBean);

        //如果是图片消息请标记它
        if (ImageUploader.isImageFileName(messageBean.getMessage().getFmfb().getExt())) {
            messageVO.setMediaType("image");
        }
        messageVO.setDate(new Date().getTime());
        messageVO.setReadState(1);
        messageVO.setSendState(messageBean.getLocalMsgStatus());

        String conversationId = MessageUtils.getConversationId(messageBean);
        Log.e("wm_time_save", ""+messageVO.getDate());
        messageVO.setBothId(conversationId);
        getDbManager().saveMessage(messageVO);
    }

    void updateRecentChat(ReceivedMessageBodyBean messageBean) {
        if (messageBean != null) {
            String targetId = null;
            String targetName = null;
            //最近联系人列表，id存储对方Id ,这里计算本条消息对应的对方Id及名字
            if (StringUtils.isEqual(messageBean.getType(), "user")) {
                if (MessageUtils.isSentByMe(messageBean)) {
                    targetId = messageBean.getRecipient();
                    targetName = messageBean.getRecipientName();
                } else {
                    targetId = messageBean.getSender();
                    targetName = messageBean.getSenderName();
                }
            } else if (StringUtils.isEqual(messageBean.getType(), "group") ||
                    StringUtils.isEqual(messageBean.getType(), "teamGroup")) {
                if (MessageUtils.isSentByMe(messageBean)) {
                    targetId = messageBean.getRecipient();
                    targetName = messageBean.getName();
                } else {
                    targetId = messageBean.getRecipient();
                    targetName = messageBean.getRecipientName();
                }
            } else {
                throw new RuntimeException("不支持的保存的消息类型" + messageBean.getType());
            }

            RecentChatVO recentChatVO = new RecentChatVO(
                    targetId,
                    targetName,
                    messageBean.getMessage().getMsg(),
                    messageBean.getTime(),
                    messageBean.getType(),
                    messageBean.getNewMsgCtr(),
                    messageBean.getDiscussionGroupId(),
                    messageBean.getDept(),
                    messageBean.getCreatorId(),
                    messageBean.getLocalMsgStatus(),
                    messageBean.getAvatar());
            getDbManager().saveRecent(recentChatVO, false,false);

        }
    }

    final SnapDBManager getDbManager () {
        return SnapDBManager.getInstance(SnapApplication.getContext());
    }

}
