/*
 * Parses result.members of a group reply into GroupMemberVO objects, one per array element in
 * reply order, giving each an index letter derived from the pinyin of its userName. The list is
 * rebuilt on every parseJson call and is null before the first.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.vo.GroupMemberVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理圈子成员解析
 */
public class GroupMemberResponse extends Response {
	
	private static final long serialVersionUID = 1L;

	private List<GroupMemberVO> mGroupMembers = null;

	/**
	 * 解析圈子成员Response
	 */
	public GroupMemberResponse() {
		super();
	}

	@Override
	public void parseJson(JSONObject jsonObject) {
		super.parseJson(jsonObject);

		mGroupMembers = new ArrayList<GroupMemberVO>();

		try {

			// 获取成员数据
			JSONArray array = jsonObject.getJSONObject("result")
					.getJSONArray("members");
			int length = array.length();
			for (int i = 0; i < length; i++) {

				GroupMemberVO mGroupMember = new GroupMemberVO();

				JSONObject memberJson = (JSONObject) array.get(i);

				// 手机号
				String mobilephone = memberJson.getString("mobilephone");
				mGroupMember.setMobilephone(mobilephone);

				// email
				String email = memberJson.getString("email");
				mGroupMember.setEmail(email);

				// 头像Url
				String avatarUrl = memberJson.getString("avatarUrl");
				mGroupMember.setAvatarUrl(avatarUrl);

				// userId
				String userId = memberJson.getString("userId");
				mGroupMember.setUserId(userId);

				// relation
				String relation = memberJson.getString("relation");
				mGroupMember.setRelation(relation);

				// 角色
				String role = memberJson.getString("role");
				mGroupMember.setRole(role);

				// 性别
				String gender = memberJson.getString("gender");
				mGroupMember.setGender(gender);

				// userName
				String userName = memberJson.getString("userName");
				mGroupMember.setUserName(userName);

				// 解析字母开头
				String mSortKey = memberJson.getString("userName");
				String sortPinyin = PinyinUtils.toPinyin(mSortKey);
				// An empty pinyin gives "#"; otherwise the first character is uppercased, e.g.
				// "w..." becomes "W", and the check below maps anything outside A–Z, such as a
				// leading digit, to "#".
				String sortLetter = sortPinyin.length() > 0 ? sortPinyin
						.substring(0, 1).toUpperCase() : "#";

				if (sortLetter.matches("[A-Z]")) {
					mGroupMember.setSortLetters(sortLetter
							.toUpperCase(Locale.CHINESE));
				} else {
					mGroupMember.setSortLetters("#");
				}

				// 部门
				String dept = memberJson.getString("dept");
				mGroupMember.setDept(dept);

				// pos
				String pos = memberJson.getString("pos");
				mGroupMember.setPos(pos);

				// 将用户信息放入集合内
				mGroupMembers.add(mGroupMember);
			}
		} catch (JSONException e) {
			// Every field uses a throwing getter, so a member missing any key ends parsing;
			// members before it stay in the list.
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @desc 获取集合
	 * @return
	 */
	public List<GroupMemberVO> getGroupMembers() {
		return mGroupMembers;
	}

}
