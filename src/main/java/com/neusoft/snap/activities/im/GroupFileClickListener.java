/*
 * Builds an intent for the group file screen, with group type, a starting path and a path name,
 * and launches it from whichever owner the listener was built with.
 */
package com.neusoft.snap.activities.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;

/**
 * Opens the shared file browser for this group, from the group chat's menu or the group detail
 * screen.
 */
class GroupFileClickListener implements View.OnClickListener {
    /**
     * Each constructor sets exactly one of these two fields and leaves the other null; onClick
     * picks its owner by checking this one first.
     */
    final TalkGroupChatActivity activity;
    final TalkGroupDetailInfoActivity.DetailViews views;

    GroupFileClickListener(TalkGroupChatActivity activity) {
        this.activity = activity;
        this.views = null;
    }

    GroupFileClickListener(TalkGroupDetailInfoActivity.DetailViews views) {
        this.activity = null;
        this.views = views;
    }

    public void onClick(View view) {
        Activity context = activity != null ? activity : views.activity;
        Intent intent = new Intent(context, GroupFileActivity.class);
        intent.putExtra(PanHelper.groupIdKey, activity != null ? activity.groupId : views.activity.getGroupId());
        intent.putExtra(PanHelper.msgTypeKey, "group");
        // The screen opens at path id "0", labelled with the shared-group-file string.
        intent.putExtra(PanHelper.currentPathIdKey, "0");
        intent.putExtra(PanHelper.currentPathNameKey, context.getString(R.string.share_group_file));
        context.startActivity(intent);
    }
}
