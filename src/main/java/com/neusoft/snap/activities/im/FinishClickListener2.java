/*
 * Back handler that stops any playing voice message through the shared
 * VoiceMessagePlayer.currentPlayer and then finishes the chat activity.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.snap.views.VoiceMessagePlayer;

/**
 * 回退
 */
class FinishClickListener2 implements View.OnClickListener {
    final SecurityChatActivity activity;

    FinishClickListener2(SecurityChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //如果正在播放语音,则停止
        if (VoiceMessagePlayer.isPlaying) {
            VoiceMessagePlayer.currentPlayer.stopVoice();
        }
        activity.finish();
    }

}
