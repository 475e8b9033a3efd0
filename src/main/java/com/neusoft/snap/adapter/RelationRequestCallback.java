/*
 * Handles the reply to the unfollow request sent by ContactsExpandableAdapter.postRelationRequest
 * for one section and row. A code of "0" sets that contact's relation to "0" both in memory and in
 * the contact database. Any other code, or a network failure, inverts the row's follow flag and
 * shows a toast. It writes responseCode and responseMessage into the adapter and redraws it in
 * onFinish.
 */
package com.neusoft.snap.adapter;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class RelationRequestCallback extends HttpResponseHandler {
	final ContactsExpandableAdapter outerAdapter;
    final int groupPosition;
	final int childPosition;

	RelationRequestCallback(ContactsExpandableAdapter adapter, int groupPosition,
							int childPosition) {
		outerAdapter = adapter;
        this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onSuccess(int status, JSONObject response) {
		super.onSuccess(status, response);
		try {
			outerAdapter.responseCode = response.getString("code");
			outerAdapter.responseMessage = response.getString("msg");
			if ("0".equals(outerAdapter.responseCode)) {
				// The contact is looked up again by section title and row, so those indices must
				// still match the list as it was when the request was sent.
				outerAdapter.getContactsBySection(outerAdapter.sectionTitles[groupPosition]).get(childPosition).setRelation("0");
                 outerAdapter.contactDao.updateRelation("0", outerAdapter.getContactsBySection(outerAdapter.sectionTitles[groupPosition]).get(childPosition).getUserId());
			} else {
				// Any code other than "0" inverts the row's flag and shows the server's message.
				outerAdapter.followStates[groupPosition][childPosition] = !outerAdapter.followStates[groupPosition][childPosition];
				Toast.makeText(outerAdapter.context, outerAdapter.responseMessage, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(Throwable error, String content) {
		// On failure, responseCode becomes "-1" and a fixed unfollow-failed toast is shown instead
		// of a server message.
		outerAdapter.responseCode = "-1";
		outerAdapter.followStates[groupPosition][childPosition] = !outerAdapter.followStates[groupPosition][childPosition];
		Toast.makeText(outerAdapter.context, "取消关注失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish() {
		outerAdapter.notifyDataSetChanged();
	}
}
