/*
 * Two-request flow for the move screen. After the first request succeeds, onSuccess adds the
 * comma-joined selected ids and the activity's parentId to the caller's RequestParams. It then
 * posts the activity's move action through ApiClient.postPan, with a BatchDeleteCallback to finish
 * the flow. A failed first request only reaches the superclass and starts nothing further.
 */
package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.ApiClient;

import java.util.ArrayList;

import org.json.JSONObject;

class BatchDeleteHandler extends HttpResponseHandler {
    final MoveFolderOrFileActivity activity;
    final RequestParams params;
    final ArrayList list;

    BatchDeleteHandler(MoveFolderOrFileActivity activity, RequestParams params, ArrayList list) {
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
            params.put("pathId", activity.parentId);
            // This class posts through postPan, where BatchCopyHandler uses postTask.
            ApiClient.postPan(activity.mmoveAction, params, new BatchDeleteCallback(this));
        } catch (Exception e) {
            // If the join or the post throws, the error is only printed, no callback is created
            // and the tracked screens stay open.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

}
