/*
 * Handles the discussion group list reply. Each element of "data" is parsed into a body bean, and
 * its group id goes into the shared id set and its bean into the shared list. The list is then
 * sorted, and for each group id an "id:beanId" entry is stored in lastIds. A group basic info
 * request for all collected ids follows, and GroupRecordCallback handles its reply. The fragment
 * reloads its recent chats after success with any code and after failure.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.MessageParser;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.JsonUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 讨论组
class DiscussionGroupCallback extends HttpResponseHandler {
	final ImFragment chat;
	final Set groupIds;
	final List groups;
	final Map lastIds;
	DiscussionGroupCallback(ImFragment outer, Set groupIds, List groups, Map lastIds) {
		chat = outer;
		this.groupIds = groupIds;
		this.groups = groups;
		this.lastIds = lastIds;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		if ("0".equals(JsonUtils.getString(response, "code"))) {
			JSONArray discussionGroups = JsonUtils.getJSONArray(response, "data");
			// A malformed element is printed and skipped; the rest still load.
			for (int i = 0; i < discussionGroups.length(); i++) {
				try {
					ReceivedMessageBodyBean group = new ReceivedMessageBodyBean();
					ReceivedMessageBaseBean base = new ReceivedMessageBaseBean();
					MessageParser.parseBody(group, base, (JSONObject) discussionGroups.get(i));
					groupIds.add(group.getDiscussionGroupId());
					groups.add(group);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Sorted by the beans' natural order; if two beans share a group id, the one later in
			// that order wins in lastIds.
			Collections.sort(groups);
			String key;
			String lastId;
			String entry;
			for (Object group : groups) {
				key = ((ReceivedMessageBodyBean) group).getDiscussionGroupId();
				lastId = ((ReceivedMessageBodyBean) group).getId();
				// e.g. group id "g7" with bean id "m9" is stored under "g7" as "g7:m9".
				entry = key + ":" + lastId;
				lastIds.put(key, entry);
			}

			RequestParams params = new RequestParams();
			// Ids are comma-joined in set iteration order, e.g. {"a","b"} becomes "a,b".
			params.put("groupList", StringUtils.join(groupIds, ",", ""));
			ImHelper.getHttpClient().get(ApiUrls.getGroupBasicUrl(), params, new GroupRecordCallback(this));
		}
		// Runs on every success reply, including one whose code is not "0".
		chat.reloadRecentChats();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		chat.reloadRecentChats();
	}
}
