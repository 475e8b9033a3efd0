/*
 * Parses the department list response for AllDeptActivity, splits the departments into member and
 * non-member lists on the activity, and installs a fresh DepartmentAdapter. Server error codes and
 * parse exceptions post message 3 to the activity handler, and transport failures post message 4.
 * When firstLoad is set, a background LoadDeptsRunnable then saves the parsed departments to the
 * database.
 */
package com.neusoft.snap.activities.department;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.adapter.DepartmentAdapter;
import com.neusoft.snap.utils.JsonBeanConverter;
import com.neusoft.snap.vo.DeptListVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every type builds a new adapter. type "1" is a refresh that posts message 1. Other types store
 * "dept"=false in the config preferences.
 */
class AllDeptResponseHandler extends HttpResponseHandler {
  
  final AllDeptActivity activity;
  final String type;
  
  AllDeptResponseHandler(AllDeptActivity activity, String type) {
    this.activity = activity;
    this.type = type;
  }

  @Override
  public void onSuccess(int statusCode, JSONObject response) {
    try {
      // Any code other than 0 leaves the lists as they were and only posts message 3, so the user
      // sees the failure toast.
      if (0 == response.getInt("code"))// 查询成功
      {
        // 获取部门数据
        JSONArray deptArray;
        deptArray = response.getJSONArray("result");
        // deptList and subDeptList are replaced on every response, and tempDeptList holds every
        // department of it for the database save. getMemberState decides the list.
        activity.deptList = new ArrayList<DeptListVO>();
        activity.subDeptList = new ArrayList<DeptListVO>();
        activity.tempDeptList = new ArrayList<DeptListVO>();
        for (int i = 0; i < deptArray.length(); i++) {
          DeptListVO deptListVO =
              JsonBeanConverter.fromJson(deptArray.getJSONObject(i), DeptListVO.class);
          // Entries the converter returns as null are dropped from all three lists, so a result of
          // 5 entries with one such entry leaves 4 in tempDeptList.
          if (deptListVO != null) {
            if (deptListVO.getMemberState()) {
              activity.deptList.add(deptListVO);
              activity.tempDeptList.add(deptListVO);
            } else {
              activity.subDeptList.add(deptListVO);
              activity.tempDeptList.add(deptListVO);
            }
          }
        }
        // Type "1" gives deptAdapter the new lists before message 1 notifies it.
        if ("1".equals(type)) {
          activity.deptAdapter = new DepartmentAdapter(activity, activity.deptList, activity.subDeptList);
          activity.deptListView.setAdapter(activity.deptAdapter);
          Message msg = new Message();
          msg.what = 1;
          activity.handler.sendMessage(msg);
        } else {
          activity.deptAdapter = new DepartmentAdapter(activity, activity.deptList, activity.subDeptList);
          activity.deptListView.setAdapter(activity.deptAdapter);
          activity.prefs = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = activity.prefs.edit();
          editor.putBoolean("dept", false);
          editor.commit();
        }
        // The save runs on a new thread and reads tempDeptList, which was filled just above, so it
        // must stay after the loop.
        if (activity.firstLoad) {
          Thread loadDeptsThread = new Thread(new LoadDeptsRunnable(this));
          loadDeptsThread.start();
        }
        // 增加搜索功能
        activity.addSearchListener();
      } else {
        Message msg = new Message();
        msg.what = 3;
        activity.handler.sendMessage(msg);
      }
    } catch (JSONException e) {
      // Both exception paths post message 3, the same as a non-zero code, so a malformed response
      // gives the same toast as a server error.
      e.printStackTrace();
      activity.handler.sendEmptyMessage(3);
    } catch (Exception e) {
      e.printStackTrace();
      activity.handler.sendEmptyMessage(3);
    }
  }

  @Override
  public void onFailure(Throwable error, String content) {
    // Message 4 reaches AllDeptHandler, which shows the same failure toast as for message 3.
    Message msg = new Message();
    msg.what = 4;
    activity.handler.sendMessage(msg);
  }

  @Override
  public void onFinish() {
    // Ends the pull-to-refresh here too, not only through message 1, so the indicator is also
    // stopped when no message 1 was posted.
    activity.refreshableView.finishRefreshing();
  }
}
