/*
 * First step of deleting several files. After the first request succeeds, onSuccess adds the
 * comma-joined ids of the list to the caller's RequestParams and posts the activity's delete API
 * with a MultiDeleteCallback, which reports the result and closes the screen. A failed first
 * request only prints the error, so the screen stays open with no toast.
 */
package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.ApiClient;

import java.util.ArrayList;

import org.json.JSONObject;

class MultiDeleteHandler extends HttpResponseHandler {
    final MultiFileActivity activity;
    final RequestParams params;
    final ArrayList list;

    MultiDeleteHandler(MultiFileActivity activity, RequestParams params, ArrayList list) {
        this.activity = activity;
        this.params = params;
        this.list = list;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) {
        super.onSuccess(statusCode, content);
        try {

            params.put("ids", StringUtils.join(list, ",", ""));

            ApiClient.postPan(activity.deleteApi, params, new MultiDeleteCallback(this));
        } catch (Exception e) {
            // Errors while building or sending the delete are only printed; no callback exists in
            // that case, so the screen is not finished.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        error.printStackTrace();
    }

}
