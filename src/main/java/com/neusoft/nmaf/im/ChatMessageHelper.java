/*
 * Builds outgoing chat messages and writes chat data to local storage, handing network work to the
 * ChatSocketManager singleton. Each create method starts from createBaseMessage, which fills the
 * id, sender, time and per-type routing fields, and then fills the attachment bean returned by
 * getMessage().getFmfb(). The send, resend and history methods pass straight through to the socket
 * manager. saveChatMessage and saveChatMessageSimple turn a message into a stored MessageVO plus a
 * RecentChatVO row for the recent-conversation list, and clearRecentChat removes such a row
 * locally, on the server and in the UI.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.MessageUtils;
import com.neusoft.snap.vo.FileVO;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ChatMessageHelper {
    private static ChatMessageHelper instance;
    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static ChatMessageHelper getInstance() {
        if (instance == null) {
            instance = new ChatMessageHelper();
        }
        return instance;
    }
    private ChatMessageHelper() {}
    /**
     * Looks up the database manager for the application context on each call, so no manager
     * reference is held by this helper.
     */
    private SnapDBManager getDbManager() {
        return SnapDBManager.getInstance(SnapApplication.getInstance());

    }
    /**
     * Runs in three steps: delete the local recent row, ask the server to drop the same contact,
     * then broadcast ClearChatRecent. Because the UI event is sent last, listeners see it only
     * after the local row is already gone.
     */
    public void clearRecentChat(String targetId, String messageType) {
        getDbManager().deleteRecent(targetId, messageType);

        // The server request carries only the two keys "type" and "id", taken from messageType and
        // targetId.
        final Map<String, String> jsonObj = new HashMap<String, String>();

        jsonObj.put("type", messageType);
        jsonObj.put("id", targetId);
        ChatSocketManager.getInstance().deleteRecentContact(jsonObj);
        UIEvent event = new UIEvent();
        event.setType(UIEventType.ClearChatRecent);
        event.putData("targetId", targetId);
        event.putData("messageType", messageType);
        UIEventManager.getInstance().broadcast(event);
    }
    /**
     * Despite its name, this asks the socket manager to clear the chat history with the target;
     * the callback receives that result.
     */
    public void sendToTarget(String targetId, String messageType, ImSendCallback callback) {
        ChatSocketManager.getInstance().clearChatHistory(targetId, messageType, callback);
    }
    public void sendMessage(ReceivedMessageBodyBean meta) {
        ChatSocketManager.getInstance().saveAndSendMessage(meta);
    }
    public void resendMessage(ReceivedMessageBodyBean meta) {
        ChatSocketManager.getInstance().resendMessage(meta);
    }
    /**
     * Passes the message to the socket manager's deleteMessage, so this removes a message rather
     * than sending one.
     */
    public void sendMessageWithCallback(ReceivedMessageBodyBean meta, ImSendCallback callback) {
        ChatSocketManager.getInstance().deleteMessage(meta, callback);
    }

    public ReceivedMessageBodyBean createTextMessage(String recipient, String recipientName, String messageType, String msg) {
        ReceivedMessageBodyBean temp = this.createBaseMessage(recipient, recipientName, messageType, msg);
        // An empty "from" marks a plain text body; the file, voice, image and location builders
        // each set their own non-empty value here.
        temp.getMessage().getFmfb().setFrom("");
        return temp;
    }

    /**
     * Takes the body text from a string resource and copies the cloud file's id, uid, name, type
     * and path into the attachment bean.
     */
    public ReceivedMessageBodyBean createFileMessage(String recipient, String recipientName, String messageType, FileVO fileInfo) {
        ReceivedMessageBodyBean msg = this.createBaseMessage(recipient, recipientName, messageType, SnapApplication.getInstance().getString(R.string.msg_body_file));
        ReceivedMessageFileBean fb = msg.getMessage().getFmfb();
        fb.setFrom("CloudFile");
        // A fresh random markId is generated for every built message, so two messages built for
        // the same file still get different marks.
        fb.setMarkId(UUID.randomUUID().toString());
        fb.setId(fileInfo.getId());
        fb.setuId(fileInfo.getUid());
        fb.setName(fileInfo.getName());
        // The size string must be a decimal number; null or non-numeric text makes Long.parseLong
        // throw NumberFormatException out of this method.
        fb.setSize(Long.parseLong(fileInfo.getSizeInBytes()));
        fb.setExt(fileInfo.getType());
        fb.setPathId(fileInfo.getPath());
        return msg;
    }

    public ReceivedMessageBodyBean createVoiceMessage(String recipient, String recipientName, String messageType, String path, double second) {
        ReceivedMessageBodyBean msg = this.createBaseMessage(recipient, recipientName, messageType, SnapApplication.getInstance().getString(R.string.msg_body_voice));
        // The pattern keeps one decimal place, and the US symbols force a '.' separator, so
        // Double.parseDouble below can read the text on any device locale.
        DecimalFormat decimalFormat = new DecimalFormat("######0.0", new DecimalFormatSymbols(Locale.US));
        File file = new File(path);
        ReceivedMessageFileBean fb = msg.getMessage().getFmfb();
        fb.setRealPath(path);
        fb.setMarkId(UUID.randomUUID().toString());
        // Keeps the text after the last '/', for example "/sdcard/rec/a1.amr" gives "a1.amr"; a
        // path with no '/' gives lastIndexOf -1, so the whole path is kept.
        fb.setName(path.substring(path.lastIndexOf("/") + 1, path.length()));
        fb.setFrom("file");

        // Rounds the duration to one decimal by formatting and parsing it again, for example 3.46
        // seconds becomes "3.5" and then 3.5.
        fb.setSecond(Double.parseDouble(decimalFormat.format(second)));

        // The extension is the text after the last dot of the file name; "a1.amr" gives "amr",
        // while "a1" or "a1." gives an empty string and falls back to "amr".
        int dotIndex = file.getName().lastIndexOf(".");
        String extension = dotIndex < 0 ? "" : file.getName().substring(dotIndex + 1);
        fb.setExt(StringUtils.isEmpty(extension)?"amr":extension);

        // File.length() returns 0 when the path does not exist, so a missing file yields a zero
        // size rather than an error.
        fb.setSize(file.length());
        fb.setSelfFlag(true);
        return msg;
    }

    public ReceivedMessageBodyBean createImageMessage(String recipient, String recipientName, String messageType, String path) {
        ReceivedMessageBodyBean msg = this.createBaseMessage(recipient, recipientName, messageType, SnapApplication.getInstance().getString(R.string.msg_body_image));
        File file = new File(path);
        ReceivedMessageFileBean fb = msg.getMessage().getFmfb();
        fb.setRealPath(path);
        fb.setMarkId(UUID.randomUUID().toString());
        fb.setName(path.substring(path.lastIndexOf("/") + 1, path.length()));
        fb.setFrom("image");
        int dotIndex = file.getName().lastIndexOf(".");
        String extension = dotIndex < 0 ? "" : file.getName().substring(dotIndex + 1);
        // Uses the same extension rule as voice messages but falls back to "jpg", so "photo" with
        // no dot is stored with ext "jpg".
        fb.setExt(StringUtils.isEmpty(extension)?"jpg":extension);
        fb.setSize(file.length());
        fb.setSelfFlag(true);
        return msg;
    }

    /** 位置消息：附件的id为“纬度,经度”，name为地址 */
    public ReceivedMessageBodyBean createLocationMessage(String recipient, String recipientName, String messageType, double latitude, double longitude, String address) {
        // The body text is the location string resource with the address appended directly after
        // it.
        ReceivedMessageBodyBean msg = this.createBaseMessage(recipient, recipientName, messageType, SnapApplication.getInstance().getString(R.string.msg_body_location) + address);
        ReceivedMessageFileBean fb = msg.getMessage().getFmfb();
        fb.setFrom(MessageTypes.TYPE_LOCATION);
        // Java's double-to-string conversion gives text such as "39.9,116.4" for latitude 39.9 and
        // longitude 116.4.
        fb.setId(latitude + "," + longitude);
        fb.setName(address);
        return msg;
    }

    /**
     * Common builder for all outgoing messages: a new id from MessageUtils, the logged-in user as
     * sender, and the current time in milliseconds. It needs UserProfileManager to already hold
     * personal info, because getPersonalInfo() is dereferenced here.
     */
    private ReceivedMessageBodyBean createBaseMessage(String recipient, String recipientName, String messageType, String txt) {
        String id = MessageUtils.generateUuid();
        String sender = UserProfileManager.getInstance().getPersonalInfo().getUserId();
        long time = new Date().getTime();
        ReceivedMessageBodyBean temp = new ReceivedMessageBodyBean(id, sender, recipient, time, txt, null);
        temp.setType(messageType);
        temp.setRecipientName(recipientName);
        temp.setName(recipientName);
        temp.setOnline(0);
        temp.setMessageType(0);
        temp.setUserId(temp.getSender());
        temp.setLocalMsgStatus(2);
        temp.setSender(UserProfileManager.getInstance().getPersonalInfo().getUserId());
        temp.setSenderName(UserProfileManager.getInstance().getPersonalInfo().getUserName());
        // Only "user" messages get an avatar URL built from the recipient id, and only "group" and
        // "teamGroup" get a discussion-group id; any other type, such as "security", gets neither.
        if (StringUtils.isEqual("user", messageType)) {
            temp.setAvatar(ApiUrls.getLargeUserAvatarUrl(recipient));
        } else if (StringUtils.isEqual("group", messageType)) {
            temp.setDiscussionGroupId(recipient);
        } else if (StringUtils.isEqual("teamGroup", messageType)) {
            temp.setDiscussionGroupId(recipient);
        }
        return temp;
    }

    /**
     * Stores the message, then inserts or updates its recent-conversation row. messageType must be
     * non-null, because equals is called on it.
     */
    public void saveChatMessage(ReceivedMessageBodyBean msg, String messageType, boolean isCurrentChat) {
        String bothId = "";
        String targetId = "";
        String chatSenderName = "";
        String chatDeptId = "";
        MessageVO message = new MessageVO(msg);
        // For one-to-one types the row belongs to whoever is not the logged-in user: if self "u1"
        // sends to "u2", the target is "u2" with recipientName; if "u3" sends to self, the target
        // is "u3" with senderName.
        if (messageType.equals("user") || messageType.equals("security")) {
            bothId = MessageUtils.buildConversationId(msg.getRecipient(), msg.getSender());
            String selfId = UserProfileManager.getInstance().getPersonalInfo().getUserId();
            targetId = (msg.getSender().equals(selfId)) ? msg.getRecipient() : msg.getSender();
            chatSenderName = (msg.getSender().equals(selfId)) ? msg.getRecipientName() : msg.getSenderName();
        }
        else if (messageType.equals("group") || messageType.equals("teamGroup")) {
            bothId = msg.getRecipient();
            targetId = msg.getRecipient();
            chatSenderName = msg.getRecipientName();
            chatDeptId = msg.getRecipient();
        }
        // bothId must be set before saveMessage, since it is the key that groups the stored
        // messages of one conversation.
        message.setBothId(bothId);
        SnapDBManager dbManager = SnapDBManager.getInstance(SnapApplication.getInstance());
        dbManager.saveMessage(message);
        // The literal 0 is passed as is; the preview text, time, type, unread counter, dept,
        // creator and avatar are taken from the message.
        RecentChatVO chat = new RecentChatVO(
                targetId,
                chatSenderName,
                msg.getMessage().getMsg(),
                msg.getTime(),
                msg.getType(),
                msg.getNewMsgCtr(),
                chatDeptId,
                msg.getDept(),
                msg.getCreatorId(),
                0,
                msg.getAvatar()
        );
        // 有人@我：记下发送者，直到打开会话时清除
        chat.setRecentAtMeInfos(msg.isAtMe() ? msg.getSenderName() : "");
        dbManager.saveRecent(chat, isCurrentChat, msg.isAtMe());
    }

    /**
     * Same as saveChatMessage except that for one-to-one types the recipient is always the target,
     * with no check for who sent it, and no at-me data is recorded.
     */
    public void saveChatMessageSimple(ReceivedMessageBodyBean msg, String messageType, boolean isCurrentChat) {
        String bothId = "";
        String targetId = "";
        String chatSenderName = "";
        String chatDeptId = "";
        MessageVO message = new MessageVO(msg);
        if (messageType.equals("user") || messageType.equals("security")) {
            bothId = MessageUtils.buildConversationId(msg.getRecipient(), msg.getSender());
            targetId = msg.getRecipient();
            chatSenderName = msg.getRecipientName();
        }
        else if (messageType.equals("group") || messageType.equals("teamGroup")) {
            bothId = msg.getRecipient();
            targetId = msg.getRecipient();
            chatSenderName = msg.getRecipientName();
            chatDeptId = msg.getRecipient();
        }
        message.setBothId(bothId);
        SnapDBManager dbManager = SnapDBManager.getInstance(SnapApplication.getInstance());
        dbManager.saveMessage(message);
        RecentChatVO chat = new RecentChatVO(
                targetId,
                chatSenderName,
                msg.getMessage().getMsg(),
                msg.getTime(),
                msg.getType(),
                msg.getNewMsgCtr(),
                chatDeptId,
                msg.getDept(),
                msg.getCreatorId(),
                0,
                msg.getAvatar()
        );
        // The at-me flag is always false here, so this path never marks the conversation with an
        // at-me notice.
        dbManager.saveRecent(chat, isCurrentChat, false);
    }


}
