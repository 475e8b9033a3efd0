/*
 * Loads one folder listing for GroupFileActivity and writes the result into the activity's shared
 * fields: quota numbers, title, categoryResponse and fileList. It then attaches or refreshes the
 * list adapter. With showDialog true it shows the loading dialog and always builds a new adapter.
 * With false, the value GroupFileRefreshListener passes, it reuses an existing adapter and ends
 * the pull-to-refresh in onFinish. A non-zero errcode only toasts errmsg and leaves the old list
 * in place.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.adapter.FileListAdapter;
import com.neusoft.snap.reponse.CategoryResponse;
import com.neusoft.snap.utils.CommonUtil;
import com.neusoft.snap.utils.JsonUtils;

import java.text.DecimalFormat;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

class FileListLoadHandler extends HttpResponseHandler {
    final GroupFileActivity activity;
    final boolean showDialog;

    FileListLoadHandler(GroupFileActivity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    @Override
    public void onStart() {
        if(this.showDialog) {
            this.activity.loadingDialog.show();
        }

    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);

        try {
            String errCode = response.getString("errcode");
            String errMsg = response.getString("errmsg");
            if(!"0".equals(errCode)) {
                Toast.makeText(this.activity.context, errMsg, Toast.LENGTH_SHORT).show();
                return;
            }

            this.activity.spaceLimit = JsonUtils.getLongOrNull(response, "sizeLimit");
            this.activity.usedSpace = JsonUtils.getLongOrNull(response, "totalUsed");
            // "####.0" with at least one integer digit gives one decimal and a leading zero:
            // 536870912 bytes / 1024³ = 0.5, shown as "0.5G", and 2147483648 bytes shows as
            // "2.0G".
            DecimalFormat format = new DecimalFormat("####.0");
            format.setMinimumIntegerDigits(1);
            // quota in gigabytes
            String limitText = format.format(this.activity.spaceLimit / 1024.0F / 1024.0F / 1024.0F) + "G";
            this.activity.titleBar.setTitle(this.activity.title + "(" + CommonUtil.formatFileSize(this.activity.usedSpace) + "/" + limitText + ")");
            this.activity.categoryResponse = new CategoryResponse();
            this.activity.categoryResponse.parseJson(response);
            // fileList is refilled in place, so the same list object handed to the adapter
            // constructor stays the one holding the current items.
            this.activity.fileList.clear();
            this.activity.fileList.addAll(this.activity.categoryResponse.getmFileVOs());
            // Sorting uses the natural ordering of the file items, so their type must be
            // Comparable.
            Collections.sort(this.activity.fileList);
            if(this.showDialog) {
                this.activity.adapter = new FileListAdapter(this.activity.context, this.activity.fileList, this.activity.type, this.activity.firstUserId, this.activity.secondUserId, this.activity.groupId);
                this.activity.refreshList.setAdapter(this.activity.adapter);
            } else if(this.activity.adapter == null) {
                this.activity.adapter = new FileListAdapter(this.activity.context, this.activity.fileList, this.activity.type, this.activity.firstUserId, this.activity.secondUserId, this.activity.groupId);
                this.activity.refreshList.setAdapter(this.activity.adapter);
                this.activity.adapter.notifyDataSetChanged();
            } else {
                this.activity.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable error, String message) {
        Toast.makeText(this.activity.context, "获取失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        this.activity.loadingDialog.dismiss();
        // Only the refresh path has a pull-to-refresh animation to end, while dismiss is called in
        // both cases.
        if(!this.showDialog) {
            this.activity.refreshList.onRefreshComplete();
        }

    }
}
