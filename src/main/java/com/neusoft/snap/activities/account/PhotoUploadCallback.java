/*
 * Response handler for an avatar upload from DetailedUserInfoActivity. Code 0 sets
 * cancelResultCode and the activity result to -8, shows a success toast and displays the new
 * image, either the cropped bitmap or the picture at cameraUri. Other codes and failed requests
 * show the failure toast, and progress is hidden on failure and on finish.
 */
package com.neusoft.snap.activities.account;

import android.graphics.Color;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PhotoUploadCallback extends HttpResponseHandler {
    final DetailedUserInfoActivity activity;
    
    PhotoUploadCallback(DetailedUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response)
    {
        try
        {
            if(response.getInt("code") == 0)
            {
                activity.cancelResultCode = -8;
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.changephotosuccess));
                // If hasCroppedImage is set but croppedBitmap is null, nothing is drawn and the
                // flag stays set.
                if(activity.hasCroppedImage)
                {
                    if(activity.croppedBitmap != null)
                    {
                        // Color.alpha(0xff) evaluates to 0, so the background behind the bitmap
                        // becomes fully transparent.
                        activity.avatarView.setBackgroundColor(Color.alpha(0xff));
                        activity.avatarView.setImageBitmap(activity.croppedBitmap);
                        activity.hasCroppedImage = false;
                    }
                } else
                {
                    activity.showAvatar(activity.cameraUri);
                }
                // This only records the value for the caller; the screen stays open.
                activity.setResult(-8);
            } else
            {
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.changephotounsuccess));
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        ToastUtil.showToast(activity, activity.getResources().getString(R.string.changephotounsuccess));
        activity.hideProgress();
    }

    @Override
    public void onFinish()
    {
        activity.hideProgress();
    }
}
