/*
 * Exposes a meeting's discussion and team ids, name, theme, place, time, creation time, a
 * userName, a switch value, and member ids and names. It has only getters and the default
 * constructor, so its fields can be filled only by code that writes private fields directly, such
 * as reflection.
 */
package com.neusoft.snap.vo;

import java.util.List;

public class MeetingVO {
    private String discussionId;
    private String teamId;
    private String meetingName;
    private String theme;
    private String place;
    private String time;
    private String createTime;
    private String userName;
    private String meetingSwitch;
    private List<String> members;
    private List<String> memberNames;

    public String getDiscussionId() { return discussionId; }
    public String getTeamId() { return teamId; }
    public String getMeetingName() { return meetingName; }
    public String getTheme() { return theme; }
    public String getPlace() { return place; }
    public String getTime() { return time; }
    public String getCreateTime() { return createTime; }
    public String getUserName() { return userName; }
    public String getMeetingSwitch() { return meetingSwitch; }
    /**
     * Returns the list it holds rather than a copy, so a caller that modifies it changes this
     * object. members and memberNames are separate lists, and nothing here keeps them the same
     * length.
     */
    public List<String> getMembers() { return members; }
    public List<String> getMemberNames() { return memberNames; }
}
