/*
 * On a reply whose numeric code is 0, parses the position list for queryType into
 * GetPositionActivity. It shows the list through a SelectableListAdapter with a null third
 * argument and installs the item listener that returns the tapped row. Other codes and request
 * failures leave the screen unchanged.
 */
package com.neusoft.snap.activities.feed;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.adapter.SelectableListAdapter;
import com.neusoft.snap.reponse.PositionResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取位置列表HTTP请求的结果回调
 */
class PositionListCallback extends HttpResponseHandler {
	
	final GetPositionActivity activity;
	final String queryType;
	
	PositionListCallback(GetPositionActivity activity, String queryType) {
		this.activity = activity;
		this.queryType = queryType;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			if (response.getInt("code") == 0) {
				activity.positionList = PositionResponse.getList(response, this.queryType);
				SelectableListAdapter adapter = new SelectableListAdapter(activity,
						activity.positionList, null);
				activity.positionListView.setAdapter(adapter);
				// The listener receives this callback so it can reach the activity and its
				// positionList.
				activity.positionListView.setOnItemClickListener(new PositionItemClickListener2(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
	}
}
