/*
 * Handles the reply to saving a contact's remark name for the listener that sent it. A code of "0"
 * returns the new name to the caller as a RESULT_OK intent, shows a success toast, writes the name
 * into the local contact database for the listener's userId and closes the screen. Any other code
 * shows an operation-failed toast. Progress is shown on start and hidden on finish.
 */
package com.neusoft.snap.activities.account;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RemarkNameRequestCallback extends HttpResponseHandler {
    RemarkNameRequestCallback(RemarkSaveListener outer, String remarkName) {
        this.remarkName = remarkName;
        this.owner = outer;
    }
    final String remarkName;
    final RemarkSaveListener owner;

    @Override
    public void onStart() {
        super.onStart();
        owner.activity.showProgress();
    }
    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            // code is read as a string, so a numeric 0 in the JSON still matches "0". A missing
            // code throws JSONException, which is only logged.
            if(response.getString("code").equals("0")){
                Intent intent = new Intent();
                intent.putExtra("remarkName", remarkName);
                // The result is set before finish so that the caller receives it.
                owner.activity.setResult(Activity.RESULT_OK, intent);
                ToastUtil.showToastResource(owner.activity, R.string.do_success);
                SnapDBManager.getInstance(owner.activity).updateContactRemarkName(remarkName, owner.userId);
                owner.activity.finish();
            }else{
                ToastUtil.showToastResource(owner.activity, R.string.operate_failed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onFailure(Throwable error, String content) {
        error.printStackTrace();
        ToastUtil.showToastResource(owner.activity.getActivity(), R.string.request_error);
    }
    @Override
    public void onFinish() {
        owner.activity.hideProgress();
    }
}
