package com.neusoft.snap.reponse.team.inner;

import java.io.Serializable;

public class TeamMainFeed  implements Serializable {
    // 发言id
    public String id;
    // 发言类型
    public String feedType;
    // 发言人用户id
    public String sourceUserId;
    // 标题参数
    public String titleParameter;
    // 该流言发布地点
    public String place;
    // 内容参数
    public String bodyParameter;
    // 人气数量
    public int likeCount;
    // 评论数量
    public int commentCount;
    // 发言时间
    public String createTime;
    // 用户名
    public String sourceUserName;
    // 该用户公司
    public String sourceUserCompany;
    // 该用户部门
    public String sourceUserDept;
    // 用户职位
    public String sourceUserPosition;
    // 是否已经点过赞：true：点赞；false:未点赞
    public boolean likeStatus;
}
