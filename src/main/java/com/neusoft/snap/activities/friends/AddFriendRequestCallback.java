/*
 * Handles the server's reply to a friend request sent from FriendVerifyRequestActivity. Code "0"
 * shows a sent-confirmation toast and closes the activity, and any other code shows the server's
 * msg. A transport failure shows a fixed failure toast and leaves the activity open, so the user
 * can try again.
 */
package com.neusoft.snap.activities.friends;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

class AddFriendRequestCallback extends HttpResponseHandler {
    final FriendVerifyRequestActivity activity;
    AddFriendRequestCallback(FriendVerifyRequestActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);

        String code = JsonUtils.getString(response, "code");
        String msg = JsonUtils.getString(response, "msg");
        if(code.equals("0")){
            ToastUtil.showToast(activity.getActivity(), "添加好友请求已发送");
            activity.finish();
        }else{
            ToastUtil.showToast(activity.getActivity(), msg);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        ToastUtil.showToast(activity.getActivity(), "好友请求发送失败");
    }
}
