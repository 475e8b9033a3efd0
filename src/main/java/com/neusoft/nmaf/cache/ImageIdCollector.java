/*
 * Handles the response to one image upload in a batch, where every collector shares the static
 * success and failure counters on ImageUploader and images.size() is the batch total. Each success
 * appends the parsed image id. When successes reach the total, the listener gets all ids. When
 * successes plus failures reach it, the listener gets a failure notice.
 */
package com.neusoft.nmaf.cache;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.ImageVO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class ImageIdCollector extends HttpResponseHandler {
    final ArrayList imageIds;

    final ArrayList images;

    final ImageUploader.ImageUploadCallback listener;

    ImageIdCollector(ArrayList imageIds, ArrayList images, ImageUploader.ImageUploadCallback listener) {
        this.imageIds = imageIds;
        this.images = images;
        this.listener = listener;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // A network failure counts once, and the check can complete the batch, since the other
        // uploads may already have finished.
        ImageUploader.failedCount++;
        if (ImageUploader.failedCount + ImageUploader.uploadedCount == this.images.size() && this.listener != null) {
            this.listener.onItemUploaded("失败");
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            ImageVO image = JsonUtils.fromJson(response.getString("data"), ImageVO.class);
            if (image != null) {
                this.imageIds.add(image.getImageId());
                ImageUploader.uploadedCount++;
            } else {
                ImageUploader.failedCount++;
            }
            // The all-success check comes first. For example, with 3 images, 2 successes and 1
            // failure give 2+1 == 3 but 2 != 3, so only onItemUploaded fires.
            if (ImageUploader.uploadedCount == this.images.size() && this.listener != null) {
                this.listener.onAllUploaded(this.imageIds);
            } else if (ImageUploader.failedCount + ImageUploader.uploadedCount == this.images.size() && this.listener != null) {
                this.listener.onItemUploaded("失败");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            // A response with no readable "data" field is routed through onFailure so that it
            // still counts toward the batch total.
            onFailure(ex, ex.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
