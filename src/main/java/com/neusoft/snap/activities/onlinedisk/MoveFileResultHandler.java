/*
 * Handles the reply to a single-file move from the move screen. When errcode is "0" it shows a
 * success toast, finishes every activity PanHelper tracks and broadcasts move success. Any other
 * errcode shows errmsg and leaves the screens open, and a transport failure only shows a fixed
 * failure toast.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.widget.Toast;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class MoveFileResultHandler extends HttpResponseHandler {
    final MoveFolderOrFileActivity activity;

    MoveFileResultHandler(MoveFolderOrFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) {
        super.onSuccess(statusCode, content);
        try {
            String errcode = content.getString("errcode");
            String errmsg = content.getString("errmsg");
            if ("0".equals(errcode)) {
                Toast.makeText(activity.getActivity(), "移动成功", Toast.LENGTH_SHORT).show();
                // The tracked screens are closed before the move-success broadcast is sent.
                PanHelper.finishActivities(PanHelper.getActivities());
                PanHelper.broadcastPanMoveSuccess();
            } else {
                Toast.makeText(activity.getActivity(), errmsg, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (JSONException e) {
            // A reply without errcode or errmsg lands here, so no toast is shown and no screen
            // closes.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Toast.makeText(activity.getActivity(), "移动失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {

    }
};
