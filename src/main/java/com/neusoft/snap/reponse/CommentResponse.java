/*
 * Turns the comment array of a reply into CommentVO objects, which the caller reads through the
 * getter after parseJson.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.vo.CommentVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comments of a feed or task, read from result.comments. A bad entry ends the list there.
 */
public class CommentResponse extends Response {

	private static final long serialVersionUID = 1L;

	/**
	 * Never null. parseJson appends to it without clearing, so parsing twice doubles the entries.
	 */
	private List<CommentVO> mCommentVOs = new ArrayList<CommentVO>();

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		try {
			JSONArray array = json.getJSONObject("result").getJSONArray("comments");
			// Each field is read with getString, which throws on a missing key. The catch then
			// keeps the entries already added and drops the rest, and a missing result or comments
			// leaves the list empty.
			for (int i = 0; i < array.length(); i++) {
				JSONObject commentJson = array.getJSONObject(i);
				CommentVO vo = new CommentVO();
				vo.setCommentId(commentJson.getString("commentId"));
				vo.setUserId(commentJson.getString("userId"));
				vo.setUserName(commentJson.getString("userName"));
				vo.setUserAvatar(commentJson.getString("userAvatar"));
				vo.setContent(commentJson.getString("content"));
				vo.setCommentTime(commentJson.getString("commentTime"));
				mCommentVOs.add(vo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<CommentVO> getmCommentVOs() {
		return mCommentVOs;
	}
}
