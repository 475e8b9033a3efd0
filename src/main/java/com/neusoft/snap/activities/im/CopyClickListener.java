/*
 * Click handler that forwards the tap to the activity's copySelectedMessage and holds no state
 * beyond the activity reference.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class CopyClickListener implements View.OnClickListener {

    final BaseChatActivity activity;

    CopyClickListener(BaseChatActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.copySelectedMessage();
    }

}
