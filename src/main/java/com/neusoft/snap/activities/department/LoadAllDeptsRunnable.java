/*
 * Loads all departments from deptDao into tempDeptList off the UI thread, then posts message 2 so
 * AllDeptHandler rebuilds the adapter on the handler's thread.
 */
package com.neusoft.snap.activities.department;

import android.os.Message;

class LoadAllDeptsRunnable implements Runnable {

  final AllDeptActivity activity;
  
  LoadAllDeptsRunnable(AllDeptActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    activity.tempDeptList = activity.deptDao.loadDepts();
    Message msg = new Message();
    msg.what = 2;
    activity.handler.sendMessage(msg);
  }

}
