/*
 * Parses the group image list reply and hands it to GroupImageActivity. The refresh flag chosen at
 * construction picks the progress UI: true shows the loading dialog on start, false closes the
 * pull-to-refresh indicator on finish. When code is "0", each entry of result becomes an ImageVO,
 * the list is sorted and passed to updateImages with the same flag; any other code shows msg in a
 * toast.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.widget.Toast;

import com.neusoft.snap.utils.DateUtils;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ImageListHandler extends HttpResponseHandler {
    final GroupImageActivity activity;
    final boolean refresh;

    ImageListHandler(GroupImageActivity activity, boolean refresh) {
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
            // getString throws if code or msg is missing, which jumps to the catch and leaves the
            // shown images unchanged.
            String code = content.getString("code");
            String msg = content.getString("msg");
            if ("0".equals(code)) {
                JSONArray arrays = JsonUtils.getJSONArray(content, "result");
                List<GroupImageActivity.ImageVO> imageEntys = new ArrayList<>();
                for (int i = 0; i < arrays.length(); ++i) {
                    JSONObject jsonObject = arrays.getJSONObject(i);
                    // ImageVO is an inner class of the activity, so each instance is created
                    // through the enclosing activity object.
                    GroupImageActivity.ImageVO imageVO = activity.new ImageVO();
                    imageVO.setId(JsonUtils.getString(jsonObject,
                            "id"));
                    imageVO.setName(JsonUtils.getString(jsonObject,
                            "name"));
                    imageVO.setFrom(JsonUtils.getString(jsonObject,
                            "from"));
                    imageVO.setImageWidth(JsonUtils.getString(
                            jsonObject, "imageWidth"));
                    imageVO.setImageHeight(JsonUtils
                            .getString(jsonObject, "imageHeight"));
                    imageVO.setMthumbnailHeight(JsonUtils.getString(jsonObject,"mthumbnailHeight"));
                    imageVO.setMthumbnailWidth(JsonUtils.getString(jsonObject,"mthumbnailWidth"));
                    // time is read as a nullable Long because an entry may lack it.
                    imageVO.setTime(JsonUtils.getLongOrNull(
                            jsonObject, "time"));

                    // This must run after setTime, because the yyyy-MM-dd day string is derived
                    // from the value read back through getTime.
                    imageVO.setDate(DateUtils.formatDate(imageVO.getTime(),"yyyy-MM-dd"));

                    imageEntys.add(imageVO);
                }
                // Collections.sort relies on ImageVO's own compareTo, so the display order is
                // whatever that method defines.
                Collections.sort(imageEntys);

                activity.updateImages(imageEntys,refresh);

            } else {
                Toast.makeText(activity.context, msg, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // A transport failure shows a fixed toast and keeps the current images.
        Toast.makeText(activity.context, "获取失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        // The dialog is dismissed in both modes; dismissing a dialog that was never shown has no
        // effect.
        activity.loadingDialog.dismiss();
        if (!refresh) {
            activity.listView.onRefreshComplete();
        }
    }
};
