/*
 * Parses a contacts reply into a new ContactsResponse stored on ContactsActivity, takes its
 * contact list as allContacts and sets a fresh ContactsAdapter on the list view. Finish and
 * failure do nothing, so a failed request leaves the earlier list showing.
 */
package com.neusoft.snap.activities.contact;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.reponse.ContactsResponse;

import org.json.JSONObject;

class ContactsResponseHandler extends HttpResponseHandler {

    final ContactsActivity activity;

    ContactsResponseHandler(ContactsActivity activity) {
        super();
        this.activity = activity;
    }

     public void onFinish() {
    }

     public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        this.activity.contactsResponse = new ContactsResponse();
        this.activity.contactsResponse.parseJson(response);
        this.activity.allContacts = this.activity.contactsResponse.getContactsInfoVOs();
        this.activity.listView.setAdapter(this.activity.new ContactsAdapter());
    }

     public void onFailure(Throwable error, String content) {

    }
}
