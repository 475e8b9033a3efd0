/*
 * Relays the HTTP events of one avatar upload to an ImageUploader.AvatarUploadCallback, which may
 * be null. ImageUploader.uploadAvatar builds it with a fresh random UUID, and onSuccess reports
 * that id back.
 */
package com.neusoft.nmaf.cache;

import org.json.JSONObject;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;

final class AvatarUploadRandomIdCallback extends HttpResponseHandler {
    final ImageUploader.AvatarUploadCallback callback;
    final String id;

    AvatarUploadRandomIdCallback(final ImageUploader.AvatarUploadCallback callback, final String id) {
        super();
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.callback != null) {
            this.callback.onStart();
        }
    }

    @Override
    public void onResponse(final int statusCode, final JSONObject response) {
        // A missing code defaults to -1, so only an explicit 0 counts as success; any other code
        // passes the reply's msg to onFailure.
        final int code = JsonUtils.getIntOrDefault(response, "code", -1);
        final String msg = JsonUtils.getString(response, "msg");
        if (code == 0) {
            if (this.callback != null) {
                this.callback.onSuccess(this.id);
            }
        }
        else if (this.callback != null) {
            this.callback.onFailure(msg);
        }
    }

    @Override
    public void onFailure(final Throwable error, final String content) {
        // Transport errors report a fixed message; error and content are not passed on.
        if (this.callback != null) {
            this.callback.onFailure("上传失败");
        }
    }

    @Override
    public void onFinish() {
        if (this.callback != null) {
            this.callback.onFinish();
        }
    }
}
