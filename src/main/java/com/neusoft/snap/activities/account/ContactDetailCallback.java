/*
 * Loads one contact's detail for ContactDetailInfoActivity and shows progress while the request
 * runs. On a zero code it reshapes the response's result object into a ContactsInfoVO, replaces
 * the contact in the activity's cache and displays it. A nonzero code toasts the server msg, and a
 * parse or shape error toasts a data error. A request failure toasts a request error, and onFinish
 * hides the progress.
 */
package com.neusoft.snap.activities.account;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.ContactsInfoVO;

import org.json.JSONObject;

class ContactDetailCallback extends HttpResponseHandler {
    ContactDetailCallback(ContactDetailInfoActivity activity) {
        this.activity = activity;
    }

    final ContactDetailInfoActivity activity;

    @Override
    public void onStart() {
        super.onStart();
        activity.showProgress();
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            // A missing code defaults to 0, so a response without one is treated as success.
            int code = JsonUtils.getIntOrDefault(response, "code", 0);
            String msg = JsonUtils.getString(response, "msg");

            if (code != 0) {
                ToastUtil.showToast(activity, msg);
            } else {
                JSONObject dataObject = response.getJSONObject("result");
                // Copies the nested userinfoExt.userinfoext object into result under the lowercase
                // key userinfoext, so fromJson maps it along with the other fields.
                if (response.has("userinfoExt")) {
                    dataObject.put("userinfoext", response.getJSONObject("userinfoExt").getJSONObject("userinfoext"));
                }
                // These four fields are dropped before mapping, so ContactsInfoVO never receives
                // them from this reply.
                dataObject.remove("deptInfos");
                dataObject.remove("modifiedFields");
                dataObject.remove("outerDepts");
                dataObject.remove("notShowFields");

                ContactsInfoVO contact = JsonUtils.fromJson(dataObject.toString(), ContactsInfoVO.class);
                // Falls back to an empty value object, so the id and name below are still set and
                // the screen still has something to show.
                if (contact == null) {
                    contact = new ContactsInfoVO();
                }

                // userId and userName are read from the raw result after mapping and override
                // whatever fromJson produced.
                contact.setUserId(JsonUtils.getString(dataObject, "userId"));
                contact.setUserName(JsonUtils.getString(dataObject, "userName"));
                // The cache entry is replaced first, then the view is filled from the same object.
                activity.contactCache.replaceContact(contact);
                activity.showContactInfo(contact);
            }
        } catch (Exception e) {
            // Any exception ends here, including a missing result key or a null response.
            e.printStackTrace();
            ToastUtil.showToastResource(activity, R.string.qrcode_login_data_error);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        error.printStackTrace();
        ToastUtil.showToastResource(activity.getActivity(), R.string.request_error);
    }

    @Override
    public void onFinish() {
        activity.hideProgress();
    }

}
