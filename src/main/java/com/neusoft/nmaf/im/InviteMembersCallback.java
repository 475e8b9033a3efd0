package com.neusoft.nmaf.im;

import android.util.Log;

import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

/**
 * 群组成员邀请接口回调
 */
class InviteMembersCallback extends HttpResponseHandler {
    /**
     * 群聊管理类
     */
    final TalkGroupManager manager;
    /**
     * 回调
     */
    final ImSendCallback callback;

    /**
     * 初始化一个新创建的 InviteMembersCallback 对象
     *
     * @param talkGroupManager 群聊管理类
     * @param cb    回调
     */
    InviteMembersCallback(TalkGroupManager talkGroupManager, ImSendCallback cb) {
        super();
        manager = talkGroupManager;
        callback = cb;
    }

    /**
     * 当群组成员邀请接口请求返回信息
     *
     * @param response 接口返回信息
     */
    @Override
    public void onSuccess(JSONObject response) {
        // This handler overrides the single-argument onSuccess, and the raw response reaches the
        // callback without any check of its code.
        super.onSuccess(response);

        Log.i("snap_im", "group/invite:"+response);
        //发送成功的回调
        UIEventManager.getInstance().sendSuccessCallBack(callback, response);
    }

    /**
     * 当群组成员邀请接口请求失败
     *
     * @param throwable 错误信息
     * @param error     错误代码
     */
    @Override
    public void onFailure(Throwable throwable, String error) {
        // Fixed message. The error text passed in is not forwarded.
        super.onFailure(throwable, error);

        //发生失败的回调
        UIEventManager.getInstance().sendErrorCallBack(callback, -1, "添加群组成员失败");
    }
}
