/*
 * One discussion as Gson fills it by field name. bodyParameter is kept as raw json text and has to
 * be parsed again, as TeamDiscussContentResponse, to get the text and images.
 */
package com.neusoft.snap.reponse.team.inner;

import java.util.List;

public class TeamDiscussDetail {
    // 讨论id
    public String id;
    // 内容（TeamDiscussContentResponse 的 json）
    public String bodyParameter;
    // 发言时间
    public long createTime;
    // 发言人
    public String sourceUserId;
    public String sourceUserName;
    public String sourceUserCompany;
    public String sourceUserDept;
    public String sourceUserPosition;
    // 人气数量
    public int likeCount;
    // 评论数量
    public int commentCount;
    // 是否已经点过赞
    public boolean likeStatus;
    // 评论
    public List<TeamDiscussComment> comments;
}
