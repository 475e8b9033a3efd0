/*
 * A tap resends the chat's selected message, and does nothing when no message is selected.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class ConnectClickListener implements View.OnClickListener {
    final TalkGroupChatActivity activity;

    ConnectClickListener(TalkGroupChatActivity talkGroupChatActivity) {
        activity = talkGroupChatActivity;
    }

    @Override
    public void onClick(View view) {
        // The null check keeps resendSelectedMessage from running without a message to send.
        if (activity.selectedMessage != null) {
            activity.resendSelectedMessage();
        }
    }
}
