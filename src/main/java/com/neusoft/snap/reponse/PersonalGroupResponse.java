package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.vo.PersonalGroupVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses result.groups. The list is rebuilt on each parse and keeps the entries read before a
 * failure.
 */
public class PersonalGroupResponse extends Response {
	private static final long serialVersionUID = 1L;
	private ArrayList<PersonalGroupVO> list;

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		list = new ArrayList<PersonalGroupVO>();
		try {
			JSONObject jb2 = json.getJSONObject("result");
			JSONArray jsonArray = jb2.getJSONArray("groups");
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				PersonalGroupVO vo = new PersonalGroupVO();
				JSONObject oj = (JSONObject) jsonArray.get(i);
				vo.setAmount(jb2.getString("amount"));
				vo.setAdminState(oj.getString("adminState"));
				vo.setDescription(oj.getString("description"));
				vo.setFollowState(oj.getString("followState"));
				vo.setGroupId(oj.getString("groupId"));
				vo.setName(oj.getString("name"));
				vo.setGroupSmallLogo(oj.getString("groupSmallLogo"));
				vo.setOwner(oj.getString("owner"));
				vo.setPublicity(oj.getString("publicity"));
				// memberState is read here as a JSON boolean, not a string.
				vo.setMemberState(oj.getBoolean("memberState"));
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
