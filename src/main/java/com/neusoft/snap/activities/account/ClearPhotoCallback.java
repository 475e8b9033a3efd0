/*
 * Response handler for the avatar-removal request made from the DetailedInfo screen. A response
 * with code 0 clears the cached images at the current user's small, middle, large and original
 * avatar addresses and updates the screen with no avatar. Other codes and exceptions only print a
 * stack trace, so the user sees no message.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.vo.ImageVO;

import org.json.JSONException;
import org.json.JSONObject;

class ClearPhotoCallback extends HttpResponseHandler {
    final DetailedInfo info;
    
    ClearPhotoCallback(DetailedInfo info)
    {
        this.info = info;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response)
    {
        try
        {
            // A non-zero code has no branch, so nothing on screen changes for it here.
            if(response.getInt("code") == 0)
            {
                String userId = UserProfileManager.getInstance().getPersonalInfo().getUserId();
                SystemUtil.clearImageCache(ApiUrls.getSmallUserAvatarUrl(userId));
                SystemUtil.clearImageCache(ApiUrls.getMiddleUserAvatarUrl(userId));
                SystemUtil.clearImageCache(ApiUrls.getLargeUserAvatarUrl(userId));
                SystemUtil.clearImageCache(ApiUrls.getOriginalUserAvatarUrl(userId));
                // The cast makes the null argument resolve to the ImageVO parameter type of
                // updateAvatar.
                info.updateAvatar((ImageVO) null);
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        // Failure only hides the progress bar.
        if(info.progressBar != null)
            info.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFinish()
    {
    }
}
