/*
 * Guards the save action of TeamInfoEditActivity on connectivity: saveChanges runs only when
 * NetworkUtils reports a network; otherwise a please-check-network message is toasted and nothing
 * is sent.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtil;

/**
 * 当无联网修改群信息的时候的Toast显示
 *
 */
class TeamInfoEditNetListener implements View.OnClickListener {

    /**
     * 群信息编辑Activity
     */
    final TeamInfoEditActivity activity;

    /**
     * 创建网络监听器
     *
     * @param activity 群信息编辑Activity
     */
    TeamInfoEditNetListener(TeamInfoEditActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable()) {
            activity.saveChanges();
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.pleasechecknet));
        }

    }
}
