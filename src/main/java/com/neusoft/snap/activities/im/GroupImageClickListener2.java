/*
 * Opens GroupImageActivity for the one-to-one chat. It passes the peer id as targetUserId, the
 * signed-in user's id as personalId, and the type "user".
 */
package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.activities.onlinedisk.GroupImageActivity;

/**
 * 聊天图片点击监听器
 * 跳转到GroupImageActivity
 */
class GroupImageClickListener2 implements View.OnClickListener {
    
    final ChatActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity 聊天Activity
     */
    GroupImageClickListener2(ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // activity.getActivity() supplies the Context the Intent is built from.
        Intent intent = new Intent(activity.getActivity(), GroupImageActivity.class);
        intent.putExtra("targetUserId", activity.userId);
        intent.putExtra("personalId", UserProfileManager.getInstance().getPersonalInfo().getUserId());
        intent.putExtra("type", "user");
        activity.startActivity(intent);
    }
}
