/*
 * Carries one received body, either parsed from a frame or rebuilt from stored parts.
 * MessageParser.parseBody fills the flat keys through Gson into an existing instance, then sets
 * message and datas itself, so each entry in datas is a body of this same shape. Defaults give
 * time, newMsgCtr and online the value 0, datas an empty list and message an empty base bean;
 * every other object field stays null when its key is absent. compareTo lets a list of bodies be
 * sorted with Collections.sort.
 */
package com.neusoft.nmaf.im.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Body of a received frame or of a stored message. Field names are the JSON keys (Gson and
 * MessageParser fill them). Natural order: by time, oldest first.
 */
public class ReceivedMessageBodyBean implements Serializable, Comparable<ReceivedMessageBodyBean> {
    private static final long serialVersionUID = 1L;
    private String id;
    private String sender;
    private String senderName;
    private String senderAvatar;
    private String recipient;
    private String recipientName;
    private String name;
    private String type;
    /**
     * Starts at 0 but, being a Long, turns null if the JSON holds null for it; compareTo then
     * reads it as 0.
     */
    private Long time = 0L;
    private String strTime;
    private String discussionGroupId;
    private String discussionGroupName;
    private String creatorId;
    private String dept;
    private String avatar;
    private String remarkName;
    private String userId;
    /**
     * newMsgCtr and online start at 0 rather than null, so unboxing them right after parsing is
     * fine unless the JSON sent an explicit null.
     */
    private Integer newMsgCtr = 0;
    private Integer online = 0;
    private String state;
    private String contactId;
    private String securityFlag;
    private boolean atMe;
    private String teleconfrenceId;
    private String conferenceType;
    private String code;
    private String msg;
    private String count;
    private String value;
    /**
     * MessageParser stores here the whole frame body when that body does not start with "{",
     * including the empty string for a frame with no body. For JSON bodies it stays null unless a
     * "strMsg" key is present.
     */
    private String strMsg;
    /**
     * localMsgStatus and messageType are primitives, so they read 0 when never set.
     */
    private int localMsgStatus;
    private int messageType;
    /**
     * referUserIdList, userIdList and depts stay null until the JSON supplies them, so callers
     * must check them for null before looping.
     */
    private List<String> referUserIdList;
    private List<String> userIdList;
    private List<ReceivedMessageDeptBean> depts;
    /**
     * parseBody takes "datas" out of the JSON before the Gson pass and appends each parsed entry
     * to this list. Entries therefore add to whatever the list already holds.
     */
    private List<ReceivedMessageBodyBean> datas = new ArrayList<ReceivedMessageBodyBean>();
    /**
     * parseBody always replaces this with the base bean it filled. When the JSON had no "message",
     * that is a fresh empty base bean, never null.
     */
    private ReceivedMessageBaseBean message = new ReceivedMessageBaseBean();

    public ReceivedMessageBodyBean() {
    }

    /**
     * Rebuilds a stored message: msg and the file info are wrapped in a new base bean through
     * ReceivedMessageFileBean(file). The long time is boxed, and all other fields keep their
     * defaults.
     */
    public ReceivedMessageBodyBean(String id, String sender, String recipient, long time, String msg, MessageFileInfo file) {
        this.id = id;
        this.sender = sender;
        this.recipient = recipient;
        this.time = time;
        this.message = new ReceivedMessageBaseBean(msg, new ReceivedMessageFileBean(file));
    }

    /**
     * Orders by time, with null counted as 0. Example: time 5 against null gives t1=5 and t2=0, so
     * it returns 1 and the null-time body sorts first. The explicit comparisons avoid the overflow
     * that subtracting far-apart longs could cause.
     */
    @Override
    public int compareTo(ReceivedMessageBodyBean other) {
        long t1 = time == null ? 0 : time;
        long t2 = other.time == null ? 0 : other.time;
        return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getTime() {
        return time;
    }

    /**
     * Null is accepted here; compareTo treats it as 0.
     */
    public void setTime(Long time) {
        this.time = time;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public String getDiscussionGroupId() {
        return discussionGroupId;
    }

    public void setDiscussionGroupId(String discussionGroupId) {
        this.discussionGroupId = discussionGroupId;
    }

    public String getDiscussionGroupName() {
        return discussionGroupName;
    }

    public void setDiscussionGroupName(String discussionGroupName) {
        this.discussionGroupName = discussionGroupName;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getNewMsgCtr() {
        return newMsgCtr;
    }

    public void setNewMsgCtr(Integer newMsgCtr) {
        this.newMsgCtr = newMsgCtr;
    }

    public Integer getOnline() {
        return online;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getSecurityFlag() {
        return securityFlag;
    }

    public void setSecurityFlag(String securityFlag) {
        this.securityFlag = securityFlag;
    }

    public boolean isAtMe() {
        return atMe;
    }

    public void setAtMe(boolean atMe) {
        this.atMe = atMe;
    }

    public String getTeleconfrenceId() {
        return teleconfrenceId;
    }

    public void setTeleconfrenceId(String teleconfrenceId) {
        this.teleconfrenceId = teleconfrenceId;
    }

    public String getConferenceType() {
        return conferenceType;
    }

    public void setConferenceType(String conferenceType) {
        this.conferenceType = conferenceType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStrMsg() {
        return strMsg;
    }

    public void setStrMsg(String strMsg) {
        this.strMsg = strMsg;
    }

    public int getLocalMsgStatus() {
        return localMsgStatus;
    }

    public void setLocalMsgStatus(int localMsgStatus) {
        this.localMsgStatus = localMsgStatus;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public List<String> getReferUserIdList() {
        return referUserIdList;
    }

    public void setReferUserIdList(List<String> referUserIdList) {
        this.referUserIdList = referUserIdList;
    }

    public List<String> getUserIdList() {
        return userIdList;
    }

    public void setUserIdList(List<String> userIdList) {
        this.userIdList = userIdList;
    }

    public List<ReceivedMessageDeptBean> getDepts() {
        return depts;
    }

    public void setDepts(List<ReceivedMessageDeptBean> depts) {
        this.depts = depts;
    }

    /**
     * Returns the live list, which is also what parseBody appends to.
     */
    public List<ReceivedMessageBodyBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ReceivedMessageBodyBean> datas) {
        this.datas = datas;
    }

    /**
     * Returns the live object, so changes made through it change this body.
     */
    public ReceivedMessageBaseBean getMessage() {
        return message;
    }

    public void setMessage(ReceivedMessageBaseBean message) {
        this.message = message;
    }
}
