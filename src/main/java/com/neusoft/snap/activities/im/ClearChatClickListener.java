/*
 * Click handler that shows the clear-chat dialog from the shared DetailViews every time the view
 * is tapped.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class ClearChatClickListener implements View.OnClickListener {

    final TalkGroupDetailInfoActivity.DetailViews views;

    ClearChatClickListener(TalkGroupDetailInfoActivity.DetailViews views) {
        this.views = views;
    }

    public void onClick(View v) {
        views.getClearChatDialog().show();
    }

}
