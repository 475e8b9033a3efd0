package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;

/**
 * Opens the shared file browser for this group.
 */
class GroupFileClickListener implements View.OnClickListener {

    final TalkGroupDetailInfoActivity.DetailViews views;

    GroupFileClickListener(TalkGroupDetailInfoActivity.DetailViews views) {
        this.views = views;
    }

    public void onClick(View v) {
        Intent intentFile = new Intent(views.activity.getActivity(), GroupFileActivity.class);
        intentFile.putExtra(PanHelper.groupIdKey, views.activity.groupId);
        intentFile.putExtra(PanHelper.msgTypeKey, "group");
        // Browsing starts at path id "0", labelled with the shared group file title.
        intentFile.putExtra(PanHelper.currentPathIdKey, "0");
        intentFile.putExtra(PanHelper.currentPathNameKey, views.activity.getString(R.string.share_group_file));
        views.activity.startActivity(intentFile);
    }

}
