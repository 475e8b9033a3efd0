/*
 * Fills ExternalDeptsActivity's two-level department data from a server reply. Each top-level
 * entry in the "result" array is appended to deptList, and its "mydepts" entries become the child
 * list stored in childDepts under that entry's deptId. The progress indicator is shown on start
 * and hidden on finish. A failed request only shows a toast. Once at least one group exists, the
 * whole list is expanded.
 */
package com.neusoft.snap.activities.department;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.DeptVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class DeptListCallback extends HttpResponseHandler {

    final ExternalDeptsActivity activity;

    DeptListCallback(ExternalDeptsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            // A null or empty array skips parsing and leaves deptList as it was; the expand check
            // below still runs.
            JSONArray deptListJSON = JsonUtils.getJSONArray(response, "result");
            if (deptListJSON != null && deptListJSON.length() > 0) {
                JSONObject deptJSON;
                for (int i = 0; i < deptListJSON.length(); i++) {
                    // 获取市局部门信息
                    deptJSON = deptListJSON.getJSONObject(i);
                    String deptId = JsonUtils.getString(deptJSON, "deptId");
                    String deptName = JsonUtils.getString(deptJSON, "name");
                    DeptVO externalDeptVO = new DeptVO(deptId, deptName);
                    activity.deptList.add(externalDeptVO);
                    // 获取市局的直属部门信息
                    JSONArray myDeptListJSON = JsonUtils.getJSONArray(deptJSON, "mydepts");
                    // A fresh list is made for each group even when "mydepts" is absent, so every
                    // parsed group gets a non-null entry in childDepts. A repeated deptId replaces
                    // the earlier list.
                    List<DeptVO> childDeptList = new ArrayList<DeptVO>();
                    JSONObject myDeptJSON;
                    for (int j = 0; myDeptListJSON != null && j < myDeptListJSON.length(); j++) {
                        myDeptJSON = myDeptListJSON.getJSONObject(j);
                        String myDeptId = JsonUtils.getString(myDeptJSON, "id");
                        String myDeptName = JsonUtils.getString(myDeptJSON, "name");
                        DeptVO childDeptVO = new DeptVO(myDeptId, myDeptName);
                        childDeptList.add(childDeptVO);
                    }
                    activity.childDepts.put(deptId, childDeptList);
                }
            }
            if (activity.deptList.size() > 0) {
                activity.expandAllGroups();
            }
        } catch (Exception e) {
            // A failure mid-loop keeps the groups already added. The group being parsed then has
            // no childDepts entry, and expansion is skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.showToast(activity.getActivity(), "获取数据失败");
    }

    @Override
    public void onFinish() {
        activity.hideProgress();
    }

}
