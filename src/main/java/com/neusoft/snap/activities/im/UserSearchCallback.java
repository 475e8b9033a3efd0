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

/**
 * Handles one user search for keyword and fills the shared results list.
 */
class UserSearchCallback extends HttpResponseHandler {
	final IMSearchActivity activity;

	final String keyword;

	final List results;

	UserSearchCallback(IMSearchActivity imsearchactivity, String s, List list) {
		super();
		activity = imsearchactivity;
		keyword = s;
		results = list;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(int i, JSONObject jsonobject) {
		super.onSuccess(i, jsonobject);
		// ignore responses for a keyword that is no longer in the search box
		if (!StringUtils.isEqual(keyword, activity.searchEdit.getText()
				.toString()))
			return;
		// Cleared before parsing. If code is not "0", the list stays empty and the adapter is not
		// given new results; if parsing throws, the adapter is given the empty list.
		results.clear();
		try {
			if ("0".equals(jsonobject.getString("code"))) {
				JSONArray jsonarray = jsonobject.getJSONArray("users");
				Map map = new HashMap();
				for (int j = 0; j < jsonarray.length(); j++) {
					ReceivedMessageBodyBean receivedMessageBodyBean = new ReceivedMessageBodyBean();
					JSONObject jsonobject1 = (JSONObject) jsonarray.get(j);
					receivedMessageBodyBean.setUserId(jsonobject1.getString("id"));
					receivedMessageBodyBean.setName(jsonobject1.getString("name"));
					receivedMessageBodyBean.setType(jsonobject1.getString("type"));
					receivedMessageBodyBean.setDept("");
					receivedMessageBodyBean.setAvatar(jsonobject1
							.getString("avatar"));
					receivedMessageBodyBean.setNewMsgCtr(0);
					receivedMessageBodyBean.setOnline(jsonobject1.getInt("online"));
					// Keyed by userId followed by "user", so a repeated id keeps only its last
					// entry. HashMap order need not match server order.
					map.put((new StringBuilder(String.valueOf(receivedMessageBodyBean.getUserId())))
							.append("user").toString(), receivedMessageBodyBean);
				}

				// results receives Map.Entry objects, not beans.
				results.addAll(map.entrySet());
				activity.adapter.setItems(results);
				activity.loadMessages(activity, false);
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			activity.adapter.setItems(results);
			Toast.makeText(activity.getActivity(), "获取失败", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onFailure(Throwable throwable, String s) {
		// Shown on any failure, without the keyword check used on success.
		Toast.makeText(activity.getActivity(), "获取失败", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onFinish() {
	}
}
