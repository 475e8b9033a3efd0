/*
 * Holds one department's details: its id and name, a description, small and large logos, an
 * announcement with its title, feed, member and question counts kept as strings, admin, follow and
 * member flags, the superior department, and lists of subordinate departments and Superviosr
 * entries.
 */
package com.neusoft.snap.vo;

import java.util.List;

public class DepartmentVO {
    private String deptId;
    private String name;
    private String description;
    private String deptSmallLogo;
    private String deptLargeLogo;
    private String announcement;
    private String announcementTitle;
    /**
     * The counts are strings, so callers must convert them before any arithmetic, and a missing
     * count stays null.
     */
    private String feedAmount;
    private String memberAmount;
    private String questionAmount;
    private boolean adminState;
    private boolean followState;
    private boolean memberState;
    private SuperiorDeptVO superiorDept;
    /**
     * Subordinate departments reuse the SuperiorDeptVO type.
     */
    private List<SuperiorDeptVO> subordinateDepts;
    private List<Superviosr> superviosrList;

    public String getDeptId() { return deptId; }
    public void setDeptId(String deptId) { this.deptId = deptId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDeptSmallLogo() { return deptSmallLogo; }
    public void setDeptSmallLogo(String deptSmallLogo) { this.deptSmallLogo = deptSmallLogo; }
    public String getDeptLargeLogo() { return deptLargeLogo; }
    public void setDeptLargeLogo(String deptLargeLogo) { this.deptLargeLogo = deptLargeLogo; }
    public String getAnnouncement() { return announcement; }
    public void setAnnouncement(String announcement) { this.announcement = announcement; }
    public String getAnnouncementTitle() { return announcementTitle; }
    public void setAnnouncementTitle(String announcementTitle) { this.announcementTitle = announcementTitle; }
    public String getFeedAmount() { return feedAmount; }
    public void setFeedAmount(String feedAmount) { this.feedAmount = feedAmount; }
    public String getMemberAmount() { return memberAmount; }
    public void setMemberAmount(String memberAmount) { this.memberAmount = memberAmount; }
    public String getQuestionAmount() { return questionAmount; }
    public void setQuestionAmount(String questionAmount) { this.questionAmount = questionAmount; }
    /**
     * Boolean getters use the get prefix rather than is.
     */
    public boolean getAdminState() { return adminState; }
    public void setAdminState(boolean adminState) { this.adminState = adminState; }
    public boolean getFollowState() { return followState; }
    public void setFollowState(boolean followState) { this.followState = followState; }
    public boolean getMemberState() { return memberState; }
    public void setMemberState(boolean memberState) { this.memberState = memberState; }
    public SuperiorDeptVO getSuperiorDept() { return superiorDept; }
    public void setSuperiorDept(SuperiorDeptVO superiorDept) { this.superiorDept = superiorDept; }
    public List<SuperiorDeptVO> getSubordinateDepts() { return subordinateDepts; }
    /**
     * Setters keep the list passed in, not a copy, so later changes through either reference show
     * in both.
     */
    public void setSubordinateDepts(List<SuperiorDeptVO> subordinateDepts) { this.subordinateDepts = subordinateDepts; }
    public List<Superviosr> getSuperviosrList() { return superviosrList; }
    public void setSuperviosrList(List<Superviosr> superviosrList) { this.superviosrList = superviosrList; }
}
