package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;

class GroupFileClickListener implements View.OnClickListener {
    final TalkGroupChatActivity activity;

    GroupFileClickListener(TalkGroupChatActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity.getActivity(), GroupFileActivity.class);
        intent.putExtra(PanHelper.groupIdKey, this.activity.groupId);
        intent.putExtra(PanHelper.msgTypeKey, "group");
        intent.putExtra(PanHelper.currentPathIdKey, "0");
        intent.putExtra(PanHelper.currentPathNameKey, this.activity.getString(R.string.share_group_file));
        this.activity.startActivity(intent);
    }
}
