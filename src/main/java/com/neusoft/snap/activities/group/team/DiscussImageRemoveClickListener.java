/*
 * Removes one picked photo from the send-discussion screen: its path is dropped from imagePaths
 * and its thumbnail view from photoLayout, so the list and the shown thumbnails stay in step.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

class DiscussImageRemoveClickListener implements View.OnClickListener {


    TeamSendDiscussActivity activity;
    String imageUrl;
    View imageView;

    DiscussImageRemoveClickListener(TeamSendDiscussActivity activity, String imageUrl, View imageView) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        activity.imagePaths.remove(imageUrl);
        activity.photoLayout.removeView(imageView);
    }
}
