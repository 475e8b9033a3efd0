/*
 * A tap, when the network is up, asks updateNotifyState for the opposite of the current loaded
 * flag; for example, loaded true requests false. With no network it only shows a toast.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtil;

class NotifySwitchClickListener implements View.OnClickListener {
    final TalkGroupDetailInfoActivity.DetailViews owner;

    NotifySwitchClickListener(TalkGroupDetailInfoActivity.DetailViews detailViews) {
        owner = detailViews;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable()) {
            owner.updateNotifyState(owner.activity.groupId, !owner.activity.loaded);
        } else {
            ToastUtil.showToast(owner.activity, owner.activity.getString(R.string.noti_nonet_text));
        }
    }
}
