/*
 * Touching the view hides the keyboard and both the more and add layouts. Returning false leaves
 * the event unconsumed, so the view still handles it normally.
 */
package com.neusoft.snap.activities.im;

import android.view.MotionEvent;
import android.view.View;

class SecurityChatTouchListener implements View.OnTouchListener {
    final SecurityChatActivity activity;

    SecurityChatTouchListener(SecurityChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.hideKeyboard();
        this.activity.moreLayout.setVisibility(View.GONE);
        this.activity.addLayout.setVisibility(View.GONE);
        return false;
    }
}
