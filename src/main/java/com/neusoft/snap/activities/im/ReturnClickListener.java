/*
 * A tap leaves the chat by calling the activity's exitChat.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
    final TalkGroupChatActivity activity;

    ReturnClickListener(TalkGroupChatActivity talkGroupChatActivity) {
        activity = talkGroupChatActivity;
    }

    @Override
    public void onClick(View view) {
        activity.exitChat();
    }
}
