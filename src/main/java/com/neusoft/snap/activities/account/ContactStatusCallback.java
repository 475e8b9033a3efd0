/*
 * Applies a contact-status reply to ContactDetailInfoActivity. The whole JSON response is
 * converted into a string map and passed, together with the contact the request was made for, to
 * applyContactStatus. Progress is hidden on success, failure and finish, and parse errors end
 * silently without any message.
 */
package com.neusoft.snap.activities.account;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.HashMap;

import org.json.JSONObject;

class ContactStatusCallback extends HttpResponseHandler {
    /**
     * contactInfo is kept so that the reply is applied to the contact the request was made for.
     */
    ContactStatusCallback(ContactDetailInfoActivity activity, ContactsInfoVO contactInfo) {
        this.activity = activity;
        this.contactInfo = contactInfo;
    }

    final ContactDetailInfoActivity activity;
    final ContactsInfoVO contactInfo;
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        activity.hideProgress();
        if (response != null) {
            try {
                // The target type is the raw HashMap class, which is why the unchecked and
                // rawtypes warnings are suppressed on this method.
                HashMap<String, String> result = JsonUtils.fromJson(response.toString(), new HashMap().getClass());
                activity.applyContactStatus(result, contactInfo);
            } catch (RuntimeException e) {
            } catch (Exception e) {
            }
        }
    }
    @Override
    public void onFinish() {
        super.onFinish();
        activity.hideProgress();
    }
    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.hideProgress();
    }
}
