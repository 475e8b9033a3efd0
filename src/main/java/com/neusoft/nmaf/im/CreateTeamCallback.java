/*
 * Turns the HTTP response of the team/create call into a UI result. A body whose "code" is the
 * string "0" yields a map of creator id, group id and group name for the success callback. Any
 * other code forwards the server's "msg" as error -1, and a transport failure reports -1 with a
 * fixed message.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 创建团队群接口回调
 */
class CreateTeamCallback extends HttpResponseHandler {
    /**
     * 群聊管理类
     */
    final TalkGroupManager manager;
    /**
     * 回调
     */
    final ImSendCallback callback;

    /**
     * 初始化一个新创建的 CreateTeamCallback 对象
     *
     * @param talkGroupManager 群聊管理类
     * @param cb    回调
     */
    CreateTeamCallback(TalkGroupManager talkGroupManager, ImSendCallback cb) {
        super();
        manager = talkGroupManager;
        callback = cb;
    }

    /**
     * 当创建团队群接口请求返回信息
     *
     * @param statusCode 接口返回状态码
     * @param response   接口返回信息
     */
    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);

        String code = JsonUtils.getString(response, "code");
        // 错误信息
        String msg = JsonUtils.getString(response, "msg");
        // Success is the exact string "0", so codes such as "1" or "-1" both go to the error
        // branch.
        if(code.equals("0")) {
            JSONObject object = JsonUtils.getJSONObject(response, "data");
            Map values = new HashMap<String, Object>();
            // The creator id comes from the signed-in user's profile, while the group id and name
            // are read from the response's "data" object.
            values.put("creatorId", UserProfileManager.getInstance().getPersonalInfo().getUserId().toString().trim());
            values.put("groupId", JsonUtils.getString(object,"discussionGroupId").toString().trim());
            values.put("groupName", JsonUtils.getString(object,"discussionGroupName").toString().trim());
            UIEventManager.getInstance().sendSuccessCallBack(this.callback, values);
        } else {
            UIEventManager.getInstance().sendErrorCallBack(this.callback, -1, msg);
        }
    }

    /**
     * 当创建团队群接口请求失败
     *
     * @param throwable 错误信息
     * @param error     错误代码
     */
    @Override
    public void onFailure(Throwable throwable, String error) {
        super.onFailure(throwable, error);

        // No server message is available on this path, so a fixed text is reported.
        UIEventManager.getInstance().sendErrorCallBack(this.callback, -1, "创建团队群失败");
    }
}
