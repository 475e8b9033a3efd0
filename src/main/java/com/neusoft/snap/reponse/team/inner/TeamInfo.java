package com.neusoft.snap.reponse.team.inner;

import java.io.Serializable;
import java.util.List;

public class TeamInfo implements Serializable {
    // 圈子ID
    public String teamId;
    // 圈子名称
    public String teamName;
    // 圈子简介
    public String introduce;
    // 圈子头像
    public String avatar;
    // 圈中人数
    public int memberCount;
    // 圈主ID
    public String creatorId;
    // 圈主名称
    public String creatorName;
    // 群组类型
    public String type;
    // 管理员id
    public List<String> adminUserIds;
    // 圈子成员
    public List<TeamInfoMember> members;
    // 消息免打扰
    public int notifyStatus;
    // 消息置顶
    public int messageTop;
}
