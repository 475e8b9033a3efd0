/*
 * Handles the server reply to adding one address entry from AddNewAddressActivity. On code "0" it
 * reads the new contact's userid and status from the data object keyed by the entry's mobile
 * phone, saves the entry to the local address table under the activity's userId, and closes the
 * activity with RESULT_OK. Any other code, or a reply missing an expected field, shows the failure
 * toast and leaves the activity open. The progress indicator is hidden on success, on finish and
 * on failure.
 */
package com.neusoft.snap.activities.addresslist;

import android.app.Activity;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class AddAddressCallback  extends HttpResponseHandler {


    final AddressInfoVO addressInfo;
    final AddNewAddressActivity activity;

    AddAddressCallback(AddNewAddressActivity activity, AddressInfoVO addressInfo) {
        this.activity = activity;
        this.addressInfo = addressInfo;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject returnJson) {
        activity.hideProgress();
        if (returnJson != null) {
            try {
                String resultCode = returnJson.getString("code");
                // The code is compared as a string, so only "0" counts as success; a numeric 0 is
                // also read as "0" by getString.
                if ("0".equalsIgnoreCase(resultCode)) {

                    //如果返回成功,则返回userId
                    JSONObject data = returnJson.getJSONObject("data");
                    // The data object needs a key equal to the entry's mobile phone. If that key
                    // is missing, getJSONObject throws JSONException and the catch below shows the
                    // failure toast.
                    JSONObject user = data.getJSONObject(addressInfo.getMobilephone());
                    String userId = user.getString("userid");
                    int status = user.getInt("status");
                    // 判断数据库是否创建
                    if (activity.addressManager == null) {
                        // Creates the helper when the activity has none yet, so the
                        // saveAddressList call below never runs on a null manager.
                        activity.addressManager = LocalAddressDbHelper.getInstance(activity, LocalAddressDbHelper.TABLE_NAME, null);
                    }
                    addressInfo.setUserId(userId);
                    addressInfo.setStatus(status);

                    List<AddressInfoVO> list = new ArrayList<>();
                    list.add(addressInfo);
                    // saveAddressList takes a list, so the single entry is wrapped in one. It
                    // updates the row with the same strId and owner if there is one, and inserts a
                    // row otherwise.
                    activity.addressManager.saveAddressList(list, activity.userId);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else { //失败,进行错误提示
                    ToastUtil.showToastResource(activity, R.string.failure);
                }
            } catch (JSONException e) {
                ToastUtil.showToastResource(activity, R.string.failure);
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // hideProgress also runs in onSuccess and onFailure, so it can be called more than once
        // for one request.
        activity.hideProgress();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.hideProgress();
    }

}
