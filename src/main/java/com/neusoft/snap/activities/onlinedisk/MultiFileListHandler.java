/*
 * Loads the file listing for the multi-file screen and rebuilds its list view. For errcode "0" the
 * reply is parsed into a new CategoryResponse kept on the activity, and its files replace the
 * contents of files in sorted order; any other code shows errmsg. The refresh flag given by the
 * caller selects the loading dialog or the pull indicator, and whether the adapter is rebuilt.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.widget.Toast;

import com.neusoft.snap.reponse.CategoryResponse;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

class MultiFileListHandler extends HttpResponseHandler {
    final MultiFileActivity activity;
    final boolean refresh;

    MultiFileListHandler(MultiFileActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        if (refresh) {
            activity.loadingDialog.show();
        }
    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) {
        super.onSuccess(statusCode, content);

        try {
            String errcode = content.getString("errcode");
            String errmsg = content.getString("errmsg");

            if ("0".equals(errcode)) {
                activity.categoryResponse = new CategoryResponse();
                activity.categoryResponse.parseJson(content);
                // files is cleared and refilled in place, so the same list object also feeds the
                // select-all and sort handlers.
                activity.files.clear();
                activity.files.addAll(activity.categoryResponse.getmFileVOs());
                Collections.sort(activity.files);//对文件列表进行排序
                if (refresh) {
                    // A full refresh always installs a new adapter over files.
                    activity.adapter = activity.new FileAdapter(activity.files);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    // A pull-to-refresh builds the adapter only if none exists yet and otherwise
                    // just notifies it.
                    if (activity.adapter == null) {
                        activity.adapter = activity.new FileAdapter(activity.files);
                        activity.listView.setAdapter(activity.adapter);
                        activity.adapter.notifyDataSetChanged();
                    } else {
                        activity.adapter.notifyDataSetChanged();
                    }
                }
            } else {
                Toast.makeText(activity.getActivity(), errmsg, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (JSONException e) {
            // Only JSON errors are caught; a reply missing errcode or errmsg leaves the previous
            // list and shows nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Toast.makeText(activity.getActivity(), "获取失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();
        if (!refresh) {
            activity.listView.onRefreshComplete();
        }
    }
};
