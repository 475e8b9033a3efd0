package com.neusoft.snap.activities.account;

import android.content.Intent;
import android.text.TextUtils;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class EditFieldSaveCallback extends HttpResponseHandler {
    final EditInfoActivity activity;
    final String value;
    
    EditFieldSaveCallback(EditInfoActivity editinfoactivity, String s)
    {
        activity = editinfoactivity;
        value = s;
    }

    @Override
    public void onStart()
    {
        activity.showProgress();
    }

    /**
     * Progress is shown on start and hidden on both response and failure.
     */
    @Override
    public void onResponse(JSONObject jsonobject)
    {
        activity.hideProgress();
        try
        {
            // Only code "0" returns the value and fieldName with RESULT_OK (-1) and closes; other
            // codes leave the activity open.
            if(TextUtils.equals("0", jsonobject.getString("code")))
            {
                Intent temp = new Intent();
                temp.putExtra("edit_field_value", value);
                temp.putExtra("edit_field_name", activity.fieldName);
                activity.setResult(-1, temp);
                activity.finish();
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String s)
    {
        activity.hideProgress();
        // Any transport failure is reported as no network.
        ToastUtil.showToast2(activity, activity.getResources().getString(R.string.noti_nonet_text));
    }

}
