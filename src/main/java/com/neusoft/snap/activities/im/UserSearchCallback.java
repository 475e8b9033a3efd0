/*
 * Turns a user-search HTTP reply into result rows for the search activity, one row per user id. It
 * keeps the keyword the request was made for and ignores any reply that no longer matches the
 * search box, so a slower older reply cannot overwrite newer results. The results list passed in
 * is filled in place.
 */
package com.neusoft.snap.activities.im;

import android.widget.Toast;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserSearchCallback extends HttpResponseHandler {
	final IMSearchActivity activity;

	final String keyword;

	final List results;

	UserSearchCallback(IMSearchActivity searchActivity, String query, List list) {
		super();
		activity = searchActivity;
		keyword = query;
		results = list;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		// ignore responses for a keyword that is no longer in the search box
		if (!StringUtils.isEqual(keyword, activity.searchEdit.getText()
				.toString()))
			return;
		// Cleared before parsing. If code is not "0", the list stays empty and the adapter is not
		// given new results; if parsing throws, the adapter is given the empty list.
		results.clear();
		try {
			if ("0".equals(response.getString("code"))) {
				JSONArray users = response.getJSONArray("users");
				// Keys are the user id followed by "user", so a repeated id keeps only its last
				// entry: two rows for id 7 give one key, "7user".
				Map map = new HashMap();
				for (int j = 0; j < users.length(); j++) {
					ReceivedMessageBodyBean receivedMessageBodyBean = new ReceivedMessageBodyBean();
					JSONObject user = (JSONObject) users.get(j);
					receivedMessageBodyBean.setUserId(user.getString("id"));
					receivedMessageBodyBean.setName(user.getString("name"));
					receivedMessageBodyBean.setType(user.getString("type"));
					// Department and unread count are set to empty and 0 rather than read from the
					// reply.
					receivedMessageBodyBean.setDept("");
					receivedMessageBodyBean.setAvatar(user
							.getString("avatar"));
					receivedMessageBodyBean.setNewMsgCtr(0);
					receivedMessageBodyBean.setOnline(user.getInt("online"));
					map.put((new StringBuilder(String.valueOf(receivedMessageBodyBean.getUserId())))
							.append("user").toString(), receivedMessageBodyBean);
				}

				// The list receives Map.Entry objects, not beans, in HashMap iteration order,
				// which need not match the order in the reply.
				results.addAll(map.entrySet());
				activity.adapter.setItems(results);
				// loadMessages runs with false only after a successful parse with code "0".
				activity.loadMessages(activity, false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.adapter.setItems(results);
			Toast.makeText(activity.getActivity(), "获取失败", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onFailure(Throwable throwable, String content) {
		// HTTP failures show the same short toast as parse errors, but leave the results list and
		// adapter untouched.
		Toast.makeText(activity.getActivity(), "获取失败", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onFinish() {
	}
}
