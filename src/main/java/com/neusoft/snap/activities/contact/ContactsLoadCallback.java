/*
 * Handles the contact-list response for the group member screen. A non-empty list is saved on a
 * background thread by ContactsSyncRunnable, which then posts message 5 so that the handler
 * requests the group's members.
 */
package com.neusoft.snap.activities.contact;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.reponse.ContactsResponse;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ContactsLoadCallback extends HttpResponseHandler {
    final GroupMemberActivity callbackActivity;

    ContactsLoadCallback(GroupMemberActivity owner) {
        this.callbackActivity = owner;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject jsonObject) {
        super.onSuccess(statusCode, jsonObject);
        ContactsResponse response = new ContactsResponse();
        response.parseJson(jsonObject);
        List<ContactsInfoVO> contactList = new ArrayList();
        contactList.addAll(response.getContactsInfoVOs());
        // An empty list only shows a short toast, so nothing is saved and no member request
        // follows from here.
        if (contactList.size() > 0) {
            new Thread(new ContactsSyncRunnable(this, contactList)).start();
        } else {
            Toast.makeText(this.callbackActivity, "没有数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String responseBody) {
    }

    @Override
    public void onFinish() {
    }
}
