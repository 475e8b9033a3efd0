/*
 * Turns a department detail response into rows of the organization panel of
 * OrganizationListActivity. The response is unwrapped as result, then organizations, and each
 * entry of childDepts becomes a GroupInfo row. With type 1 the panel is cleared first and a
 * DeptInfo summary of the current department is set; a department with members but no
 * subdepartments switches to the member panel instead. Progress shows in onStart and is hidden in
 * onFinish, which also ends the panel's loading state.
 */
package com.neusoft.snap.activities.department;

import android.util.Log;
import android.view.View;

import com.neusoft.snap.activities.department.OrganizationListActivity.DeptInfo;
import com.neusoft.snap.activities.department.OrganizationListActivity.GroupInfo;
import com.neusoft.snap.activities.department.OrganizationListActivity.ListItem;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class DeptDetailResponseHandler extends HttpResponseHandler {
  
  final OrganizationListActivity activity;
  final int type;
  
  DeptDetailResponseHandler(OrganizationListActivity activity, int type) {
    this.activity = activity;
    this.type = type;
  }

  @Override
  public void onStart() {
    activity.showProgress();
  }

  @Override
  public void onSuccess(int statusCode, JSONObject response) {
    Log.d("haha", response.toString());
    try {
      // Reassigning response narrows it to result.organizations, so every later field is read from
      // that object.
      response = JsonUtils.getJSONObject(response, "result");
      response = JsonUtils.getJSONObject(response, "organizations");
      JSONArray childDepts = JsonUtils.getJSONArray(response, "childDepts");
      // Type 1 is a fresh load of a department; other types only append childDepts rows to the
      // items already in the adapter.
      if(type == 1) {
        int childDeptsCount = JsonUtils.getIntOrDefault(response, "childDeptsCount", 0);
        String deptName = JsonUtils.getString(response, "name");
        String deptId = JsonUtils.getString(response, "deptId");
        activity.orgPanel.adapter.clearItems();
        DeptInfo deptInfo = new DeptInfo();
        deptInfo.memberCount = JsonUtils.getIntOrDefault(response, "memberCount", 0);
        deptInfo.deptName = deptName;
        deptInfo.deptId = deptId;
        deptInfo.subDeptCount = childDeptsCount;
        activity.orgPanel.setCurrentInfo(deptInfo);
        // Example: subDeptCount 0 and memberCount 12 set totalCount to 12, hide the department
        // list and open the member panel; the return also skips the notify at the end.
        if (deptInfo.subDeptCount <= 0) {
          if (deptInfo.memberCount > 0) {
            deptInfo.totalCount = deptInfo.memberCount;
            // there is no departments, hide list view.
            activity.orgPanel.listView.setVisibility(View.GONE);
            activity.needRefresh = true;
            activity.memberPanel.init();
            return;
          } else { // deptInfo.memberCount <= 0
            // With no subdepartments and no members only a toast is shown, and the cleared list
            // stays empty.
            ToastUtil.showToastResource(activity.getActivity(), R.string.msg_dept_no_members);
          }
        } else {
          // With subdepartments, a type 2 row for the department's own members is added first, and
          // only when it has members.
          if (deptInfo.memberCount > 0) {
            ListItem item = new ListItem();
            item.type = 2;
            item.data = deptInfo;
            activity.orgPanel.adapter.addItem(item);
          }
        }
      }
      if (childDepts != null && childDepts.length() > 0) {
        for (int i = 0; i < childDepts.length(); i++) {
          JSONObject group = childDepts.getJSONObject(i);
          GroupInfo info = new GroupInfo();
          info.title = JsonUtils.getString(group, "name");
          info.deptId = JsonUtils.getString(group, "deptId");
          info.count = JsonUtils.getIntOrDefault(group, "memberCount", 0);
          // rightIconFlag carries the child department count, which DeptItemClickListener2 uses to
          // decide whether to open a deeper level.
          info.rightIconFlag = JsonUtils.getIntOrDefault(group, "childDeptsCount", 0);
          ListItem item = new ListItem();
          item.data = info;
          activity.orgPanel.adapter.addItem(item);
        }
      }
      activity.orgPanel.updateLoadState();
    } catch (Exception e) {
      // An exception stops adding rows and is only logged, but the notify below still redraws the
      // rows added so far.
      e.printStackTrace();
    }
    activity.orgPanel.adapter.notifyDataSetChanged();
  }

  @Override
  public void onFailure(Throwable error, String content) {
    error.printStackTrace();
    // The toast is skipped when getActivity returns null.
    if(activity.getActivity() != null) {
      ToastUtil.showToastResource(activity.getActivity(), R.string.request_error);
    }
  }

  @Override
  public void onFinish() {
    if(activity.orgPanel != null) {
      activity.orgPanel.finishLoading();
    }
    activity.hideProgress();
  }

}
