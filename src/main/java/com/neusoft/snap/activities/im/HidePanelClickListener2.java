/*
 * Hides the group chat's toolbar panel on click; the more panel and the soft keyboard are left as
 * they are.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class HidePanelClickListener2 implements View.OnClickListener {
    final TalkGroupChatActivity activity;

    HidePanelClickListener2(TalkGroupChatActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.toolbarLayout.setVisibility(View.GONE);
    }
}
