/*
 * Sends the friend request when the title bar's right area is tapped. It first turns away an empty
 * message with a toast prompting the user to write something, so no request goes out with blank
 * text.
 */
package com.neusoft.snap.activities.friends;

import android.view.View;

import com.neusoft.snap.utils.ToastUtil;

class SendVerifyClickListener implements View.OnClickListener {

    final FriendVerifyRequestActivity activity;
    SendVerifyClickListener(FriendVerifyRequestActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        String msg = activity.msgInput.getText().toString();
        if(msg == null || msg.isEmpty()){
            ToastUtil.showToast(activity, "说点什么吧");
            return;
        }
        activity.sendFriendRequest();

    }

}
