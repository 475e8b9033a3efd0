/*
 * Starts audio recording on a long press. The recording name is taken from the hosting activity
 * chosen by the button's flag: a user id for 1, a group id for 2, and a friend's user id for 3.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.view.View;

import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.SecurityChatActivity;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;

/**
 * 设置录音监听器
 */
class AudioRecorderLongClickListener implements View.OnLongClickListener {
  final AudioRecorderButton button;
  final Context context;

  AudioRecorderLongClickListener(AudioRecorderButton btn, Context ctx) {
    this.button = btn;
    this.context = ctx;
  }

  @Override
  public boolean onLongClick(View view) {
    // The context must be the activity type that matches the flag, or the cast throws
    // ClassCastException; any other flag value starts no recording at all.
    switch (this.button.flag) {
      case 1:
        ChatActivity chatActivity = (ChatActivity) this.context;
        button.filePath = chatActivity.userId;
        this.button.longPressed = true;
        this.button.audioPlayer.startRecording(this.button.filePath);
        break;
      case 2:
        TalkGroupChatActivity groupChatActivity = (TalkGroupChatActivity) this.context;
        button.fileName = groupChatActivity.groupId;
        this.button.longPressed = true;
        this.button.audioPlayer.startRecording(this.button.fileName);
        break;
      case 3:
        SecurityChatActivity securityChatActivity = (SecurityChatActivity) this.context;
        button.filePath = securityChatActivity.friendUserId;
        this.button.longPressed = true;
        this.button.audioPlayer.startRecording(this.button.filePath);
    }
    // Returning false leaves the long click unconsumed, so it is still passed on after recording
    // starts.
    return false;
  }
}
