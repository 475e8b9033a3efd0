/*
 * Handles the reply to a profile photo change on the enterprise-info screen. On a zero code it
 * sets the activity's resultCode, toasts success and then shows either the freshly picked bitmap
 * or the image at sourceUri. A non-zero code or a failed request toasts failure, and both onFinish
 * and onFailure hide progress.
 */
package com.neusoft.snap.activities.account;

import android.graphics.Color;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改头像回调
 */
class PhotoChangeCallback extends HttpResponseHandler {

    /**
     * 企业信息界面
     */
    final DetailedEnterpriseInfoActivity activity;

    /**
     * 更改用户头像后台 回调
     *
     * @param activity
     */
    PhotoChangeCallback(DetailedEnterpriseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 0) {
                activity.resultCode = 0xfffffff8;
                Toast.makeText(activity, activity.getResources().getString(R.string.changephotosuccess), Toast.LENGTH_SHORT).show();

                // hasNewPhoto picks the source. With a new photo, the in-memory bitmap is shown
                // directly and the flag is cleared; without one, the avatar is reloaded from
                // sourceUri. If the flag is set but bitmap is null, nothing is shown and the flag
                // stays set.
                if (activity.hasNewPhoto) {
                    if (activity.bitmap != null) {
                        // Color.alpha(255) extracts the alpha byte of 255, which is 0, so the
                        // background becomes fully transparent.
                        activity.avatarView.setBackgroundColor(Color.alpha(255));
                        activity.avatarView.setImageBitmap(activity.bitmap);
                        activity.hasNewPhoto = false;

                    }
                } else {
                    activity.displayAvatar(activity.sourceUri);
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.changephotounsuccess), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A malformed reply is only logged, and no toast appears.
            e.printStackTrace();

        }

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        activity.hideProgress();

    }

    @Override
    public void onFailure(Throwable error, String content) {
        Toast.makeText(activity, activity.getResources().getString(R.string.changephotounsuccess), Toast.LENGTH_SHORT).show();
        activity.hideProgress();
    }

}
