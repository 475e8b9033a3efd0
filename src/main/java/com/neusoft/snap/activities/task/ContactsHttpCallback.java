/*
 * Handles the contacts request. On code "0" it replaces the activity's contacts, sorts them and
 * binds new section and icon adapters. On any other code it shows the server message in a toast. A
 * progress layout is visible from start to finish.
 */
package com.neusoft.snap.activities.task;

import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.reponse.ContactsResponse;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

class ContactsHttpCallback extends HttpResponseHandler {
    final ContactsActivity activity;

    ContactsHttpCallback(ContactsActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onStart() {
        activity.progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
        activity.progressLayout.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		try {
            // A missing code throws JSONException, which is only printed, so the list keeps its
            // old state.
            activity.resultCode = response.getString("code");
            // "msg" is read even on success. If it is missing, an empty message is used.
            activity.resultMessage = response.optString("msg");
            if("0".equals(activity.resultCode)) {
                activity.contactsResponse = new ContactsResponse();
                activity.contactsResponse.parseJson(response);
                // The list is cleared and refilled in place. If the response has no contacts, the
                // list ends up empty but no adapter is rebound.
                activity.contacts.clear();
                activity.contacts.addAll(activity.contactsResponse.getContactsInfoVOs());
                if(activity.contacts.size() > 0) {
                    // Sorting comes first, because the section adapter is built from the sorted
                    // list.
                    Collections.sort(activity.contacts, activity.contactComparator);
                    activity.sectionAdapter = activity.new SectionListAdapter(activity, activity.contacts);
                    activity.contactList.setAdapter(activity.sectionAdapter);
                    activity.iconList.setAdapter(activity.iconAdapter);
                }
            } else {
                Toast.makeText(activity, activity.resultMessage, 1000).show();
            }


		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// A failed request shows a fixed text rather than a server message.
		Toast.makeText(activity, "failure", 1000).show();
	}

}
