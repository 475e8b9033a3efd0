/*
 * Click handler for a file message in a chat. It opens the group file detail screen and passes the
 * adapter's chat type, current user and peer id, plus the bound file's id, uId, name and size.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.snap.activities.onlinedisk.GroupFileDetailActivity;

/***
 * 点击文件跳转到详情的监听
 *
 */
class FileDetailClickListener implements View.OnClickListener {
    final ChatMessageAdapter outerAdapter;
    final ReceivedMessageFileBean fileBean;

    FileDetailClickListener(ChatMessageAdapter adapter, ReceivedMessageFileBean fileBean) {
        outerAdapter = adapter;
        this.fileBean = fileBean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(outerAdapter.context, GroupFileDetailActivity.class);
        intent.putExtra("chatType", outerAdapter.chatType);
        intent.putExtra("currentUserId", outerAdapter.currentUserId);
        // The same peer id is sent under both targetUserId and groupId.
        intent.putExtra("targetUserId", outerAdapter.peerId);
        intent.putExtra("groupId", outerAdapter.peerId);
        intent.putExtra("fileId",fileBean.getId());
        intent.putExtra("fileuId",fileBean.getuId());
        intent.putExtra("fileName", fileBean.getName());
        // The size is passed as text, so getSize must not return null here.
        intent.putExtra("totalSize", fileBean.getSize().toString());
        outerAdapter.context.startActivity(intent);
    }
}
