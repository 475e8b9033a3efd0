/*
 * Posts the edited remark name for friend userId to the friend/remark endpoint. The reply goes to
 * RemarkNameRequestCallback, which receives this listener and the name that was sent.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.ApiClient;

/**
 * 保存备注名：把输入框的内容作为好友 userId 的备注名提交，空内容即清除备注。
 */
class RemarkSaveListener implements View.OnClickListener {
    final SetRemarkNameActivity activity;
    final String userId;

    RemarkSaveListener(SetRemarkNameActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // The input is trimmed, so text made only of spaces is sent as an empty name.
        String remarkName = activity.remarkEditText.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.put("friendId", userId);
        params.put("remarkName", remarkName);
        ApiClient.post(ApiUrls.getImApiUrl() + "friend/remark", params, new RemarkNameRequestCallback(this, remarkName));
    }
}
