/*
 * Unlike the other two entity classes, this one uses camelCase fields that carry both getters and
 * setters. The column names therefore follow that style: userId, lastMsgTime, unreadCount and so
 * on. No field has a default, so each getter returns null until its setter has run.
 */
package com.neusoft.nmaf.im.beans.db;

/**
 * A recent contact row. Field names are the column names of
 * table TABLE_NAME (see nmaf.db.DbManager.createTable).
 */
public class RecentContactsEntity {
    public static final String TABLE_NAME = "recent_contacts_db";

    private String userId;
    private String name;
    private String avatar;
    private String avatarDiskPath;
    private String deptName;
    private String position;
    private String lastMsg;
    /**
     * Null until set; unboxing it straight into a long throws NullPointerException.
     */
    private Long lastMsgTime;
    private String msgType;
    /**
     * Null until set; check for null before doing arithmetic on the unread count.
     */
    private Integer unreadCount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarDiskPath() {
        return avatarDiskPath;
    }

    public void setAvatarDiskPath(String avatarDiskPath) {
        this.avatarDiskPath = avatarDiskPath;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public Long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(Long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }
}
