/*
 * Saves tempDeptList to the database on a background thread and closes deptDao. firstLoad stays
 * false while the save runs, so onSuccess starts no second save meanwhile.
 */
package com.neusoft.snap.activities.department;

class LoadDeptsRunnable implements Runnable {

  final AllDeptResponseHandler handler;
  
  LoadDeptsRunnable(AllDeptResponseHandler handler) {
    this.handler = handler;
  }
  
  @Override
  public void run() {
    handler.activity.firstLoad = false;
    AllDeptActivity.saveDepts(handler.activity, handler.activity.tempDeptList);
    handler.activity.deptDao.close();
    handler.activity.firstLoad = true;
  }

}
