package com.neusoft.snap.activities.feed;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonBeanConverter;
import com.neusoft.snap.vo.ImageVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On code 0, the upload's "data" object is converted to an ImageVO and passed to publish.
 */
class ImageUploadCallback extends HttpResponseHandler {
    final ReleaseTrendsAxtivity activity;
    ImageUploadCallback(ReleaseTrendsAxtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response)
    {
        try {
            // A non-zero code or a parse error stops here. publish is not called, and the progress
            // bar is hidden.
            if (response.getInt("code") == 0) {
                // 图像的ID以及url保存的VO实例
                ImageVO item = (ImageVO) JsonBeanConverter.fromJson(response.getJSONObject("data"), ImageVO.class);

                // 开始进行实际的发布工作
                activity.publish(item);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.progressBar != null)
            activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFailure(Throwable throwable, String strMsg)
    {
        // A network failure also hides the progress bar in this handler.
        if (activity.progressBar != null)
            activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFinish()
    {
    }
}
