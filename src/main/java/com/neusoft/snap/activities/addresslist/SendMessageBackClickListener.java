/*
 * Finishes the message activity on click, with no other step.
 */
package com.neusoft.snap.activities.addresslist;

import android.view.View;

/**
 * 群发消息画面的返回：不发送，直接关闭。
 */
class SendMessageBackClickListener implements View.OnClickListener {
    final IntimacySendMessageActivity activity;

    SendMessageBackClickListener(IntimacySendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
