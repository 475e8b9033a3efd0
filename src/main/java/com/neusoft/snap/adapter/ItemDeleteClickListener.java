/*
 * Delete action for a recent-chat row: it picks the chat's receiver id, calls closePosition on the
 * adapter, then clears the recent chat only if the connection check passes, otherwise showing a
 * disconnected toast.
 */
package com.neusoft.snap.adapter;

import android.view.View;

import com.neusoft.nmaf.im.ChatMessageHelper;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.utils.ToastUtil;

class ItemDeleteClickListener implements View.OnClickListener {
	final ImContactListAdapter adapter;
	final ReceivedMessageBodyBean message;
	
	final int position;

	ItemDeleteClickListener(ImContactListAdapter adapter, ReceivedMessageBodyBean message, int position) {
		this.adapter = adapter;
		this.message = message;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Group and teamGroup chats are cleared by discussion group id, every other type by user
		// id.
		String receiverId = this.message.getType().equals("group") || this.message.getType().equals("teamGroup") ? 
				this.message.getDiscussionGroupId() : this.message.getUserId();
		this.adapter.closePosition(this.position);
		if (ImHelper.checkConnected(true))
			ChatMessageHelper.getInstance().clearRecentChat(receiverId, this.message.getType());
		else
			ToastUtil.showToast(this.adapter.context,
					"您已经与服务器断开连接！");
	}
}
