/*
 * Sends like-feed, like-comment and add-comment requests as UTF-8 JSON bodies through
 * ApiClient.uploadMain, each with its own callback. The callbacks write the server code, and for
 * comments the new id, into the package-private statics resultCode and resultId. Each public
 * method rebuilds the shared static params object and returns resultCode as it stands when
 * uploadMain returns.
 */
package com.neusoft.snap.utils;

import android.content.Context;

import com.neusoft.nmaf.network.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentApi {
	
	private static JSONObject params;
	private static RequestParams requestParams;
	static String resultId;
	/**
	 * Set to "-1" by a callback's onFailure; it starts as null, so a caller sees null if no
	 * callback has written it yet.
	 */
	static String resultCode=null;
	
	
	/**
	 * @param feedId feed id
	 * @return resultCode code
	 */
	public static String likeFeed(Context context,String url,String feedId){
		params = new JSONObject();
		try {
			params.put("feedId", feedId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.uploadMain(context, url, toEntity(params), "application/json", new LikeFeedCallback());
		// Returns whatever the most recent callback wrote into resultCode by the time uploadMain
		// returns.
		return resultCode;
	}
	
	private static HttpEntity  toEntity(JSONObject params){
		HttpEntity entity = null;
		try {
			// The body is the JSON text encoded as UTF-8; a null entity is returned only if that
			// encoding is unsupported.
			entity = new StringEntity(params.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}
	
	/**
	 * @param commentId 评论ID
	 * @return resultCode code
	 */
	public static String likeComment(Context context,String url,String commentId){
		params = new JSONObject();
		try {
			params.put("commentId", commentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.uploadMain(context, url, toEntity(params), "application/json", new LikeCommentCallback());
		return resultCode;
	}
	
	
	/**
	 * @param commentedId  被评论Id
	 * @param content  评论内容
	 * @param commentedType  评论类型
	 * @return resultCode code
	 */
	public static String addComment(Context context,String url,String commentedId,String content,String commentedType){
		params = new JSONObject();
		try {
			params.put("commentedId", commentedId);
			params.put("content", content);
			params.put("commentedType", commentedType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.uploadMain(context, url, toEntity(params), "application/json", new AddCommentCallback());
		return resultCode;
	}
	
	
	private static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
		while ((bytesRead = input.read(buffer)) != -1) {
		    output.write(buffer, 0, bytesRead);
		}
	}
	
}
