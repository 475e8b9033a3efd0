/*
 * Parses a groups reply into one view object per group, rebuilding the list on each parseJson
 * call. An error stops the loop and keeps the groups read before it, and the getter returns null
 * only before any parse.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.vo.PersonalGroupVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalGroupResponse extends Response {
	private static final long serialVersionUID = 1L;
	private ArrayList<PersonalGroupVO> list;

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		list = new ArrayList<PersonalGroupVO>();
		try {
			JSONObject resultJson = json.getJSONObject("result");
			JSONArray jsonArray = resultJson.getJSONArray("groups");
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				PersonalGroupVO vo = new PersonalGroupVO();
				JSONObject groupJson = (JSONObject) jsonArray.get(i);
				// The result-level amount is copied into each group, so all entries share one
				// total.
				vo.setAmount(resultJson.getString("amount"));
				vo.setAdminState(groupJson.getString("adminState"));
				vo.setDescription(groupJson.getString("description"));
				vo.setFollowState(groupJson.getString("followState"));
				vo.setGroupId(groupJson.getString("groupId"));
				vo.setName(groupJson.getString("name"));
				vo.setGroupSmallLogo(groupJson.getString("groupSmallLogo"));
				vo.setOwner(groupJson.getString("owner"));
				vo.setPublicity(groupJson.getString("publicity"));
				// Unlike the other states, memberState is read as a boolean; a value other than a
				// JSON boolean or the string true or false throws and ends the loop.
				vo.setMemberState(groupJson.getBoolean("memberState"));
				list.add(vo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<PersonalGroupVO> getGroupVO() {
		return list;
	}
}
