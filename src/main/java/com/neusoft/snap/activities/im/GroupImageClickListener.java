package com.neusoft.snap.activities.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.neusoft.snap.activities.onlinedisk.GroupImageActivity;

/**
 * Opens the image screen for this group, from the group chat's menu or the group detail screen.
 * That screen reads the "groupId" and "type" extras set here.
 */
class GroupImageClickListener implements View.OnClickListener {
    final TalkGroupChatActivity activity;
    final TalkGroupDetailInfoActivity.DetailViews views;

    GroupImageClickListener(TalkGroupChatActivity activity) {
        this.activity = activity;
        this.views = null;
    }

    GroupImageClickListener(TalkGroupDetailInfoActivity.DetailViews views) {
        this.activity = null;
        this.views = views;
    }

    public void onClick(View view) {
        Activity context = activity != null ? activity : views.activity;
        Intent intent = new Intent(context, GroupImageActivity.class);
        intent.putExtra("groupId", activity != null ? activity.groupId : views.activity.getGroupId());
        intent.putExtra("type", "group");
        context.startActivity(intent);
    }
}
