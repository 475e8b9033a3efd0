/*
 * Fetches one group file's details for GroupFileDetailActivity, showing the activity's progress
 * indicator at start and hiding it on finish. A reply with errcode 0 fills the creator, size and
 * last-modified views from the "file" object and stores its type and uid on the activity. Office
 * types then get the preview area, and other types get the download area.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.CommonUtil;

import org.json.JSONObject;

class GroupFileDetailHandler extends HttpResponseHandler {
    final GroupFileDetailActivity activity;

    GroupFileDetailHandler(GroupFileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.showProgress();
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            // Here errcode is read as an int; a non-zero code changes no view and shows no
            // message.
            int errCode = response.getInt("errcode");
            if(errCode == 0) {
                this.activity.headerLayout.setVisibility(View.VISIBLE);
                JSONObject fileJson = response.getJSONObject("file");
                this.activity.fileType = fileJson.getString("type");
                this.activity.uid = fileJson.getString("uid");
                this.activity.creatorView.setText("创建者：" + fileJson.getString("publisherName"));
                // sizeInBytes arrives as a string and is parsed with StringUtils.toLong before
                // formatting.
                String sizeText = CommonUtil.formatFileSize(StringUtils.toLong(fileJson.getString("sizeInBytes")));
                this.activity.sizeView.setText("文件大小：" + sizeText);
                String uploadTime = fileJson.getString("uploadTime");
                this.activity.dateView.setText("最后修改时间：" + uploadTime);
                // Office files get the preview button. Other files hide it (INVISIBLE,
                // space kept) and show the download area instead.
                if(PanHelper.isOfficeFile(this.activity.fileType)) {
                    this.activity.previewLayout.setVisibility(View.VISIBLE);
                } else {
                    this.activity.previewLayout.setVisibility(View.INVISIBLE);
                    this.activity.downloadLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable error, String message) {
        Log.d("wm", message);
        Toast.makeText(this.activity.context, "获取失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        this.activity.hideProgress();
    }
}
