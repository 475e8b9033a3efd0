package com.neusoft.snap.activities.account;

import android.view.View;

import com.neusoft.snap.utils.ToastUtil;

/**
 * Shows only a fixed toast. No screen is opened from this click.
 */
class SecretChatClickListener implements View.OnClickListener {
    SecretChatClickListener(ContactDetailInfoActivity.ViewHolder holder) {
        this.holder = holder;
    }
    final ContactDetailInfoActivity.ViewHolder holder;
    @Override
    public void onClick(View v) {
        ToastUtil.showToast2(holder.activity.getActivity(), "点击这里进入密聊界面");
    }
}
