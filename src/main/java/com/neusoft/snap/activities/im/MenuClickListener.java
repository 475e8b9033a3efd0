/*
 * A tap opens the chat preferences popup as a drop-down under the tapped view, offset 0
 * horizontally and -10 vertically.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final TalkGroupChatActivity activity;

    MenuClickListener(TalkGroupChatActivity talkGroupChatActivity) {
        activity = talkGroupChatActivity;
    }

    @Override
    public void onClick(View view) {
        activity.getChatPreferences().showAsDropDown(view, 0, -10);
    }
}
