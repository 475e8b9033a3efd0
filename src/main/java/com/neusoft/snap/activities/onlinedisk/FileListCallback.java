/*
 * Handles the response of a file-list request for OnlineDiskActivity. On success it writes the
 * used and total space into the title, parses the listing into the activity's category and
 * fileList, sorts it by upload time and hands it to the list adapter. showProgress separates two
 * kinds of load. A load that shows the loading dialog always rebuilds the adapter. A load without
 * it reuses the adapter and ends the pull-to-refresh in onFinish. Server errors and network
 * failures only show a toast, and the old list stays on screen.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.widget.Toast;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.adapter.FileListAdapter3;
import com.neusoft.snap.reponse.CategoryResponse;
import com.neusoft.snap.utils.CommonUtil;
import com.neusoft.snap.utils.JsonUtils;

import java.text.DecimalFormat;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求到文件列表之后对界面进行刷新
 */
class FileListCallback
extends HttpResponseHandler {
    final OnlineDiskActivity activity;

    /**
     * True for loads that show the loading dialog; false for pull-to-refresh, as
     * PullRefreshListener passes.
     */
    final boolean showProgress;

    FileListCallback(OnlineDiskActivity activity,
                     boolean showProgress) {
        super();

        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public void onStart() {

        if (showProgress) {
            activity.loadingDialog.show();
        }
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);

        try {
            // getString throws JSONException when a key is missing, which skips the whole update
            // and only prints a stack trace.
            String errorCode = response.getString("errcode");
            String errMessage = response.getString("errmsg");

            // errcode is compared as the string "0"; any other value shows errmsg and leaves
            // fileList and the adapter as they were.
            if ("0".equals(errorCode)) {
                activity.spaceLimit = JsonUtils.getLongOrNull(response, "sizeLimit");
                activity.usedSpace = JsonUtils.getLongOrNull(response, "totalUsed");

                // One decimal place with at least one integer digit, so half a gigabyte prints as
                // "0.5" rather than ".5".
                DecimalFormat decimalFormat = new DecimalFormat("####.0");
                decimalFormat.setMinimumIntegerDigits(1);

                // Bytes to gigabytes: 5368709120 / 1024 / 1024 / 1024 = 5.0, shown as "5.0G" after
                // the formatted used size.
                String limit = decimalFormat.format(activity.spaceLimit / 1024.0F / 1024.0F / 1024.0F);
                activity.titleBar.setTitle(activity.title + "(" + CommonUtil.formatFileSize(activity.usedSpace) + "/" + limit + "G" + ")");
                // 解析服务器返回的文件列表

                activity.category = new CategoryResponse();
                activity.category.parseJson(response);
                // The list is cleared and refilled instead of replaced, so an adapter already
                // built on this same list instance sees the new items when notified.
                activity.fileList.clear();
                activity.fileList.addAll(activity.category.getmFileVOs());

                // The comparator is chosen from sortType before the adapter is touched, so the
                // list is already in order when it is shown.
                if (activity.sortType.equals(PanHelper.descOrder)) {
                    Collections.sort(activity.fileList, new OnlineDiskActivity.AscUploadTimeComparator());

                } else {
                    Collections.sort(activity.fileList, new OnlineDiskActivity.DescUploadTimeComparator());
                }

                if (showProgress) {
                    activity.adapter = new FileListAdapter3(activity, activity.fileList, activity.parentFolderId, activity.fromShare);
                    activity.listView.setAdapter(activity.adapter);

                } else {
                    // A refresh that arrives before any adapter exists builds one; later refreshes
                    // only call notifyDataSetChanged.
                    if (activity.adapter == null) {
                        activity.adapter = new FileListAdapter3(activity, activity.fileList, activity.parentFolderId, activity.fromShare);
                        activity.listView.setAdapter(activity.adapter);
                        activity.adapter.notifyDataSetChanged();

                    } else {
                        activity.adapter.notifyDataSetChanged();
                    }
                }

            } else {
                Toast.makeText(activity,
                               errMessage,
                               Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {

        // Dismissed on every finish, including pull-to-refresh loads where it was never shown.
        activity.loadingDialog.dismiss();

        if (!showProgress) {
            activity.listView.onRefreshComplete();
        }
    }
}
