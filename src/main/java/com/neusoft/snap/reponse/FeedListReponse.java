/*
 * Parses a feed reply: code and msg become the response's result and message, and each element of
 * result.feeds becomes a FeedListVO filled from its top-level fields and its nested position,
 * image, scope and attachment objects. parseFeedVO builds the list in the list field, and
 * parseJson hands it to feedList only when the whole array parsed.
 */
package com.neusoft.snap.reponse;

import android.util.Log;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.vo.FeedListVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理返回的Json格式动态列表
 */
public class FeedListReponse extends Response {

	private static final long serialVersionUID = 1L;
	// 定义动态列表的集合
	private ArrayList<FeedListVO> feedList = new ArrayList<FeedListVO>();
	/**
	 * Working list for parseFeedVO, replaced on every call; after a failed parse it holds the
	 * feeds read before the error, while feedList keeps its earlier contents.
	 */
	ArrayList<FeedListVO> list = new ArrayList<FeedListVO>();

	@Override
	public void parseJson(JSONObject jsonObject) {
		super.parseJson(jsonObject);

		try {
			this.setResult(jsonObject.getString("code"));
			this.setMsg(jsonObject.getString("msg"));
			// The check runs on the serialized text: a reply containing "result":null skips the
			// feed parse, and feedList stays as it was, which is empty for a fresh object.
			if (jsonObject.toString().indexOf("\"result\":null") == -1){
				this.setFeedList(parseFeedVO(jsonObject.getJSONObject("result").getJSONArray("feeds")));
			}

		} catch (JSONException e) {
			// Any parse error is only logged; feedList then keeps its value from before the call.
			Log.e("--FeedListResponse.parseJson->", "动态分解异常", e);
		}
	}

	/**
	 * 解析动态VO
	 */
	private ArrayList<FeedListVO> parseFeedVO(JSONArray jsonArray) throws JSONException {
		JSONObject feedJson = null;
		list = new ArrayList<FeedListVO>();
		// A null or empty array returns an empty list.
		if (jsonArray != null && jsonArray.length() > 0) {

			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {

				FeedListVO vo = new FeedListVO();
				feedJson = jsonArray.getJSONObject(i);
				JSONObject positionTemp = feedJson.getJSONObject("position");
				// For a JSON null image, getString returns the text "null", which leaves imageTemp
				// null and skips the image fields below.
				String json = feedJson.getString("image");
				JSONObject imageTemp = null;
				if (!"null".equals(json)) {
					imageTemp = feedJson.getJSONObject("image");
				}

				JSONObject scopeTemp = feedJson.getJSONObject("scope");
				feedJson.getJSONObject("referUsers");
				// 通过解析后的数据来填充FeedListVO
				vo.setContent(feedJson.getString("content"));
				vo.setFeedId(feedJson.getString("feedId"));
				vo.setUserId(feedJson.getString("userId"));
				vo.setFeedType(feedJson.getString("feedType"));
				vo.setUserName(feedJson.getString("userName"));
				vo.setUserAvatarUrl(feedJson.getString("userAvatarUrl"));
				vo.setSupportFlag(feedJson.getString("supportFlag"));
				vo.setSupportAmount(feedJson.getString("supportAmount"));
				vo.setCommendType(feedJson.getString("commendType"));
				vo.setBestAnswer(feedJson.getString("bestAnswer"));
				vo.setCommentAmount(feedJson.getString("commentAmount"));
				vo.setFavoriteFlag(feedJson.getString("favoriteFlag"));
				vo.setResourceType(feedJson.getString("resourceType"));
				vo.setResourceId(feedJson.getString("resourceId"));
				vo.setCreateTime(feedJson.getString("createTime"));

				if (positionTemp != null) {
					vo.setLatitude(positionTemp.getString("latitude"));
					vo.setLongitude(positionTemp.getString("longitude"));
					vo.setPositionDes(positionTemp.getString("positionDes"));
				}

				//附件
				if(!feedJson.isNull("attachment")){
					vo.setAttachment(feedJson.getJSONObject("attachment").getString("attachmentName"));
				}
				//图片
				if (imageTemp != null) {
					vo.setImageId(imageTemp.getString("imageId"));
					vo.setImageHeight(imageTemp.getString("imageHeight"));
					vo.setImageWidth(imageTemp.getString("imageWidth"));
					vo.setImageUrl(imageTemp.getString("imageUrl"));
					vo.setMthumbnailUrl(imageTemp.getString("mthumbnailUrl"));
					vo.setMthumbnailHeight(imageTemp.getString("mthumbnailHeight"));
					vo.setMthumbnailWidth(imageTemp.getString("mthumbnailWidth"));
				}
				//发布范围
				if (scopeTemp != null) {
					vo.setScopeName(scopeTemp.getString("scopeName"));
					vo.setScopeId(scopeTemp.getString("scopeId"));
					vo.setScopeType(scopeTemp.getString("scopeType"));
				}

				// 并且将vo赋值到集合中
				list.add(vo);
			}
		}
		return list;
	}

	/**
	 * 动态集合
	 * 
	 * @return feedList
	 */
	public ArrayList<FeedListVO> getFeedList() {
		return feedList;
	}

	/**
	 * 设置动态集合
	 * 
	 * @param feedList
	 */
	public void setFeedList(ArrayList<FeedListVO> feedList) {
		this.feedList = feedList;
	}

}
