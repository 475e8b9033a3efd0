/*
 * Parses a feed list reply into per-feed view objects: parseJson records code and msg, then hands
 * the feeds array to parseFeedVO, whose result replaces the stored list. parseFeedVO throws
 * instead of catching, so one bad feed discards the whole batch and the previous list, null at
 * first, is kept. An empty feeds array sets the list to null.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.vo.PersonalDtVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDtResponse extends Response {

	private static final long serialVersionUID = 1L;
	private ArrayList<PersonalDtVO> feedList;

	public PersonalDtResponse() {}
	
	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		try {
			// The top-level code is stored as the result and msg as the message before the feeds
			// are read, so both survive a bad feeds array.
			setResult(json.getString("code"));
			setMsg(json.getString("msg"));
			JSONObject resultJson = json.getJSONObject("result");
			JSONArray feedArray = resultJson.getJSONArray("feeds");
			setFeedList(parseFeedVO(feedArray));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null, not an empty list, when the array is null or empty; otherwise it returns one
	 * object per element in array order.
	 */
	private ArrayList<PersonalDtVO> parseFeedVO(JSONArray feedArray) throws JSONException {
		ArrayList<PersonalDtVO> dtList = null;
		if (feedArray != null && feedArray.length() > 0) {
			dtList = new ArrayList<PersonalDtVO>();
			int len = feedArray.length();
			for (int i = 0; i < len; i++) {
				PersonalDtVO dt = new PersonalDtVO();
				JSONObject feedJson = feedArray.getJSONObject(i);
				// Position and scope are optional for each feed; a missing one leaves those fields
				// unset.
				JSONObject locaJson = feedJson.optJSONObject("position");
				JSONObject scopeJson = feedJson.optJSONObject("scope");
				// 仅校验 referUsers 存在，缺失时抛出 JSONException
				feedJson.getJSONObject("referUsers");
				
				dt.setContent(feedJson.getString("content"));
				dt.setFeedId(feedJson.getString("feedId"));
				dt.setUserId(feedJson.getString("userId"));
				dt.setFeedType(feedJson.getString("feedType"));
				dt.setUserName(feedJson.getString("userName"));
				dt.setUserAvatarUrl(feedJson.getString("userAvatarUrl"));
				dt.setSupportFlag(feedJson.getString("supportFlag"));
				dt.setSupportAmount(feedJson.getString("supportAmount"));
				dt.setCommentAmount(feedJson.getString("commentAmount"));
				dt.setFavoriteFlag(feedJson.getString("favoriteFlag"));
				dt.setResourceType(feedJson.getString("resourceType"));
				dt.setResourceId(feedJson.getString("resourceId"));
				dt.setAttachment(feedJson.getString("attachment"));
				dt.setCreateTime(feedJson.getString("createTime"));
				
				// Location fields are all-or-nothing per object: when position is present, each of
				// its three keys is required and a missing one throws.
				if (locaJson != null) {
					dt.setLatitude(locaJson.getString("latitude"));
					dt.setLongitude(locaJson.getString("longitude"));
					dt.setPositionDes(locaJson.getString("positionDes"));
				}
				if (scopeJson != null) {
					dt.setScopeName(scopeJson.getString("scopeName"));
					dt.setScopeId(scopeJson.getString("scopeId"));
					dt.setScopeType(scopeJson.getString("scopeType"));
				}
				dtList.add(dt);
			}
		}
		return dtList;
	}

	public ArrayList<PersonalDtVO> getFeedList() {
		return feedList;
	}

	public void setFeedList(ArrayList<PersonalDtVO> feedList) {
		this.feedList = feedList;
	}
}
