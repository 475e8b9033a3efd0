/*
 * Handles the server reply for the member picker's contacts list, showing progress on start and
 * hiding it on finish. A reply with code "0" refills contacts and backupContacts, builds section
 * letters, sorts the list, restores selections and installs a new list adapter. Any other code
 * shows the server's msg as a toast, and a JSON error or network failure shows the generic request
 * error.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.ContactsResponse;
import com.neusoft.snap.utils.ToastUtil;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

class ContactsLoadCallback extends HttpResponseHandler {
    final SelectMembersActivity activity;

    ContactsLoadCallback(SelectMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onSuccess(int statusCode, JSONObject responseObject) {
        super.onSuccess(statusCode, responseObject);
        try {
            String code = responseObject.getString("code");
            String msg = responseObject.getString("msg");

            if ("0".equals(code)) {
                activity.contactsResponse = new ContactsResponse();
                activity.contactsResponse.parseJson(responseObject);
                activity.contacts.clear();
                activity.contacts.addAll(activity.contactsResponse.getContactsInfoVOs());
                // backupContacts is copied before sorting and before the selectType 1 clear below,
                // so it keeps the full, unsorted list even when the visible list is emptied.
                activity.backupContacts.clear();
                activity.backupContacts.addAll(activity.contacts);
                activity.buildSectionLetters(activity.contacts);
                Collections.sort(activity.contacts, activity.pinyinComparator);
                // restoreSelected runs only after the list is filled and sorted.
                activity.restoreSelected();
                activity.bottomView.refresh();

                // With selectType 1 the visible list starts empty, while the full list stays in
                // backupContacts.
                if (activity.selectType == 1) {
                    activity.contacts.clear();
                }
                activity.adapter = activity.new ContactsAdapter(activity, activity.contacts);
                activity.memberListView.setAdapter(activity.adapter);

                activity.bottomView.setSelectedUsers(activity.selectedUsers);
            } else {
                ToastUtil.showToast(activity.getActivity(), msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToastResource(activity.getActivity(), R.string.request_error);
        }
    }

    @Override
    public void onFailure(Throwable throwable, String error) {
        ToastUtil.showToastResource(activity.getActivity(), R.string.request_error);
    }

    @Override
    public void onFinish() {
        activity.hideProgress();
    }
}
