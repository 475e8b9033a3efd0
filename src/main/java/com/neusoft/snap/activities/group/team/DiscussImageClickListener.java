/*
 * Opens the full-screen image pager for a photo on the send-discussion screen and passes all
 * selected paths, converted by toFileUrls, as the pager's list.
 */
package com.neusoft.snap.activities.group.team;

import android.content.Intent;
import android.view.View;

import com.neusoft.snap.activities.ImagePagerActivity;

class DiscussImageClickListener implements View.OnClickListener {

    TeamSendDiscussActivity activity;
    String imageUrl;

    DiscussImageClickListener(TeamSendDiscussActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putExtra("image_urls", activity.toFileUrls(activity.imagePaths));
        // The start index is this photo's place in imagePaths; indexOf gives -1 if the path is no
        // longer in the list.
        intent.putExtra("position", activity.imagePaths.indexOf(imageUrl));
        activity.startActivity(intent);
    }
}
