/*
 * Holds four counts (feeds, followers, friends, groups) as Strings, so any arithmetic on them
 * needs parsing first, e.g. "12" to 12, and fails on null.
 */
package com.neusoft.snap.vo;

public class PersonalCountVO {
    private String feedAmount;
    private String followersAmount;
    private String friendsAmount;
    private String groupAmount;

    public String getFeedAmount() { return feedAmount; }
    public void setFeedAmount(String feedAmount) { this.feedAmount = feedAmount; }
    public String getFollowersAmount() { return followersAmount; }
    public void setFollowersAmount(String followersAmount) { this.followersAmount = followersAmount; }
    public String getFriendsAmount() { return friendsAmount; }
    public void setFriendsAmount(String friendsAmount) { this.friendsAmount = friendsAmount; }
    public String getGroupAmount() { return groupAmount; }
    public void setGroupAmount(String groupAmount) { this.groupAmount = groupAmount; }
}
