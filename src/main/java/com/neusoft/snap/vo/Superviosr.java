/*
 * Holds one person's user id, user name, pos and avatar URL as Strings; setters store values
 * unchanged and getters return them, so an unassigned field reads as null.
 */
package com.neusoft.snap.vo;

public class Superviosr {
    private String userId;
    private String userName;
    private String pos;
    private String avatarUrl;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPos() { return pos; }
    public void setPos(String pos) { this.pos = pos; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
}
