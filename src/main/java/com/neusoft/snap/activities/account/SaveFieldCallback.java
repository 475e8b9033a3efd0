/*
 * Handles the response to saving the pending profile edits on DetailedUserInfoActivity. Code "0",
 * in any letter case, clears pendingEdits, shows a success toast and passes the kept value to
 * UserProfileManager.updateUserInfoExt. Other codes show the server's msg if there is one, or else
 * a generic failure dialog. Progress is hidden in every callback.
 */
package com.neusoft.snap.activities.account;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SaveFieldCallback extends HttpResponseHandler {
    final DetailedUserInfoActivity activity;
    final String value;
    
    SaveFieldCallback(DetailedUserInfoActivity activity, String value)
    {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response)
    {
        activity.hideProgress();
        // A null body ends the handler here with no message.
        if(response == null) {
        	return;
        }
        try {
			if("0".equalsIgnoreCase(response.getString("code"))) {
				// Clearing pendingEdits here means edits are kept for another attempt after any
				// failed save.
				activity.pendingEdits.clear();
				ToastUtil.showToastResource(activity, R.string.save_success);
				UserProfileManager.getInstance().updateUserInfoExt(value);
			} else {
				if(response.has("msg")){
					activity.showMessageDialog(response.getString("msg"));
				}else{
					activity.showMessageDialog(activity.getResources().getString(R.string.save_fail));
				}
			}
		} catch (JSONException e) {
			// A body without a code string is treated as a failed save.
			activity.showMessageDialog(activity.getResources().getString(R.string.save_fail));
		}
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        activity.hideProgress();
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        super.onFailure(error, content);
        activity.hideProgress();
    }
}
