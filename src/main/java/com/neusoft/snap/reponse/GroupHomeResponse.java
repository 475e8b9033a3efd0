/*
 * Parses a group home reply into one GroupHomeVO. When code is "0" the VO is filled from the
 * fields of result; any other code leaves getVO returning null.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.vo.GroupHomeVO;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupHomeResponse extends Response {

	private GroupHomeVO vo = null;

	/**
	 * 解析圈子主页
	 */
	public GroupHomeResponse() {
		super();
	}

	@Override
	public void parseJson(JSONObject jsonObject) {
		super.parseJson(jsonObject);
		try {
			// The VO is created before the code is read, so a reply without "code", or with a
			// missing field under result, leaves a non-null VO that is empty or partly filled.
			vo = new GroupHomeVO();

			if ("0".equals(jsonObject.getString("code"))) {

				// 获取圈子主页数据
				JSONObject array = jsonObject.getJSONObject("result");
				
				// 圈子小Logo
				String groupSmallLogo = array.getString("groupSmallLogo");
				vo.setGroupSmallLogo(groupSmallLogo);

				// 成员数量
				String memberAmount = array.getString("memberAmount");
				vo.setMemberAmount(memberAmount);

				// 问题数量
				String questionAmount = array.getString("questionAmount");
				vo.setQuestionAmount(questionAmount);

				// 动态数量
				String feedAmount = array.getString("feedAmount");
				vo.setFeedAmount(feedAmount);

				// 描述信息
				String description = array.getString("description");
				vo.setDescription(description);

				// 圈子名称
				String name = array.getString("name");
				vo.setName(name);

				// 圈子隐私状态
				String publicity = array.getString("publicity");
				vo.setPublicity(publicity);

				// 公告
				String announcement = array.getString("announcement");
				vo.setAnnouncement(announcement);

				// 是否已是圈子成员
				boolean memberState = array.getBoolean("memberState");
				vo.setMemberState(memberState);

				// 是否已关注圈子
				boolean followState = array.getBoolean("followState");
				vo.setFollowState(followState);

			} else {
				vo = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * 获取圈子主页vo
	 * 
	 * @return vo VO
	 * 
	 */
	public GroupHomeVO getVO() {
		return vo;
	}

}
