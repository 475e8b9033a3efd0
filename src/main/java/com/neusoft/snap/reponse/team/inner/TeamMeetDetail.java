/*
 * Meeting detail. Unlike TeamDiscussDetail, bodyParameter here is parsed by Gson straight into a
 * TeamMeetContent object.
 */
package com.neusoft.snap.reponse.team.inner;

import com.neusoft.snap.reponse.TeamMeetContent;

import java.util.List;

public class TeamMeetDetail {
    // 会议内容
    public TeamMeetContent bodyParameter;
    // 人气数量
    public int likeCount;
    // 评论数量
    public int commentCount;
    // 是否已经点过赞
    public boolean likeStatus;
    // 评论
    public List<TeamDiscussComment> comments;
}
