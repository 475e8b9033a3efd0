/*
 * Handles the group basic info reply requested by DiscussionGroupCallback. It stores the parsed
 * group list on the fragment and hands the collected group beans to the fragment on a new
 * background thread. It then posts every stored "groupId:beanId" entry to the unpushed-record
 * removal endpoint. Failure does nothing beyond the base handler.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

class GroupRecordCallback extends HttpResponseHandler {
	final DiscussionGroupCallback parent;
	
	GroupRecordCallback(DiscussionGroupCallback outer) {
		parent = outer;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		parent.chat.groupChatList = parent.chat.parseGroupList(response);

		// Started on its own thread, so handleGroupMessages can still be running when the post
		// below goes out.
		Thread loadGroupThread = new Thread(new LoadGroupRunnable(
				GroupRecordCallback.this));
		loadGroupThread.start();

		List list = new ArrayList();
		Set keys = parent.lastIds.keySet();
		String group;
		// Collects the lastIds values in key-set order: the loop body reads the next key and the
		// update clause then adds that key's value.
		for (Iterator iter = keys.iterator(); iter.hasNext(); list.add(parent.lastIds
				.get(group)))
			group = (String) iter.next();

		RequestParams params = new RequestParams();
		// e.g. entries "g1:m3" and "g2:m8" are sent as "g1:m3,g2:m8".
		params.put("groupLastRecordIds", StringUtils.join(list, ",",
				""));

		ImHelper.getHttpClient().post(ApiUrls.getRemoveUnpushedRecordUrl(),
				params, new NoOpCallback(GroupRecordCallback.this));
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
