/*
 * Sends each file picked in the file selector as a chat message: for every file it builds a file
 * message for the current chat, shows it at the bottom of the list, sends it and hides the
 * toolbar, then closes the picker screens passed in.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.im.ChatMessageHelper;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.activities.onlinedisk.FileSelectCallback;
import com.neusoft.snap.vo.FileVO;

import java.util.List;

/**
 * 获取选中文件
 */
class ChatFileListener extends FileSelectCallback {
	
	final ChatActivity chatActivity;
	
	ChatFileListener(ChatActivity activity) {
		this.chatActivity = activity;
	}
	
	/**
	 * 发送选择的文件
	 */
	@Override
	public void onFilesSelected(List<FileVO> selectedFiles,
			List<NmafFragmentActivity> needFinishActivities) {
		for (FileVO file : selectedFiles) {
			// Every file's path is overwritten with "0" before the message is built from it.
			file.setPath("0");

			ReceivedMessageBodyBean message = ChatMessageHelper
					.getInstance().createFileMessage(
							chatActivity.userId,chatActivity.userName,
							chatActivity.getChatType(), file);
			chatActivity.messageAdapter.addMessage(message);
			chatActivity.messageListView.setSelection(chatActivity.messageListView.getCount() - 1);

			ChatMessageHelper.getInstance().sendMessage(message);
			chatActivity.toolbarLayout.setVisibility(View.GONE);
		}

		PanHelper.finishActivities(needFinishActivities);
	}
}
