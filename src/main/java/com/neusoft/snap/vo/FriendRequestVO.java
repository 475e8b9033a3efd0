/*
 * Holds one friend request, made up of the other user's id and name, a confirm value, a time and a
 * message, and orders requests by time with the newest first.
 */
package com.neusoft.snap.vo;

public class FriendRequestVO implements Comparable<FriendRequestVO> {
    private String friendId;
    private String friendName;
    private String confirm;
    private String time;
    private String msg;

    /** Newest request first; paging goes on from the time of the last one shown. */
    @Override
    public int compareTo(FriendRequestVO other) {
        // The operands are swapped so a later time sorts first. Times compare as text, so the
        // order follows time only while all times share one format and width, e.g. "1700000000000"
        // before "1699999999999"; a null time is compared as "null".
        return String.valueOf(other.time).compareTo(String.valueOf(time));
    }

    public String getFriendId() { return friendId; }
    public void setFriendId(String friendId) { this.friendId = friendId; }
    public String getFriendName() { return friendName; }
    public void setFriendName(String friendName) { this.friendName = friendName; }
    public String getConfirm() { return confirm; }
    public void setConfirm(String confirm) { this.confirm = confirm; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
