/*
 * Receives profile data for the enterprise-info screen, converts the JSON reply into a HashMap
 * with JsonUtils and hands it to applyCompanyTypes. Progress is hidden on success, finish and
 * failure alike, so repeated calls to hideProgress must be harmless.
 */
package com.neusoft.snap.activities.account;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取信息 回调
 *
 */
class ProfileResponseCallback extends HttpResponseHandler {

    /**
     * 外部类，企业信息页面
     */
    final DetailedEnterpriseInfoActivity activity;

    /**
     * 获取信息 回调
     *
     * @param activity 外部类，企业信息界面
     */
    ProfileResponseCallback(DetailedEnterpriseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        activity.hideProgress();
        if (response != null) {
            try {
                // A RuntimeException from parsing or applying shows an "operate failed" alert. Any
                // other exception is swallowed silently, and a null response does nothing.
                HashMap responseMap = JsonUtils.fromJson(response.toString(), new HashMap<String, Object>().getClass());
                activity.applyCompanyTypes(responseMap);
            } catch (RuntimeException e) {
                activity.showAlertDialog(activity.getResources().getString(R.string.operate_failed));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.hideProgress();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.hideProgress();
    }
}
