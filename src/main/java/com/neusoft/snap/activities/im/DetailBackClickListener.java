package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * Title bar back on the group detail screen: closes it.
 */
class DetailBackClickListener implements View.OnClickListener {
    final TalkGroupDetailInfoActivity.DetailViews views;

    DetailBackClickListener(TalkGroupDetailInfoActivity.DetailViews views) {
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        views.activity.finish();
    }
}
