/*
 * Response handler for a request that removes the signed-in user's avatar on
 * DetailedUserInfoActivity. When the response code is 0, it drops the cached images at the current
 * user's small, middle, large and original avatar addresses and tells the activity to store no
 * avatar. Any other code, and any parse or runtime error, goes through onFailure, which shows a
 * failure toast and hides the progress view.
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

class ClearAvatarCallback extends HttpResponseHandler {
    final DetailedUserInfoActivity activity;
    
    ClearAvatarCallback(DetailedUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response)
    {
        try
        {
            if(response.getInt("code") == 0)
            {
                String userId = UserProfileManager.getInstance().getPersonalInfo().getUserId();
                // All four sizes are cleared so that no stale picture stays in the cache at any
                // display size.
                SystemUtil.clearImageCache(ApiUrls.getSmallUserAvatarUrl(userId));
                SystemUtil.clearImageCache(ApiUrls.getMiddleUserAvatarUrl(userId));
                SystemUtil.clearImageCache(ApiUrls.getLargeUserAvatarUrl(userId));
                SystemUtil.clearImageCache(ApiUrls.getOriginalUserAvatarUrl(userId));
                // The cast makes the null argument resolve to the ImageVO parameter type of
                // saveAvatarUrl.
                activity.saveAvatarUrl((ImageVO) null);
            }
            else
            {
                onFailure(null, null);
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            onFailure(jsonexception, null);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            onFailure(exception, null);
        }
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        // This is reached both from real request failures and from the error paths in onSuccess.
        ToastUtil.showToast(activity, activity.getResources().getString(R.string.changephotounsuccess));
        activity.hideProgress();
    }

    @Override
    public void onFinish()
    {
    }


}
