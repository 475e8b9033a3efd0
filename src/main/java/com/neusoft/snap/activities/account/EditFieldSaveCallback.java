/*
 * Response handler for saving one field from EditInfoActivity. It keeps the submitted value, shows
 * progress on start and hides it on any response. On code "0" it hands the value and the
 * activity's fieldName back to the caller as edit_field_value and edit_field_name. A network
 * failure hides progress and shows the no-network toast.
 */
package com.neusoft.snap.activities.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class EditFieldSaveCallback extends HttpResponseHandler {
    final EditInfoActivity activity;
    /**
     * The value sent to the server, kept so it can be returned without reading the edit field
     * again.
     */
    final String value;
    
    EditFieldSaveCallback(EditInfoActivity activity, String value)
    {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onStart()
    {
        activity.showProgress();
    }

    @Override
    public void onResponse(JSONObject response)
    {
        activity.hideProgress();
        try
        {
            // Only code "0" returns the value and fieldName with RESULT_OK and closes; other
            // codes leave the activity open.
            if(TextUtils.equals("0", response.getString("code")))
            {
                Intent resultData = new Intent();
                resultData.putExtra("edit_field_value", value);
                resultData.putExtra("edit_field_name", activity.fieldName);
                activity.setResult(Activity.RESULT_OK, resultData);
                activity.finish();
            }
        }
        catch(JSONException jsonexception)
        {
            // A response without a code string is only logged, and the screen stays open.
            jsonexception.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        activity.hideProgress();
        ToastUtil.showToast(activity, activity.getResources().getString(R.string.noti_nonet_text));
    }

}
