/*
 * Turns the numbered messages posted by the department loaders into UI updates on the shared
 * AllDeptActivity fields, on the thread that owns this handler. Message 1 ends a refresh, 2
 * rebuilds the adapter from the database, and 3 and 4 each show a failure toast.
 */
package com.neusoft.snap.activities.department;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.neusoft.snap.adapter.DepartmentAdapter;

class AllDeptHandler extends Handler {
  
  final AllDeptActivity activity;
  
  AllDeptHandler(AllDeptActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message msg) // 处理消息
  {
    switch (msg.what) {
      case 1:
        activity.deptAdapter.notifyDataSetChanged();
        activity.refreshableView.finishRefreshing();
        break;
      case 2:
        // The lists are only rebuilt when the database load left departments in tempDeptList, but
        // the search listener is added either way.
        if (activity.tempDeptList.size() > 0) {
          activity.deptList = activity.deptDao.getMemberDepts();
          activity.subDeptList = activity.deptDao.getNonMemberDepts();
          activity.deptAdapter = new DepartmentAdapter(activity, activity.deptDao.getMemberDepts(), activity.deptDao.getNonMemberDepts());
          activity.deptListView.setAdapter(activity.deptAdapter);
        }
        activity.addSearchListener();
        break;
      case 3:
        Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();
        break;
      case 4:
        Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();
        break;
      default:
        break;
    }
  }
}
