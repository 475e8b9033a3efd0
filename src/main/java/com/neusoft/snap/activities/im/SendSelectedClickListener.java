/*
 * Sends the images chosen in the group chat's photo picker by passing pendingImagePaths to
 * saveSelectedImages, then hides the toolbar panel.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class SendSelectedClickListener implements View.OnClickListener {
    final TalkGroupChatActivity activity;

    SendSelectedClickListener(TalkGroupChatActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.saveSelectedImages(this.activity.pendingImagePaths);
        this.activity.toolbarLayout.setVisibility(View.GONE);
    }
}
