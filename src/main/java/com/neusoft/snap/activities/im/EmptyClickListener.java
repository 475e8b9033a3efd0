/*
 * A click listener tied to the system work-message adapter whose onClick does nothing, so a click
 * on its view has no effect.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class EmptyClickListener implements View.OnClickListener{
    final SystemWorkMsgChatActivity.MessageAdapter holder;

    EmptyClickListener(SystemWorkMsgChatActivity.MessageAdapter holder) {
        this.holder = holder;
    }

    public void onClick(View view) {
    }
}
