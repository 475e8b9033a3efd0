package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.view.View;

import com.neusoft.snap.activities.onlinedisk.GroupImageActivity;

class GroupImageClickListener implements View.OnClickListener{
    final TalkGroupChatActivity activity;

    GroupImageClickListener(TalkGroupChatActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity.getActivity(), GroupImageActivity.class);
        intent.putExtra("groupId", this.activity.groupId);
        intent.putExtra("type", "group");
        this.activity.startActivity(intent);
    }
}
