/*
 * Opens ChatDetailInfoActivity for the current chat partner, passing the user id, the user name
 * and isStranger under the key isFriend, and waits for its result with request code 5.
 */
package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.view.View;

/**
 * 聊天资料
 */
class OpenDetailClickListener implements View.OnClickListener {
		final ChatActivity chatActivity;
		
		OpenDetailClickListener(ChatActivity activity) {
			this.chatActivity = activity;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(chatActivity.getActivity(),
					ChatDetailInfoActivity.class);
			intent.putExtra("targetUserId", chatActivity.userId);
			intent.putExtra("targetUserName", chatActivity.userName);
			intent.putExtra("isFriend", chatActivity.isStranger);
			
			chatActivity.startActivityForResult(intent, 5);
		}
	}
