/*
 * Handles the reply to the save made from the confirm dialog. On success it logs the reply and
 * sends code 1 to the activity's handler, which runs onLayoutReady. It overrides no failure
 * callback.
 */
package com.neusoft.snap.activities.im;

import android.util.Log;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

class RenameGroupSaveHandler extends HttpResponseHandler {
    final RenameGroupDialogListener listener;

    RenameGroupSaveHandler(RenameGroupDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        Log.i("snap_im", "update_group_name:" + response);
        listener.activity.handler.sendEmptyMessage(1);
    }
}
