/*
 * On click, shows progress and sends the target's user id with type "user" through the chat
 * message helper. The callback later hides the progress and shows a toast.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.nmaf.im.ChatMessageHelper;

class ClearChatLogClickListener implements View.OnClickListener {
	final ChatDetailInfoActivity.ChatInfoPanel owner;

	ClearChatLogClickListener(ChatDetailInfoActivity.ChatInfoPanel panel) {
		super();
		owner = panel;
	}

	@Override
	public void onClick(View view) {
		owner.activity.showProgress();
		ChatMessageHelper.getInstance().sendToTarget(
				owner.activity.getTargetUserId(), "user",
				new ClearChatLogCallback(this));
	}
	
	
}
