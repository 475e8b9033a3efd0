/*
 * Parses a groups list reply into view objects and sorts each group into exactly one of three
 * buckets: administered, joined or other. Every group is also kept in one combined list in server
 * order. parseJson must run before the getters, which return null until then. Each call rebuilds
 * all four lists, and a malformed entry stops the loop, so the lists hold only the groups read
 * before it.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.vo.GroupsInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupsResponse extends Response{

	private static final long serialVersionUID = 1L;
	
	private List<GroupsInfoVO> mGroups = null;
	private List<GroupsInfoVO> mAdminGroups = null;
	private List<GroupsInfoVO> mMemberGroups = null;
	private List<GroupsInfoVO> mOtherGroups = null;

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		
		mGroups = new ArrayList<GroupsInfoVO>();
		mAdminGroups = new ArrayList<GroupsInfoVO>();
		mMemberGroups = new ArrayList<GroupsInfoVO>();
		mOtherGroups = new ArrayList<GroupsInfoVO>();
		try {
			JSONObject resultJson = json.getJSONObject("result");
			JSONArray groupsArray = resultJson.getJSONArray("groups");
			int len = groupsArray.length();
			for (int i = 0; i < len; i++) {
				GroupsInfoVO vo = new GroupsInfoVO();
				JSONObject groupJson = (JSONObject) groupsArray.get(i);
				String adminState =  groupJson.getString("adminState");
				vo.setAdminState(adminState);
				vo.setApplyState(groupJson.getString("applyState"));
				String owner = groupJson.getString("owner");
				vo.setOwner(owner);
				vo.setDescription(groupJson.getString("description"));
				vo.setFollowState(groupJson.getString("followState"));
				vo.setGroupId(groupJson.getString("groupId"));
				vo.setGroupSmallLogo(groupJson.getString("groupSmallLogo"));
				String memberState = groupJson.getString("memberState");
				vo.setMemberState(memberState);
				vo.setName(groupJson.getString("name"));
				vo.setPublicity(groupJson.getString("publicity"));
				// A group counts as administered if adminState is the string "true" or the
				// signed-in user's id equals owner. For example, adminState "false" with owner
				// equal to that id still lands here, and such a group is never also put in the
				// member list.
				if ("true".equals(adminState) || UserProfileManager.getInstance().
						getPersonalInfo().getUserId().equals(owner)) {
					// 管理的群组
					mAdminGroups.add(vo);
				} else {
					if ("true".equals(memberState)) {
						// 参与的群组
						mMemberGroups.add(vo);
					} else {
						// 申请的群组
						mOtherGroups.add(vo);
					}
				}
				// Added after bucketing, so the combined list keeps the array order and holds
				// every group that reached this point.
				mGroups.add(vo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @return 用户所在的全部群组
	 */
	public List<GroupsInfoVO> getAllGroups() {
		return mGroups;
	}

	/**
	 * 
	 * @return 用户所管理的群组
	 */
	public List<GroupsInfoVO> getAdminGroups() {
		return mAdminGroups;
	}
	
	/**
	 * 
	 * @return 用户参与的群组
	 */
	public List<GroupsInfoVO> getMemberGroups() {
		return mMemberGroups;
	}
	
	/**
	 * 
	 * @return 用户申请的群组
	 */
	public List<GroupsInfoVO> getOtherGroups() {
		return mOtherGroups;
	}

}
