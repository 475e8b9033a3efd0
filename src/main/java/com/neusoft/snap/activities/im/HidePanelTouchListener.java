/*
 * On any touch, hides the soft keyboard and both the toolbar and more panels of the group chat.
 */
package com.neusoft.snap.activities.im;

import android.view.MotionEvent;
import android.view.View;

class HidePanelTouchListener implements View.OnTouchListener{
    final TalkGroupChatActivity activity;

    HidePanelTouchListener(TalkGroupChatActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        this.activity.hideSoftKeyboard();
        this.activity.toolbarLayout.setVisibility(View.GONE);
        this.activity.moreLayout.setVisibility(View.GONE);
        // Returning false leaves the touch unconsumed, so the view's own scrolling and click
        // handling still run.
        return false;
    }
}
