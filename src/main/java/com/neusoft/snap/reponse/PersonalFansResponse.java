package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.vo.PersonalFansVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses result.colleagues. The list is recreated on each parse and keeps the items read before
 * any failure.
 */
public class PersonalFansResponse extends Response {

	private static final long serialVersionUID = 1L;
	private ArrayList<PersonalFansVO> list;

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		list = new ArrayList<PersonalFansVO>();
		try {
			JSONObject jb2 = json.getJSONObject("result");
			JSONArray jsonArray = jb2.getJSONArray("colleagues");
			for (int i = 0; i < jsonArray.length(); i++) {
				PersonalFansVO vo = new PersonalFansVO();
				JSONObject oj = (JSONObject) jsonArray.get(i);
				// The amount comes from the enclosing result, so every item carries the same
				// total.
				vo.setAmount(jb2.getString("amount"));
				vo.setAvatarUrl(oj.getString("avatarUrl"));
				vo.setDept(oj.getString("dept"));
				vo.setEmail(oj.getString("email"));
				vo.setGender(oj.getString("gender"));
				vo.setMobilephone(oj.getString("mobilephone"));
				vo.setPos(oj.getString("pos"));
				vo.setRelation(oj.getString("relation"));
				vo.setUserId(oj.getString("userId"));
				vo.setUserName(oj.getString("userName"));
				list.add(vo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<PersonalFansVO> returnList() {
		return list;
	}
}
