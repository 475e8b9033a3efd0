/*
 * Handles the server reply to a team cover change. Progress is shown on start and hidden on every
 * outcome. Only a code of "0" counts as success: the cached image at the team avatar URL is
 * cleared, the chat list is given newAvatar, and an UpdateTeamMainMsg event carrying the team name
 * is broadcast. Any other code, a reply with no code, or a network failure shows the same failure
 * toast.
 */
package com.neusoft.snap.activities.group.team;

import android.text.TextUtils;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.ChatListUtils;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CoverUploadCallback extends HttpResponseHandler {
    
    final TeamInfoActivity activity;
    
    final String newAvatar;

    CoverUploadCallback(TeamInfoActivity activity, String avatar) {
        this.activity = activity;
        newAvatar = avatar;
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.hideProgress();
        try {
            String code = response.getString("code");
            if (TextUtils.equals(code, "0")) {
                ToastUtil.showToast(activity, "修改封面成功");
                //指定路径图片清缓存
                SystemUtil.clearImageCache(ApiUrls.getDiscussionGroupAvatarUrl(activity.groupId));
                // The chat list gets the new avatar value directly, and other screens learn of the
                // change through the broadcast event.
                ChatListUtils.updateTeamAvatar(activity.groupId, newAvatar);
                UIEvent uiEvent = new UIEvent();
                uiEvent.putData("TEAM_TEAM_NAME", activity.teamName);
                uiEvent.setType(UIEventType.UpdateTeamMainMsg);
                UIEventManager.getInstance().broadcast(uiEvent);
            } else {
                ToastUtil.showToast(activity, "封面修改失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(activity, "封面修改失败");
        }
    }

    @Override
    public void onFailure(Throwable t, String errorMsg) {
        activity.hideProgress();
        ToastUtil.showToast(activity, "封面修改失败");
    }
}
