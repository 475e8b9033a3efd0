/*
 * Handles the server reply to an avatar upload on the enterprise-info screen. A zero code clears
 * the cached small, middle, large and original avatar images of the current user, then calls
 * submitAvatarUpdate with no image. Every other outcome goes through onFailure, which shows a
 * failure toast and hides progress.
 */
package com.neusoft.snap.activities.account;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.ImageVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像上传 回调
 *
 */
class AvatarUploadCallback extends HttpResponseHandler {

    /**
     * 企业信息界面
     */
    final DetailedEnterpriseInfoActivity activity;

    /**
     * 头像上传后台 回调
     *
     * @param activity 企业信息界面
     */
    AvatarUploadCallback(DetailedEnterpriseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // A null response or a missing code ends in the catch clauses and is reported as a failure.
        try {
            int code = response.getInt("code");
            // A non-zero code is reported as a failure.
            if (code == 0) {
                UserProfileManager userProfile = UserProfileManager.getInstance();
                String userId = userProfile.getPersonalInfo().getUserId();

                // All four cached sizes are dropped so that no view keeps showing the old picture
                // under the same user-based URLs.
                SystemUtil.clearImageCache(ApiUrls.getSmallUserAvatarUrl(userId));
                SystemUtil.clearImageCache(ApiUrls.getMiddleUserAvatarUrl(userId));
                SystemUtil.clearImageCache(ApiUrls.getLargeUserAvatarUrl(userId));
                SystemUtil.clearImageCache(ApiUrls.getOriginalUserAvatarUrl(userId));
                // On this path the class does not hide the progress indicator, since onFinish is
                // empty.
                activity.submitAvatarUpdate((ImageVO) null);
            } else {
                // onFailure ignores both of its arguments, so passing nulls is enough.
                onFailure(null, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(e, null);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(e, null);
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.showToast(activity, activity.getResources().getString(R.string.changephotounsuccess));
        activity.hideProgress();
    }

}
