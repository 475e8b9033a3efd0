/*
 * Click handler that shows the exit dialog from DetailViews.getExitDialog on every tap, without
 * acting on the group itself.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class ExitDialogClickListener implements View.OnClickListener {

    final TalkGroupDetailInfoActivity.DetailViews views;

    ExitDialogClickListener(TalkGroupDetailInfoActivity.DetailViews views) {
        this.views = views;
    }

    public void onClick(View v) {
        views.getExitDialog().show();
    }

}
