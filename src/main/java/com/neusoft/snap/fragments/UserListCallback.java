/*
 * Handles a user search reply, showing loading at the start and hiding it at the finish. If the
 * search box still holds this request's key, the shared users list is refilled with the returned
 * users and given to the recent chat adapter, and the fragment then re-sorts. A failure shows a
 * toast.
 */
package com.neusoft.snap.fragments;

import android.widget.Toast;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserListCallback extends HttpResponseHandler {
	final ImFragment chat;
	final String key;
	final List users;
	UserListCallback(ImFragment outer, String key, List users) {
		chat = outer;
		this.key = key;
		this.users = users;
	}

	@Override
	public void onStart() {
        chat.showLoading();
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		// A reply for older search text is dropped, so a slow earlier request cannot replace newer
		// results.
		if(StringUtils.isEqual(key, chat.searchEdit.getText().toString())) {
			// Cleared before the code check, so a non-"0" code or a parse error leaves the list
			// empty.
			users.clear();
			try {
				// A missing field anywhere throws JSONException, which is printed and skips the
				// rest.
				if ("0".equals(response.getString("code"))) {
					JSONArray userArray = response.getJSONArray("users");
					Map<String, ReceivedMessageBodyBean> tempUsers = new LinkedHashMap<String, ReceivedMessageBodyBean>();
					ReceivedMessageBodyBean bean;
					for(int i = 0; i < userArray.length(); i ++) {
						bean = new ReceivedMessageBodyBean();
						JSONObject user = (JSONObject) userArray.get(i);
						bean.setUserId(user.getString("id"));
						bean.setName(user.getString("name"));
						bean.setType(user.getString("type"));
						// Search results always get a blank department and a zero new-message
						// counter.
						bean.setDept("");
						bean.setAvatar(user.getString("avatar"));
						bean.setNewMsgCtr(0);
						bean.setOnline(user.getInt("online"));
						// Keyed by user id plus "user", e.g. id "7" gives "7user"; a repeated id
						// keeps its first position but holds the later bean.
						tempUsers.put(bean.getUserId() + "user", bean);
					}
					// Map entries are added, as the adapter takes them, in the order of the reply.
					users.addAll(tempUsers.entrySet());
					ImFragment.recentChatAdapter.setItems(users);
					chat.sort(false);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
        Toast.makeText(chat.getActivity(), "获取失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish() {
        chat.hideLoading();
	}

}
