/*
 * A background loop runs while the button reports an active touch; every 100 ms it adds about 0.1
 * s to elapsedSeconds and posts a volume refresh to the button's handler.
 */
package com.neusoft.snap.views;

/**
 * 时间刷新 thread
 */
class RecordTimerRunnable implements Runnable {
  final AudioRecorderButton button;

  RecordTimerRunnable(AudioRecorderButton btn) {
    this.button = btn;
  }

  @Override
  public void run() {
    // 按住期间每 100ms 累加一次录音时长
    while (button.touchActive) {
      try {
        Thread.sleep(100L);
        this.button.elapsedSeconds = this.button.elapsedSeconds + 0.10000000149011612;
        this.button.handler.sendEmptyMessage(AudioRecorderButton.MSG_UPDATE_VOLUME);
        // 录音满 50 秒后交给 handler 处理倒计时
        if (Double.parseDouble(this.button.format.format(this.button.elapsedSeconds))
            >= 50.0) {
          this.button.handler.sendEmptyMessage(AudioRecorderButton.MSG_DISMISS);
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
