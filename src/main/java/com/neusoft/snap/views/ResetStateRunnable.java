/*
 * Posted one second after an automatic recording stop, this makes the recording button clickable
 * again and sets its state to 1.
 */
package com.neusoft.snap.views;

//重新初始化button
class ResetStateRunnable implements Runnable {
  final AudioRecorderHandler handler;

  ResetStateRunnable(AudioRecorderHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    this.handler.button.setClickable(true);
    this.handler.button.setState(1);
  }
}
