/*
 * Holds one notification as a flat record: its id, type, time and read state, the receiver, a
 * linked resource, the sender with name and avatar, and optional department, announcement, group,
 * follower, origin, commented object and source fields. Only notifyTime is a number; every other
 * field is a String and stays null until set. Fields are set one by one, and nothing here checks
 * that the fields filled in match notificationType.
 */
package com.neusoft.snap.vo;

public class MLAllNotificationVO {
    private String notificationId;
    private String notificationType;
    /**
     * A long, unlike readTime, which is text, so the two times cannot be compared without
     * converting one of them; it stays 0 until set.
     */
    private long notifyTime;
    private String readTime;
    private String readedFlag;
    private String receiver;
    private String resourceId;
    private String resourceType;
    /**
     * The sender id, senderName and createrAvatarUrl are stored separately, and nothing here keeps
     * the id and the name in step.
     */
    private String sender;
    private String senderName;
    private String createrAvatarUrl;
    /**
     * Department id and name are an independent pair; either can be set without the other.
     */
    private String deptId;
    private String deptName;
    private String announcementId;
    private String title;
    private String groupId;
    private String groupName;
    private String followerName;
    private String originId;
    private String originName;
    /**
     * The commented object's type, id and name are three separate Strings, and nothing checks that
     * the type matches the id.
     */
    private String commentedObjectType;
    private String commentedObjectId;
    private String commentedObjectName;
    /**
     * The source's content and id are stored as given, with no link between them checked here.
     */
    private String sourceContent;
    private String sourceId;

    public void setNotificationId(String notificationId) { this.notificationId = notificationId; }
    public String getNotificationType() { return notificationType; }
    public void setNotificationType(String notificationType) { this.notificationType = notificationType; }
    public long getNotifyTime() { return notifyTime; }
    public void setNotifyTime(long notifyTime) { this.notifyTime = notifyTime; }
    public void setReadTime(String readTime) { this.readTime = readTime; }
    public void setReadedFlag(String readedFlag) { this.readedFlag = readedFlag; }
    public void setReceiver(String receiver) { this.receiver = receiver; }
    public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public String getResourceType() { return resourceType; }
    public void setResourceType(String resourceType) { this.resourceType = resourceType; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public String getSenderName() { return senderName; }
    public void setSenderName(String senderName) { this.senderName = senderName; }
    public String getCreaterAvatarUrl() { return createrAvatarUrl; }
    public void setCreaterAvatarUrl(String createrAvatarUrl) { this.createrAvatarUrl = createrAvatarUrl; }
    public String getDeptId() { return deptId; }
    public void setDeptId(String deptId) { this.deptId = deptId; }
    public String getDeptName() { return deptName; }
    public void setDeptName(String deptName) { this.deptName = deptName; }
    public void setAnnouncementId(String announcementId) { this.announcementId = announcementId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public String getFollowerName() { return followerName; }
    public void setFollowerName(String followerName) { this.followerName = followerName; }
    public String getOriginId() { return originId; }
    public void setOriginId(String originId) { this.originId = originId; }
    public String getOriginName() { return originName; }
    public void setOriginName(String originName) { this.originName = originName; }
    public void setCommentedObjectType(String commentedObjectType) { this.commentedObjectType = commentedObjectType; }
    public String getCommentedObjectId() { return commentedObjectId; }
    public void setCommentedObjectId(String commentedObjectId) { this.commentedObjectId = commentedObjectId; }
    public String getCommentedObjectName() { return commentedObjectName; }
    public void setCommentedObjectName(String commentedObjectName) { this.commentedObjectName = commentedObjectName; }
    public String getSourceContent() { return sourceContent; }
    public void setSourceContent(String sourceContent) { this.sourceContent = sourceContent; }
    public String getSourceId() { return sourceId; }
    public void setSourceId(String sourceId) { this.sourceId = sourceId; }
}
