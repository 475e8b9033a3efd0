/*
 * Runs the first step of a multi-file operation. When the first request succeeds, it adds the
 * selected file ids to the same params object and posts to the activity's deleteApi, handing
 * completion to MultiFileFinishCallback. The first response body is not examined. A failed first
 * request only prints its stack trace and leaves MultiFileActivity open.
 */
package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.ApiClient;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 多选文件操作的请求回调，成功后再以所选文件的id提交后续请求
 */
class MultiFileRequestCallback
extends HttpResponseHandler {
    final MultiFileActivity activity;

    /**
     * Reused for the second request, so every value the first request carried is sent again along
     * with "ids".
     */
    final RequestParams params;

    final ArrayList fileIds;

    MultiFileRequestCallback(MultiFileActivity activity,
                             RequestParams params,
                             ArrayList fileIds) {

        super();
        this.activity = activity;
        this.params = params;
        this.fileIds = fileIds;
    }

    @Override
    public void onStart() {

        // do nothing...
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);

        try {
            // All selected ids go out as one string with ',' between them; any exception here is
            // only printed and the second request is not sent.
            params.put("ids", StringUtils.join(fileIds, ",", ""));
            ApiClient.postTask(
                activity.deleteApi,
                params,
                new MultiFileFinishCallback(this)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String responseString) {

        throwable.printStackTrace();
    }
}
