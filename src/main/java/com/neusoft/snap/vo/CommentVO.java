/*
 * Holds one comment as strings: its id, the commenting user's id, name and avatar, the text and
 * the time. Because the time is a string, any parsing or ordering by time happens in the code that
 * reads it.
 */
package com.neusoft.snap.vo;

public class CommentVO {
    private String commentId;
    private String userId;
    private String userName;
    private String userAvatar;
    private String content;
    private String commentTime;

    public String getCommentId() { return commentId; }
    public void setCommentId(String commentId) { this.commentId = commentId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserAvatar() { return userAvatar; }
    public void setUserAvatar(String userAvatar) { this.userAvatar = userAvatar; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCommentTime() { return commentTime; }
    public void setCommentTime(String commentTime) { this.commentTime = commentTime; }
}
