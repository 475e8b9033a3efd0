/*
 * Serves the position picker used when publishing a feed. A reply whose numeric code is 0 fills
 * GetTrendsPositionActivity's positionList for queryType and shows it through a
 * SelectableListAdapter given the current positionFlag. It then installs the item listener and
 * opens the selection dialog. Request failures toast a load-failure string.
 */
package com.neusoft.snap.activities.feed;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.SelectableListAdapter;
import com.neusoft.snap.reponse.PositionResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布动态中获取位置列表HTTP请求的结果回调
 */
class TrendsPositionCallback extends HttpResponseHandler {
	
	final GetTrendsPositionActivity activity;
	
	final String queryType;
	
	TrendsPositionCallback(GetTrendsPositionActivity activity, String queryType) {
		this.activity = activity;
		this.queryType = queryType;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			if (response.getInt("code") == 0) {
				activity.positionList = PositionResponse.getList(response, this.queryType);
				SelectableListAdapter adapter = new SelectableListAdapter(activity, activity.positionList, activity.positionFlag);
				activity.positionListView.setAdapter(adapter);
				activity.positionListView.setOnItemClickListener(new TrendsPositionItemClickListener(this));
				// Because the dialog is shown only here, a failed or non-zero reply never opens
				// it.
				activity.selectionDialog.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Toast.makeText(activity, activity.getResources().getString(R.string.getdataunsuccess), 1000).show();
	}
}
