/*
 * Parses a colleague list reply into one view object per entry. The list is recreated on every
 * parseJson call, so results never accumulate across calls. A missing key stops the loop and
 * leaves the colleagues read so far.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.vo.PersonalFansVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFansResponse extends Response {

	private static final long serialVersionUID = 1L;
	private ArrayList<PersonalFansVO> list;

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		list = new ArrayList<PersonalFansVO>();
		try {
			JSONObject resultJson = json.getJSONObject("result");
			JSONArray jsonArray = resultJson.getJSONArray("colleagues");
			for (int i = 0; i < jsonArray.length(); i++) {
				PersonalFansVO vo = new PersonalFansVO();
				JSONObject colleagueJson = (JSONObject) jsonArray.get(i);
				// amount comes from the result object, not the entry, so every object carries the
				// same total; for an empty colleagues array it is never read.
				vo.setAmount(resultJson.getString("amount"));
				vo.setAvatarUrl(colleagueJson.getString("avatarUrl"));
				vo.setDept(colleagueJson.getString("dept"));
				vo.setEmail(colleagueJson.getString("email"));
				vo.setGender(colleagueJson.getString("gender"));
				vo.setMobilephone(colleagueJson.getString("mobilephone"));
				vo.setPos(colleagueJson.getString("pos"));
				vo.setRelation(colleagueJson.getString("relation"));
				vo.setUserId(colleagueJson.getString("userId"));
				vo.setUserName(colleagueJson.getString("userName"));
				list.add(vo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null before parseJson runs; afterwards a list, possibly empty.
	 */
	public ArrayList<PersonalFansVO> returnList() {
		return list;
	}
}
