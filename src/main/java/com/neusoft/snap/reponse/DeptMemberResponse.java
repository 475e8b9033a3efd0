/*
 * Parses a department's members from result.members into ContactsInfoVO objects and splits them
 * into two lists by adminState, while a third list holds every member in reply order. All three
 * lists are rebuilt on each parseJson call and are null before the first one.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.utils.CharacterParser;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @desc 部门成员信息Reponse解析工具类
 */
public class DeptMemberResponse extends Response {

	private static final long serialVersionUID = 1L;

	private List<ContactsInfoVO> mDeptMembers = null;

	private List<ContactsInfoVO> mDeptAdminMems = null;

	private List<ContactsInfoVO> mDeptOrdinaryMems = null;

	/**
	 * 解析部门人员Response
	 */
	public DeptMemberResponse() {
		super();
	}

	@Override
	public void parseJson(JSONObject jsonObject) {
		super.parseJson(jsonObject);
		mDeptMembers = new ArrayList<ContactsInfoVO>();
		mDeptAdminMems = new ArrayList<ContactsInfoVO>();
		mDeptOrdinaryMems = new ArrayList<ContactsInfoVO>();
		try {
			// 获取成员
			JSONArray array = jsonObject.getJSONObject("result").getJSONArray("members");
			// 解析参数存入到ContactsInfoVO
			for (int i = 0; i < array.length(); i++) {
				ContactsInfoVO mDeptMember = new ContactsInfoVO();
				JSONObject memberJson = (JSONObject) array.get(i);
				String userId = memberJson.getString("userId");
				mDeptMember.setUserId(userId);
				String userName = memberJson.getString("userName");
				mDeptMember.setUserName(userName);
				// 解析字母开头
				String selling = CharacterParser.getInstance().getSelling(userName);
				// A null or empty spelling from CharacterParser gives "#"; otherwise the first
				// letter is uppercased, e.g. a spelling starting with "l" gives "L", and the check
				// below sends any character outside A–Z to "#".
				String sortLetter = (selling != null && selling.length() > 0) ? selling.substring(0, 1).toUpperCase() : "#";

				if (sortLetter.matches("[A-Z]")) {
					mDeptMember.setSortLetters(sortLetter.toUpperCase());
				} else {
					mDeptMember.setSortLetters("#");
				}
				mDeptMember.setRelation(memberJson.getString("relation"));
				mDeptMember.setPos(memberJson.getString("pos"));
				mDeptMember.setMobilephone(memberJson.getString("mobilephone"));
				mDeptMember.setGender(memberJson.getString("gender"));
				mDeptMember.setEmail(memberJson.getString("email"));
				mDeptMember.setDeptInfos(memberJson.getString("deptInfos"));
                mDeptMember.setAvatarUrl(ApiUrls.getMiddleUserAvatarUrl(userId));
				// 是否是部门管理员
				boolean adminState = memberJson.getBoolean("adminState");
				mDeptMember.setAdminState(adminState);
				// 将adminState为true的放到部门管理员集合，否则放到普通成员中
				if (adminState) {
					mDeptAdminMems.add(mDeptMember);
				} else {
					mDeptOrdinaryMems.add(mDeptMember);
				}
				mDeptMembers.add(mDeptMember);
			}
		} catch (Exception e) {

			// Every key is read with a throwing getter, so one member missing a field ends
			// parsing; members before it stay in the lists.
			e.printStackTrace();
		}

	}

	public List<ContactsInfoVO> getDeptMembers() {
		return mDeptMembers;
	}

	public List<ContactsInfoVO> getDeptAdminMems() {
		return mDeptAdminMems;
	}

	public List<ContactsInfoVO> getDeptOrdinaryMems() {
		return mDeptOrdinaryMems;
	}

}
