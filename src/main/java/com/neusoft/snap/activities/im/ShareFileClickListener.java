/*
 * Opens GroupFileActivity to choose a file to share in the one-to-one chat. The intent carries the
 * peer id, the signed-in user's id, the message type "user", the starting folder id "0" and the
 * share_file string as the folder name. All of these values go under keys defined by PanHelper.
 */
package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;

/**
 * 分享文件点击监听器
 * 跳转到GroupFileActivity进行文件分享
 */
class ShareFileClickListener implements View.OnClickListener {
    
    final ChatActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity 聊天Activity
     */
    ShareFileClickListener(ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getActivity(), GroupFileActivity.class);
        intent.putExtra(PanHelper.targetUserIdKey, activity.userId);
        intent.putExtra(PanHelper.personalIdKey, UserProfileManager.getInstance().getPersonalInfo().getUserId());
        intent.putExtra(PanHelper.msgTypeKey, "user");
        // Folder id "0", together with the share_file title, sets the folder the file screen opens
        // in.
        intent.putExtra(PanHelper.currentPathIdKey, "0");
        intent.putExtra(PanHelper.currentPathNameKey, activity.getString(R.string.share_file));
        activity.startActivity(intent);
    }
}
