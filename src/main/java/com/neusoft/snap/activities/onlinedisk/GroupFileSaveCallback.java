/*
 * Reports the result of saving a group file to the personal disk. An errcode of 0 shows a success
 * toast, any other errcode shows errmsg, and a failed request shows a fixed failure toast.
 */
package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

class GroupFileSaveCallback extends HttpResponseHandler {
    final GroupFileDetailActivity activity;

    GroupFileSaveCallback(GroupFileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            // If errcode or errmsg is missing, getInt or getString throws, the catch below prints
            // the stack trace, and no toast appears.
            int errcode = response.getInt("errcode");
            String errmsg = response.getString("errmsg");
            if (errcode == 0) {
                ToastUtil.showToast(activity, "成功保存到个人网盘");
            }
            else {
                ToastUtil.showToast(activity, "保存失败原因：" + errmsg);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.showToast(activity, "保存到个人网盘失败");
    }
}
