/*
 * Holds one talk group's id, name, avatar, count, creator id, type and notify status, every one a
 * String, behind plain accessors.
 */
package com.neusoft.snap.vo;

public class TalkGroupVO {
    private String id;
    private String name;
    private String avatar;
    /**
     * count is text, not a number; a caller doing arithmetic must parse it and cope with null or
     * non-numeric values itself.
     */
    private String count;
    private String creatorId;
    private String type;
    private String notifyStatus;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }
    public String getCreatorId() { return creatorId; }
    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getNotifyStatus() { return notifyStatus; }
    public void setNotifyStatus(String notifyStatus) { this.notifyStatus = notifyStatus; }
}
