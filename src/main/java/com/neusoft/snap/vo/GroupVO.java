/*
 * Holds a group's basic record of id, name, description, announcement, owner and large logo as
 * Strings. Each one has a getter and setter that store and return the value unchanged, null
 * included.
 */
package com.neusoft.snap.vo;

public class GroupVO {
    private String groupId;
    private String name;
    private String description;
    private String announcement;
    private String owner;
    private String groupLargeLogo;

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getAnnouncement() { return announcement; }
    public void setAnnouncement(String announcement) { this.announcement = announcement; }
    public String getOwner() { return owner; }
    public void setOwner(String owner) { this.owner = owner; }
    public String getGroupLargeLogo() { return groupLargeLogo; }
    public void setGroupLargeLogo(String groupLargeLogo) { this.groupLargeLogo = groupLargeLogo; }
}
