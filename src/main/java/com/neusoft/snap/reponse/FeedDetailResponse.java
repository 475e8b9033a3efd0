/*
 * Builds one FeedDetailVO from a feed detail reply. The base class reads its part first, then the
 * feed object is copied field by field into the VO.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.vo.FeedDetailVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One feed read from result.feed, shaped like an item of FeedListReponse plus the adopted
 * answer (bestAnswer: commentId, userName, commentTime, content). Missing parts stay null.
 */
public class FeedDetailResponse extends Response {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until a whole feed has been read, so callers must check it for null.
	 */
	private FeedDetailVO mFeedDetailVO;

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		try {
			JSONObject feed = json.getJSONObject("result").getJSONObject("feed");
			FeedDetailVO vo = new FeedDetailVO();
			// These keys are required. A missing one throws, and since the VO is stored only at
			// the end, the reply then yields no detail at all.
			vo.setFeedId(feed.getString("feedId"));
			vo.setFeedType(feed.getString("feedType"));
			vo.setUserId(feed.getString("userId"));
			vo.setUserName(feed.getString("userName"));
			vo.setContent(feed.getString("content"));
			vo.setCreateTime(feed.getString("createTime"));
			vo.setCommendType(feed.getString("commendType"));
			vo.setSupportFlag(feed.getString("supportFlag"));
			vo.setSupportAmount(feed.getString("supportAmount"));
			vo.setCommentAmount(feed.getString("commentAmount"));
			vo.setFavoriteFlag(feed.getString("favoriteFlag"));
			vo.setResourceId(feed.getString("resourceId"));
			vo.setResourceType(feed.getString("resourceType"));
			// isNull is true both for an absent key and for a JSON null, so each optional block is
			// skipped in either case. Once a block is present, every key inside it is required,
			// and a missing one discards the whole feed.
			if (!feed.isNull("position")) {
				JSONObject position = feed.getJSONObject("position");
				vo.setLatitude(position.getString("latitude"));
				vo.setLongitude(position.getString("longitude"));
				vo.setPositionDes(position.getString("positionDes"));
			}
			if (!feed.isNull("scope")) {
				vo.setScopeName(feed.getJSONObject("scope").getString("scopeName"));
			}
			if (!feed.isNull("image")) {
				JSONObject image = feed.getJSONObject("image");
				vo.setImageUrl(image.getString("imageUrl"));
				vo.setMthumbnailUrl(image.getString("mthumbnailUrl"));
			}
			if (!feed.isNull("attachment")) {
				vo.setAttachmentName(feed.getJSONObject("attachment").getString("attachmentName"));
			}
			if (!feed.isNull("bestAnswer")) {
				JSONObject best = feed.getJSONObject("bestAnswer");
				vo.setBestAnswerId(best.getString("commentId"));
				vo.setBestUserName(best.getString("userName"));
				vo.setBestAnswerTime(best.getString("commentTime"));
				vo.setBestContent(best.getString("content"));
			}
			mFeedDetailVO = vo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public FeedDetailVO getmFeedDetailVO() {
		return mFeedDetailVO;
	}
}
