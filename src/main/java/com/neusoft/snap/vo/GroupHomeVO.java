/*
 * Carries what a group's home page shows: name, description, announcement, publicity, small logo,
 * feed, member and question counts, and two flags for follow and member state. The counts are
 * Strings and are stored unparsed.
 */
package com.neusoft.snap.vo;

public class GroupHomeVO {
    private String name;
    private String description;
    private String announcement;
    private String publicity;
    private String groupSmallLogo;
    private String feedAmount;
    private String memberAmount;
    private String questionAmount;
    /**
     * The two state flags are primitives, so they read false until set and can never be null,
     * unlike the String fields.
     */
    private boolean followState;
    private boolean memberState;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setDescription(String description) { this.description = description; }
    public String getAnnouncement() { return announcement; }
    public void setAnnouncement(String announcement) { this.announcement = announcement; }
    public String getPublicity() { return publicity; }
    public void setPublicity(String publicity) { this.publicity = publicity; }
    public String getGroupSmallLogo() { return groupSmallLogo; }
    public void setGroupSmallLogo(String groupSmallLogo) { this.groupSmallLogo = groupSmallLogo; }
    public String getFeedAmount() { return feedAmount; }
    public void setFeedAmount(String feedAmount) { this.feedAmount = feedAmount; }
    public String getMemberAmount() { return memberAmount; }
    public void setMemberAmount(String memberAmount) { this.memberAmount = memberAmount; }
    public String getQuestionAmount() { return questionAmount; }
    public void setQuestionAmount(String questionAmount) { this.questionAmount = questionAmount; }
    /**
     * JavaBeans naming accepts both get and is prefixes for a boolean, so followState and
     * memberState are both readable properties despite the different prefixes.
     */
    public boolean getFollowState() { return followState; }
    public void setFollowState(boolean followState) { this.followState = followState; }
    public boolean isMemberState() { return memberState; }
    public void setMemberState(boolean memberState) { this.memberState = memberState; }
}
