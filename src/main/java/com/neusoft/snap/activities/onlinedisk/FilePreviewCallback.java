/*
 * Handles the reply to a file preview request for BaseFileDetailActivity. When the reply's code is
 * "0", it builds one thumbnail URL per page and opens them in ImagePagerActivity at the first
 * page; for any other code it shows the server's msg as a toast. The page count is written into
 * the activity's pageIndex field, and this callback then reads it back as the loop bound. The base
 * URL and activity.mode together form the URL prefix.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.content.Intent;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class FilePreviewCallback extends HttpResponseHandler {
    final BaseFileDetailActivity activity;

    FilePreviewCallback(BaseFileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, JSONObject result) {
        String code = JsonUtils.getString(result, "code");
        String msg = JsonUtils.getString(result, "msg");

        if (StringUtils.isEqual(code, "0")) {
            // 获取页码
            activity.pageIndex = JsonUtils.getIntOrDefault(result, "pages", 0);
            // Personal disk files use the file base URL; all others use the download base URL,
            // the same split as requestFilePages.
            String previewUrl = activity.type.equals(PanHelper.personalPanType) ? ApiUrls.getFileBaseUrl() + activity.mode : ApiUrls
                    .getDownloadBaseUrl() + activity.mode;
            // A missing "pages" value gives pageIndex 0, so this list stays empty and
            // ImagePagerActivity still opens, with no images.
            List<String> imageUrlList = new ArrayList<String>();
            String imageUrl;
            // Pages are numbered from 0: with pages 3 the URLs end in page=0, page=1 and page=2.
            for (int page = 0; page < activity.pageIndex; page++) {
                imageUrl = previewUrl + "?id=" + activity.uid + "&thumbnail=1&page=" + page;
                imageUrlList.add(imageUrl);
            }
            String[] urls = imageUrlList.toArray(new String[imageUrlList.size()]);
            Intent intent = new Intent(activity, ImagePagerActivity.class);
            intent.putExtra("image_urls", urls);
            intent.putExtra("position", 0);
            activity.startActivity(intent);
        }
        else {
            ToastUtil.showToast(activity.getActivity(), msg);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // A failed request shows a fixed message, and the content string is not read.
        ToastUtil.showToast(activity.getActivity(), "预览失败");
    }
}
