/*
 * Pairs a group id with a user id and that user's role, all as Strings set one by one.
 */
package com.neusoft.snap.vo;

public class GroupAndContantVO {
    private String groupId;
    private String userId;
    private String role;

    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getRole() { return role; }
    public void setRole(String role) { this.role = role; }
}
