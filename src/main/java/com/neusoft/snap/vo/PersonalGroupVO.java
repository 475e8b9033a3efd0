/*
 * Holds one group in a personal list: id, name, description, small logo, owner, admin and follow
 * states, a membership flag, publicity and an amount.
 */
package com.neusoft.snap.vo;

public class PersonalGroupVO {
    private String groupId;
    private String name;
    private String description;
    private String groupSmallLogo;
    private String owner;
    private String adminState;
    private String followState;
    /**
     * Only memberState is a boolean here, false until set, while adminState and followState are
     * Strings, as all four states are in GroupsInfoVO.
     */
    private boolean memberState;
    private String publicity;
    private String amount;

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getGroupSmallLogo() { return groupSmallLogo; }
    public void setGroupSmallLogo(String groupSmallLogo) { this.groupSmallLogo = groupSmallLogo; }
    public void setOwner(String owner) { this.owner = owner; }
    public void setAdminState(String adminState) { this.adminState = adminState; }
    public void setFollowState(String followState) { this.followState = followState; }
    public void setMemberState(boolean memberState) { this.memberState = memberState; }
    public void setPublicity(String publicity) { this.publicity = publicity; }
    public void setAmount(String amount) { this.amount = amount; }
}
