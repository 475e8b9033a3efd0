/*
 * Reports the outcome of the department avatar update with a toast, then hides
 * activity.progressBar once the request finishes.
 */
package com.neusoft.snap.activities.department;

import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONObject;

/**
 * 把上传好的头像设为部门头像后的回调：code 为 0 时提示成功，否则提示失败。
 */
class DeptAvatarUpdateCallback extends HttpResponseHandler {
    final DetailActivity activity;

    DeptAvatarUpdateCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // A null response or a missing "code", read as -1, counts as failure; only a code of 0
        // counts as success.
        boolean ok = response != null && response.optInt("code", -1) == 0;
        Toast.makeText(activity, ok ? R.string.changephotosuccess : R.string.changephotounsuccess, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Toast.makeText(activity, R.string.changephotounsuccess, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        // The activity's progressBar may be null, so it is checked before being hidden.
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
