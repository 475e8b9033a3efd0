/*
 * One comment, used in discussion and meeting details and in TeamCommentResponse.
 */
package com.neusoft.snap.reponse.team.inner;

public class TeamDiscussComment {
    // 评论人id
    public String commenter;
    // 评论人名称
    public String commenterName;
    // 评论内容
    public String content;
    // 评论时间
    public long time;
}
