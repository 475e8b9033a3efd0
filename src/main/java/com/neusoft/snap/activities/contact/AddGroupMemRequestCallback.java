/*
 * Handles the contact-list request for the add-member screen and shows the progress bar while the
 * request runs. On a "0" code it replaces the activity's contact lists with the parsed response,
 * rebuilds the section index, sorts and binds the list, and then saves the contacts on a
 * background thread. A non-zero code posts message 4 carrying the server's "msg" text, and a
 * transport failure posts message 5 to the same handler.
 */
package com.neusoft.snap.activities.contact;

import android.os.Message;
import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.reponse.ContactsResponse;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

class AddGroupMemRequestCallback extends HttpResponseHandler {
    final AddGroupMemActivity callbackActivity;

    AddGroupMemRequestCallback(AddGroupMemActivity owner) {
        this.callbackActivity = owner;
    }

    @Override
    public void onStart() {
        this.callbackActivity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        this.callbackActivity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject jsonObject) {
        super.onSuccess(statusCode, jsonObject);
        try {
            this.callbackActivity.responseText = jsonObject.getString("code");
            this.callbackActivity.pendingText = jsonObject.getString("msg");
            if ("0".equals(this.callbackActivity.responseText)) {
                this.callbackActivity.contactsResponse = new ContactsResponse();
                this.callbackActivity.contactsResponse.parseJson(jsonObject);
                // Both lists are cleared before they are refilled, so a repeated response replaces
                // the data rather than appending to it. contactsBuffer takes its copy before the
                // sort, so it keeps the response order, and it is what the side bar later indexes.
                this.callbackActivity.allContacts.clear();
                this.callbackActivity.allContacts.addAll(this.callbackActivity.contactsResponse.getContactsInfoVOs());
                this.callbackActivity.contactsBuffer.clear();
                this.callbackActivity.contactsBuffer.addAll(this.callbackActivity.allContacts);
                this.callbackActivity.buildSectionIndex(this.callbackActivity.allContacts);
                Collections.sort(this.callbackActivity.allContacts, this.callbackActivity.helper);
                this.callbackActivity.sectionAdapter = this.callbackActivity.new SectionAdapter(this.callbackActivity, this.callbackActivity.allContacts);
                this.callbackActivity.memberListView.setAdapter(this.callbackActivity.sectionAdapter);
                this.callbackActivity.addFilterListener();
                // The save runs on its own thread through AddGroupMemLoadRunnable, which passes
                // this same allContacts list to saveContacts.
                new Thread(new AddGroupMemLoadRunnable(this)).start();
                this.callbackActivity.addMemListView.setAdapter(this.callbackActivity.memberAdapter);
                return;
            }
            Message message = new Message();
            message.what = 4;
            message.obj = this.callbackActivity.pendingText;
            this.callbackActivity.handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String responseBody) {
        Message message = new Message();
        message.what = 5;
        this.callbackActivity.handler.sendMessage(message);
    }
}
