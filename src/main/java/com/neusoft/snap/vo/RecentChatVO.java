/*
 * Describes one entry of a recent-chat list: the target and its display data, the last message
 * with its time and type, an unread count and a local send state. It is built either empty and
 * filled through setters, or through the eleven-argument constructor, after which the three
 * remaining fields are set one by one.
 */
package com.neusoft.snap.vo;

public class RecentChatVO {
    private String targetId;
    private String targetName;
    private String message;
    /**
     * time and newMsgCount are boxed, so they can be null; unboxing a null one into long or int
     * throws NullPointerException.
     */
    private Long time;
    private String msgType;
    private Integer newMsgCount;
    private String discussionGroupId;
    private String dept;
    private String creatorId;
    private int localSendState;
    private String avatar;
    private String remarkName;
    private String avatarUploadTime;
    /**
     * A single String rather than a list; any structure inside it is up to the code that writes
     * and reads it.
     */
    private String recentAtMeInfos;

    /**
     * Leaves every object field null and localSendState 0 for the setters to fill.
     */
    public RecentChatVO() {
    }

    /**
     * Sets eleven of the fourteen fields by position; remarkName, avatarUploadTime and
     * recentAtMeInfos stay null until their setters run. Most parameters are Strings, so swapping
     * two of them at a call site still compiles.
     */
    public RecentChatVO(String targetId, String targetName, String message, Long time, String msgType, Integer newMsgCount,
            String discussionGroupId, String dept, String creatorId, int localSendState, String avatar) {
        this.targetId = targetId;
        this.targetName = targetName;
        this.message = message;
        this.time = time;
        this.msgType = msgType;
        this.newMsgCount = newMsgCount;
        this.discussionGroupId = discussionGroupId;
        this.dept = dept;
        this.creatorId = creatorId;
        this.localSendState = localSendState;
        this.avatar = avatar;
    }

    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public String getTargetName() { return targetName; }
    public void setTargetName(String targetName) { this.targetName = targetName; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Long getTime() { return time; }
    public void setTime(Long time) { this.time = time; }
    public String getMsgType() { return msgType; }
    public void setMsgType(String msgType) { this.msgType = msgType; }
    public Integer getNewMsgCount() { return newMsgCount; }
    public void setNewMsgCount(Integer newMsgCount) { this.newMsgCount = newMsgCount; }
    public String getDiscussionGroupId() { return discussionGroupId; }
    public void setDiscussionGroupId(String discussionGroupId) { this.discussionGroupId = discussionGroupId; }
    public String getDept() { return dept; }
    public void setDept(String dept) { this.dept = dept; }
    public String getCreatorId() { return creatorId; }
    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
    public int getLocalSendState() { return localSendState; }
    public void setLocalSendState(int localSendState) { this.localSendState = localSendState; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getRemarkName() { return remarkName; }
    public void setRemarkName(String remarkName) { this.remarkName = remarkName; }
    public String getAvatarUploadTime() { return avatarUploadTime; }
    public void setAvatarUploadTime(String avatarUploadTime) { this.avatarUploadTime = avatarUploadTime; }
    public String getRecentAtMeInfos() { return recentAtMeInfos; }
    public void setRecentAtMeInfos(String recentAtMeInfos) { this.recentAtMeInfos = recentAtMeInfos; }
}
