/*
 * Handles the recent messages reply. Each element of "data" is parsed into a body bean and
 * appended to the shared list, and a new thread then passes that list to handleSingleMessages.
 * After success with any code, and after failure, the fragment calls requestRemoteChats, so that
 * step runs even when this one yields nothing.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.MessageParser;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 加载与上次联系人的消息
class MessageListCallback extends HttpResponseHandler {
	final ImFragment chat;
	final List messages;

	MessageListCallback(ImFragment outer, List messages) {
		chat = outer;
		this.messages = messages;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		if ("0".equals(JsonUtils.getString(response, "code"))) {
			JSONArray recentChatArray = JsonUtils.getJSONArray(response, "data");
			// A malformed element is printed and skipped.
			for (int i = 0; i < recentChatArray.length(); i++) {
				try {
					ReceivedMessageBodyBean data = new ReceivedMessageBodyBean();
					ReceivedMessageBaseBean base = new ReceivedMessageBaseBean();
					MessageParser.parseBody(data, base, (JSONObject) recentChatArray.get(i));
					messages.add(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Started only for code "0", and only after the list is fully filled.
			new Thread(new LoadMessagesRunnable(MessageListCallback.this)).start();
		}
		chat.requestRemoteChats();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		chat.requestRemoteChats();
	}
}
