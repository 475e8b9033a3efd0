package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.view.View;

import com.neusoft.snap.activities.onlinedisk.GroupImageActivity;

class GroupImageClickListener implements View.OnClickListener {

    final TalkGroupDetailInfoActivity.DetailViews views;

    GroupImageClickListener(TalkGroupDetailInfoActivity.DetailViews views) {
        this.views = views;
    }

    public void onClick(View v) {
        // Opens the image screen for this group. That screen reads the "groupId" and "type" extras
        // set here.
        Intent intentFile = new Intent(views.activity.getActivity(), GroupImageActivity.class);
        intentFile.putExtra("groupId", views.activity.groupId);
        intentFile.putExtra("type", "group");
        views.activity.startActivity(intentFile);
    }
}
