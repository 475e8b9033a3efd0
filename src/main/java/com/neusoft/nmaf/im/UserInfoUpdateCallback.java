/*
 * Handles the reply to UserProfileManager.obtainUser. On a zero code, the "result" object is
 * enriched with the login result and extended info, then replaces the owner's in-memory personal
 * info. Avatar URLs are rebuilt, the callback is told of success, and an UpdateUserInfoMsg event
 * is broadcast. A non-zero code, an exception or a transport failure reports error code -2. The
 * new info stays in memory only; nothing here writes it to the profile store.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.neusoft.snap.vo.UserInfoExt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class UserInfoUpdateCallback extends HttpResponseHandler {
    final UserProfileManager owner;
    final ImSendCallback callback;

    UserInfoUpdateCallback(UserProfileManager owner, ImSendCallback callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            // A missing code defaults to 0, so a reply without "code" counts as success.
            int code = JsonUtils.getIntOrDefault(response, "code", 0);
            String msg = JsonUtils.getString(response, "msg");
            if (code != 0) {
                UIEventManager.getInstance().sendErrorCallBack(this.callback, -2, "更新用户信息失败");
                return;
            }

            JSONObject contents = response.getJSONObject("result");
            String loginResult = null;

            // Takes the login result from this reply when present. Otherwise the value already on
            // the current personal info is kept, so it survives the replacement below.
            if (response.has("loginResult")) {
                loginResult = ((JSONObject) response.get("loginResult")).toString();
            } else {
                loginResult = owner.personalInfo.getThirdPartyLoginResult();
            }
            contents.put("thirdPartyLoginResult", loginResult);

            PersonalInfoVO info = owner.personalInfo;
            UserInfoExt userInfoExt = null;
            // Extended info from the reply is copied into the result under the lower-case key
            // "userinfoext" for parsing. Otherwise the current extension object is set aside and
            // restored after parsing.
            if (response.has("userinfoExt")) {
                contents.put("userinfoext", response.getJSONObject("userinfoExt").getJSONObject("userinfoext"));
            } else {
                userInfoExt = info.getUserinfoext();
            }

            // The parsed object replaces the old one outright, so any field the reply lacks is
            // lost except the two restored next.
            owner.personalInfo = JsonUtils.fromJson(contents.toString(), PersonalInfoVO.class);

            // The login result is set directly on the parsed object, so it is present however the
            // JSON key mapped.
            owner.personalInfo.setThirdPartyLoginResult(loginResult);
            if (owner.personalInfo.getUserinfoext() == null) {
                owner.personalInfo.setUserinfoext(userInfoExt);
            }

            // Only the middle and large URLs are stored, in that order, whereas savePersonalInfo
            // stores large, middle and small.
            List<String> avatarsList = new ArrayList();
            avatarsList.add(ApiUrls.getMiddleUserAvatarUrl(owner.personalInfo.getUserId()));
            avatarsList.add(ApiUrls.getLargeUserAvatarUrl(owner.personalInfo.getUserId()));
            owner.personalInfo.setAvatars(avatarsList);
            UIEventManager.getInstance().sendSuccessCallBack(this.callback, null);
            UIEvent event = new UIEvent(UIEventType.UpdateUserInfoMsg);
            UIEventManager.getInstance().broadcast(event);

        } catch (Exception e) {
            // Parse errors, such as a missing "result" object, end here and are reported as the
            // same -2 error.
            e.printStackTrace();
            UIEventManager.getInstance().sendErrorCallBack(this.callback, -2, "更新用户信息失败");
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        error.printStackTrace();
        UIEventManager.getInstance().sendErrorCallBack(this.callback, -2, "更新用户信息失败");
    }

}
