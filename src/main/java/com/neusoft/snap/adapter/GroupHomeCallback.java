/*
 * Handles the response to a group home request: code "0" starts the group home page with the
 * stored group id as an extra, code "-1" shows a no-permission dialog, and a network failure shows
 * a toast.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.activities.group.GroupHomePageActivity;
import com.neusoft.snap.utils.dialog.ConfirmDialogs;

import org.json.JSONException;
import org.json.JSONObject;

class GroupHomeCallback extends HttpResponseHandler {
    final PersonalGroupAdapter adapter;
    final String groupId;

    GroupHomeCallback(PersonalGroupAdapter groupAdapter, String groupId) {
	adapter = groupAdapter;
	this.groupId = groupId;
    }

    @Override
    public void onSuccess(int status, JSONObject jsonObject) {
	try {
	    String code = jsonObject.getString("code");
	    // Any other code does nothing, and a response without "code" makes getString throw, which
	    // is caught and only printed.
	    if ("-1".equals(code))
		ConfirmDialogs.show(adapter.context,
					     "你没有权限访问该群!");
	    if ("0".equals(code)) {
		Intent intent = new Intent();
		intent.putExtra("groupId", groupId);
		intent.setClass(adapter.context,
				GroupHomePageActivity.class);
		adapter.context.startActivity(intent);
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    @Override
    public void onFailure(Throwable error, String message) {
	Toast.makeText(adapter.context, "网络有问题!", 1000).show();
    }
}
