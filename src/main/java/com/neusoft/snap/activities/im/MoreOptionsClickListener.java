/*
 * Click handler that calls showMoreOptions on the activity held by the shared DetailViews; it
 * keeps no state of its own.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class MoreOptionsClickListener implements View.OnClickListener {

    final TalkGroupDetailInfoActivity.DetailViews views;

    MoreOptionsClickListener(TalkGroupDetailInfoActivity.DetailViews views) {
        this.views = views;
    }

    public void onClick(View v) {
        views.activity.showMoreOptions();
    }


}
