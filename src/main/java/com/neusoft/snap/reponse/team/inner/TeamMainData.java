/*
 * Summary of one team with its counts and latest feeds, filled by Gson as an item of
 * TeamMainResponse.data.
 */
package com.neusoft.snap.reponse.team.inner;

import java.util.List;

public class TeamMainData {
    // 圈子名称
    public String teamName;
    // 圈主ID
    public String creatorId;
    // 圈子头像
    public String avatar;
    // 圈中人数
    public int memberCount;
    // 文件数
    public int fileCount;
    // 最新发言
    public List<TeamMainFeed> feeds;
}
