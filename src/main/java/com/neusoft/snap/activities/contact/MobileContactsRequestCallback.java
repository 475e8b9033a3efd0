/*
 * Handles the contact-matching request and hides the progress indicator on both success and
 * failure. A 200 status hands the parsed "friends" array to the adapter as the registered
 * contacts. Any other status, or a failure, shows a matching-failed toast.
 */
package com.neusoft.snap.activities.contact;

import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class MobileContactsRequestCallback extends HttpResponseHandler {
    final MobileContactsActivity callbackActivity;

    MobileContactsRequestCallback(MobileContactsActivity owner) {
        this.callbackActivity = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        this.callbackActivity.hideProgress();
        if (statusCode == 200) {
            List<ContactsInfoVO> customers = new ArrayList();
            // The array is turned back into a JSON string and then parsed into a list of
            // ContactsInfoVO.
            customers = JsonUtils.listFromJson(JsonUtils.getJSONArray(response, "friends").toString(), ContactsInfoVO.class);
            this.callbackActivity.contactsAdapter.setRegisteredContacts(customers);
            return;
        }
        ToastUtil.showToast(this.callbackActivity.getActivity(), "用户匹配失败");
    }

    @Override
    public void onFailure(Throwable throwable, String response) {
        this.callbackActivity.hideProgress();
        ToastUtil.showToast(this.callbackActivity.getActivity(), "用户匹配失败");
    }
}
