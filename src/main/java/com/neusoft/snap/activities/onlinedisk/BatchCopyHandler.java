/*
 * First step of a two-request batch move. When the first request succeeds, onSuccess adds the
 * selected ids and the destination folder id to the caller's RequestParams. It then posts the
 * activity's move action through ApiClient.postTask, with a BatchCopyCallback that ends the flow.
 * The activity, list and params are fixed at construction and reused by the second request.
 */
package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.ApiClient;

import java.util.ArrayList;

import org.json.JSONObject;

class BatchCopyHandler extends HttpResponseHandler {
    final MoveFolderOrFileActivity activity;
    final ArrayList list;
    final RequestParams params;

    BatchCopyHandler(MoveFolderOrFileActivity activity, ArrayList list, RequestParams params) {
        this.activity = activity;
        this.list = list;
        this.params = params;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) {
        super.onSuccess(statusCode, content);
        try {
            // With a null or empty list no second request is built, so no callback exists and no
            // screen is closed.
            if (list != null && list.size() > 0) {
                // The entries are joined with commas into a single ids value and added to the
                // params object the caller supplied, along with any keys it already held.
                params.put("ids", StringUtils.join(list, ",", ""));
                params.put("pathId", activity.parentId);

                ApiClient.postTask(activity.mmoveAction, params, new BatchCopyCallback(this));
            }
        } catch (Exception e) {
            // An exception while building or posting is only printed, so the UI gets no result and
            // no tracked screen closes.
            e.printStackTrace();
        }
    }

    /**
     * A failed first request leaves the tracked screens open and sends no move-success
     * broadcast.
     */
    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

}
