/*
 * Interprets the server's latest-version reply. A "version" object with a non-empty downloadUri
 * counts as an available update and goes to the UpdateListener, or to the update dialog when there
 * is none, while a missing object or empty URI means no update. Parse exceptions and HTTP failures
 * map to onError, and onFinish is forwarded, each only when a listener is present.
 */
package com.neusoft.nmaf.cache;

import android.util.Log;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.JsonUtils;

import org.json.JSONObject;

class VersionCheckCallback extends HttpResponseHandler {
    final AppUpdater outer;
    final AppUpdater.UpdateListener listener;
    final boolean showDialog;
 VersionCheckCallback(AppUpdater outer, AppUpdater.UpdateListener listener, boolean showDialog) {
            this.outer = outer;
            this.listener = listener;
            this.showDialog = showDialog;
        }

        @Override
        public void onSuccess(JSONObject object) {
            Log.d("snap_im", "" + object);
            // Cleared when no usable update is found, which triggers onNoUpdate below.
            boolean success = true;
            try {
                JSONObject json = JsonUtils.getJSONObject(object, "version");
                if (json != null) {
                    String url = JsonUtils.getString(json, "downloadUri");
                    String versionNum = JsonUtils.getString(json, "versionNum");
                    // Starts empty, so the check below always replaces it with the default text
                    // formatted with versionNum.
                    String desc = "";
                    if (!StringUtils.isNotEmpty(url)) {
                        success = false;
                    } else {
                        if (StringUtils.isEmpty(desc)) {
                            desc = outer.getActivity().getString(R.string.soft_update_default, versionNum);
                        }
                        // A listener takes priority; the dialog is shown only when none was given,
                        // as with checkUpdate.
                        if(listener != null){
                        	listener.onUpdateAvailable(desc, versionNum, url);
                        }else{
                            outer.showUpdateDialog(desc, url, showDialog);
                        }
                    }
                } else {
                    success = false;
                }
                // Without a listener, a missing update produces no visible result.
                if(success== false && listener != null){
                	listener.onNoUpdate();
                }
            } catch (Exception e) {
                e.printStackTrace();
                 if(listener != null){
                	 listener.onError();
                 }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
        	if(listener != null){
        		listener.onError();
        	}
        };

        @Override
        public void onFinish() {
        	if(listener != null){
        		listener.onFinish();
        	}
        };
    }
