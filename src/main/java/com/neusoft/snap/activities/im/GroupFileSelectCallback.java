/*
 * Sends each file picked in the online-disk selector as a file message in the current group chat,
 * then closes the selector screens. For every file it builds the message, shows it at the end of
 * the list, sends it and hides the toolbar panel.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.im.ChatMessageHelper;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.activities.onlinedisk.FileSelectCallback;
import com.neusoft.snap.vo.FileVO;

import java.util.Iterator;
import java.util.List;

class GroupFileSelectCallback extends FileSelectCallback {
    final TalkGroupChatActivity activity;

    GroupFileSelectCallback(TalkGroupChatActivity activity) {
        this.activity = activity;
    }

    public void onFilesSelected(List<FileVO> files, List<NmafFragmentActivity> activities) {
        Iterator iterator = files.iterator();

        while(iterator.hasNext()) {
            FileVO file = (FileVO)iterator.next();
            // Path "0" is written into each FileVO before createFileMessage reads it.
            file.setPath("0");
            ReceivedMessageBodyBean message = ChatMessageHelper.getInstance().createFileMessage(this.activity.groupId, this.activity.groupName, this.activity.getChatType(), file);
            this.activity.messageAdapter.addMessage(message);
            // Scrolls to the last row so the message just added is visible.
            this.activity.messageListView.setSelection(this.activity.messageListView.getCount() - 1);
            ChatMessageHelper.getInstance().sendMessage(message);
            this.activity.toolbarLayout.setVisibility(View.GONE);
        }

        // Runs once after the loop, even for an empty list, so the picker screens close whether or
        // not anything was sent.
        PanHelper.finishActivities(activities);
    }
}
