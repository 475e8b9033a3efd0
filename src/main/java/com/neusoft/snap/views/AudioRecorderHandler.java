/*
 * Runs the recording button's UI steps on the handler's thread for messages posted by the button
 * and its timer thread. These steps show the recorder dialog, refresh the volume level, dismiss
 * the dialog and perform the timed automatic stop. The automatic stop measures the recorded file's
 * duration, reports it to the finish listener, and then schedules a delayed reset.
 */
package com.neusoft.snap.views;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

class AudioRecorderHandler extends Handler {
  final AudioRecorderButton button;

  AudioRecorderHandler(AudioRecorderButton btn) {
    this.button = btn;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      default:
        break;
      // The dialog is shown and recordStarted is set before the timer thread begins sending
      // MSG_UPDATE_VOLUME and MSG_DISMISS.
      case AudioRecorderButton.MSG_START_UI:
        this.button.recorder.show();
        this.button.recordStarted = true;
        new Thread(this.button.timerRunnable).start();
        break;
      case AudioRecorderButton.MSG_UPDATE_VOLUME:
        this.button.recorder.updateVolume(this.button.audioPlayer.getVoiceLevel(10));
        break;
      case AudioRecorderButton.MSG_RESET:
        this.button.recorder.dismiss();
        break;
      case AudioRecorderButton.MSG_DISMISS:
        // The timer thread sends this message on every tick from 50 seconds on, so below 60 it
        // only refreshes the countdown display; at 60 or more the recording is ended here.
        if (this.button.elapsedSeconds < 60.0) {
          this.button.recorder.updateTimer(this.button.elapsedSeconds);
        } else {
          this.button.recorder.dismiss();
          this.button.audioPlayer.stopRecording();
          this.button.resetState();
          //计算时长
          if (this.button.finishListener != null) {
            try {
              this.button.player = new MediaPlayer();
              this.button.player.setDataSource(this.button.audioPlayer.getFilePath());
              this.button.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
              this.button.player.prepare();
              // The duration comes from preparing a player on the recorded file and converting
              // milliseconds to seconds, so 59870 ms becomes 59.87; on any exception the stack
              // trace is printed and the listener still receives whatever duration the button
              // already held.
              this.button.duration = (this.button.player.getDuration() / 1000.0D);
              if (this.button.player != null) {
                this.button.player.release();
                this.button.player = null;
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            this.button.finishListener.onRecordFinished(this.button.duration,
                this.button.audioPlayer.getFilePath());
          }
          this.button.setPressed(false);
          // ResetStateRunnable restores clickability and state one second later.
          this.button.handler.postDelayed(new ResetStateRunnable(this), 1000L);
        }
        break;
    }
    super.handleMessage(msg);
  }
}
