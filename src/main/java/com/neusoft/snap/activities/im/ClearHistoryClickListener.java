/*
 * A tap shows progress and sends a "group" request for the current group id through
 * ChatMessageHelper. ClearHistoryCallback hides that progress when the answer arrives.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.nmaf.im.ChatMessageHelper;

class ClearHistoryClickListener implements View.OnClickListener {
    final TalkGroupDetailInfoActivity.DetailViews owner;

    ClearHistoryClickListener(TalkGroupDetailInfoActivity.DetailViews detailViews) {
        owner = detailViews;
    }

    @Override
    public void onClick(View v) {
        owner.activity.showProgress();
        ChatMessageHelper.getInstance().sendToTarget(owner.activity.getGroupId(), "group", new ClearHistoryCallback(this));
    }
}
