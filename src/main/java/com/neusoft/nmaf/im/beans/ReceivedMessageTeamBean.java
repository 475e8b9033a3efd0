package com.neusoft.nmaf.im.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing fields changes the computed one and stops
 * earlier serialized instances from reading back.
 */
public class ReceivedMessageTeamBean implements Serializable {
	
	/**
	 * 会议ID
	 */
	public String meetingId;
	/**
	 * 会议名称
	 */
	public String meetingName;
	
	/**
	 * 操作类型
	 */
	public String operation;
	
	/**
	 * 主题
	 */
	public String theme;
	
	/**
	 * 用户ID
	 */
	public String userId;
	
	/**
	 * 用户名
	 */
	public String userName;
	
	/**
	 * 团队ID
	 */
	public String teamId;

	/**
	 * 团队成员ID列表
	 */
	public String members;
	
	/**
	 * 团队成员名称列表
	 */
	public String memberNames;
	
	/**
	 * 会议时间
	 */
	public long time;
	
	/**
	 * 创建时间
	 */
	public long createTime;
	
	/**
	 * 变更时间
	 */
	public long modifyTime;
	
	/**
	 * 会议状态
	 */
	public String meetingSwitch;
	
	/**
	 * 地点
	 */
	public String place;
	
	/**
	 * @所有成员String
	 */
	public String referUsers;
	
	/**
	 * 聊天
	 */
	public String chatroomMsg;
	
	/**
	 * 会议内容描述
	 */
	public String content;
}
