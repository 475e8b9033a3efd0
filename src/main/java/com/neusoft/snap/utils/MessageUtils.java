/*
 * Derives conversation ids and classifies received IM messages. A one-to-one conversation gets an
 * order-independent id built from the two user ids, while group and teamGroup messages use the
 * recipient id. The is*Message checks compare sender or userId against the fixed names returned by
 * the get*Type methods.
 */
package com.neusoft.snap.utils;

import android.util.Log;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

import java.util.UUID;

public class MessageUtils {


    /**
     * Puts the lexicographically smaller id first so both sides compute the same id: ("bob","amy")
     * and ("amy","bob") both give "amy-bob", and two equal ids give "a-a". A null on either side
     * returns null.
     */
    public static String buildConversationId(String sender, String recipient) {
        if (sender == null || recipient == null) {
            return null;
        }
        String id = sender.compareTo(recipient) > 0 ? recipient : sender;
        id += "-" + (!id.equals(sender) ? sender : recipient);
        return id;
    }

    public static String getConversationId(ReceivedMessageBodyBean receivedMessage) {
        // Group and teamGroup messages are keyed by the recipient, and every other type falls back
        // to the sender–recipient pair id.
        if (StringUtils.isEqual("group", receivedMessage.getType())) {
            return receivedMessage.getRecipient();
        }
        if (StringUtils.isEqual("teamGroup", receivedMessage.getType())) {
            return receivedMessage.getRecipient();
        }
        return buildConversationId(receivedMessage.getSender(), receivedMessage.getRecipient());
    }

    /**
     * type must be non-null. For a type other than group or teamGroup, id is paired with the
     * current user's id.
     */
    public static String getConversationIdForType(String id, String type) {
        if (type.equals("group") || type.equals("teamGroup")) {
            return id;
        } else {
            return MessageUtils.buildConversationId(UserProfileManager.getInstance().getUserId(), id);
        }
    }

    /**
     * Compares the sender with the personal info's user id, whereas getConversationIdForType uses
     * UserProfileManager.getUserId directly.
     */
    public static boolean isSentByMe(ReceivedMessageBodyBean receivedMessage) {
        return StringUtils.isEqual(receivedMessage.getSender(), UserProfileManager.getInstance().getPersonalInfo().getUserId());
    }

    public static String getSenderFrom(ReceivedMessageBodyBean receivedMessage) {
        return receivedMessage.getMessage().getFmfb().getFrom();
    }

    public static String getMessageText(ReceivedMessageBodyBean receivedMessage) {
        String msg = receivedMessage.getMessage().getMsg();
        Log.d("snap_im_test",msg);
        return msg;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Matches when either sender or userId equals "work"; the mail and meeting checks follow the
     * same rule.
     */
    public static boolean isWorkMessage(ReceivedMessageBodyBean receivedMessage) {
        return StringUtils.isEqual(receivedMessage.getSender(), MessageUtils.getWorkType())
                || StringUtils.isEqual(receivedMessage.getUserId(), MessageUtils.getWorkType());
    }

    public static boolean isMailMessage(ReceivedMessageBodyBean receivedMessage) {
        return StringUtils.isEqual(receivedMessage.getSender(), MessageUtils.getMailType())
                || StringUtils.isEqual(receivedMessage.getUserId(), MessageUtils.getMailType());
    }

    public static boolean isMeetingMessage(ReceivedMessageBodyBean receivedMessage) {
        return StringUtils.isEqual(receivedMessage.getSender(), MessageUtils.getMeetingType())
                || StringUtils.isEqual(receivedMessage.getUserId(), MessageUtils.getMeetingType());
    }

    /**
     * Unlike the other three checks, only the sender is compared with "friend".
     */
    public static boolean isFriendMessage(ReceivedMessageBodyBean receivedMessage) {
        return StringUtils.isEqual(receivedMessage.getSender(), MessageUtils.getFriendType());
    }

    /**
     * These fixed names are the values that the is*Message checks compare against.
     */
    public static String getFriendType() {
        return "friend";
    }

    public static String getWorkType() {
        return "work";
    }

    public static String getMailType() {
        return "mail";
    }

    public static String getMeetingType() {
        return "meeting";
    }
}
