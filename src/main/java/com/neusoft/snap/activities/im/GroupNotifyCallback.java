/*
 * Loads the group's do-not-disturb state, showing progress at start and parsing the response into
 * GroupNotifyVO with Gson. On code "0", loaded becomes true exactly when data.status is 0, and the
 * check box follows it, so status 1 leaves the box unchecked. Any other code shows the server's
 * msg, and a failed request shows its content.
 */
package com.neusoft.snap.activities.im;

import android.text.TextUtils;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.GroupNotifyVO;

import org.json.JSONObject;

/**
 * 群消息免打扰结果回调
 */
class GroupNotifyCallback extends HttpResponseHandler {
    final TalkGroupDetailInfoActivity activity;

    GroupNotifyCallback(TalkGroupDetailInfoActivity talkGroupDetailInfoActivity) {
        activity = talkGroupDetailInfoActivity;
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.hideProgress();
        GroupNotifyVO notifyVO = activity.gson.fromJson(response.toString(), GroupNotifyVO.class);
        if (TextUtils.equals(notifyVO.code, "0")) {
            activity.loaded = (notifyVO.data.status == 0);
            activity.noNotifyCheck.setChecked(activity.loaded);
        } else {
            ToastUtil.showToast(activity, notifyVO.msg);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.hideProgress();
        ToastUtil.showToast(activity, content);
    }
}
