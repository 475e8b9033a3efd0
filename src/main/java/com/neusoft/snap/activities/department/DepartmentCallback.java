package com.neusoft.snap.activities.department;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonBeanConverter;
import com.neusoft.snap.vo.DepartmentVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织信息访问返回信息
 */
class DepartmentCallback extends HttpResponseHandler {

    final HomePageActivity activity;

    DepartmentCallback(HomePageActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            // getJSONObject throws when "result" is missing. Both catches only log, so the header
            // keeps its earlier content, and showDeptInfo runs only for a parsed, non-null object.
            activity.deptInfo = JsonBeanConverter.fromJson(response.getJSONObject("result"),
                    DepartmentVO.class);
            if (activity.deptInfo != null) {
                activity.showDeptInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

    @Override
    public void onFinish() {
    }

}
