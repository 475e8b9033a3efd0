/*
 * Parses a personal statistics reply into one counts object holding feed, follower, friend and
 * group amounts, all kept as strings. The object is created before any key is read, so after a
 * missing key the getter returns a partly filled object. It is null only before parseJson runs.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.vo.PersonalCountVO;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCountResponse extends Response {
	private PersonalCountVO mPersonalCountVO;

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		try {
			mPersonalCountVO = new PersonalCountVO();
			JSONObject resultJson = json.getJSONObject("result");
			mPersonalCountVO.setFeedAmount(resultJson.getString("feedAmount"));
			mPersonalCountVO.setFollowersAmount(resultJson.getString("followersAmount"));
			mPersonalCountVO.setFriendsAmount(resultJson.getString("friendsAmount"));
			mPersonalCountVO.setGroupAmount(resultJson.getString("groupAmount"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public PersonalCountVO getPersonCountVO() {
		return mPersonalCountVO;
	}
}
