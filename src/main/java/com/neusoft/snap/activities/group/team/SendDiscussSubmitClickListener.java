/*
 * Checks the discussion text before sending: empty text and text over 140 characters each get a
 * toast. With valid text, the send starts only when NetworkUtils reports a network; otherwise a
 * check-network toast is shown.
 */
package com.neusoft.snap.activities.group.team;

import android.text.TextUtils;
import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtil;

class SendDiscussSubmitClickListener implements View.OnClickListener {

    TeamSendDiscussActivity activity;

    SendDiscussSubmitClickListener(TeamSendDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(activity.inputEdit.getText())) {
            ToastUtil.showToast(activity, "请输入内容");
        } else if (activity.inputEdit.getText().length() > 140) {
            ToastUtil.showToast(activity, "输入内容请不要超过140个字");
        } else if(NetworkUtils.isNetworkAvailable()) {
            activity.sendDiscuss();
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.please_check_network));
        }
    }

}
