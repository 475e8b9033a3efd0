/*
 * Receives the progress of uploading a chosen group avatar for CreateTeamGroupActivity: onStart
 * shows the progress indicator, and onSuccess or onFailure hides it. On success the server URL is
 * kept in the activity's coverUrl and the local file at path is decoded to preview the cover; on
 * failure the error message is toasted.
 */
package com.neusoft.snap.activities.group.team;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.neusoft.nmaf.cache.ImageUploader;
import com.neusoft.snap.utils.ToastUtil;

/**
 * 上传群组头像的回调类
 *
 */
class CreateTeamGroupImageCallback implements ImageUploader.AvatarUploadCallback {

    /**
     * 新建群组界面Activity
     */
    final CreateTeamGroupActivity activity;

    /**
     * 群组头像的地址
     */
    final String path;

    /**
     * 创建上传群组头像的回调类
     *
     * @param activity 新建群组界面Activity
     * @param path     群组头像的地址
     */
    CreateTeamGroupImageCallback(CreateTeamGroupActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onSuccess(String avatarUrl) {
        activity.hideProgress();
        activity.coverUrl = avatarUrl;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes the file at full resolution, with no downscaling.
        options.inSampleSize = 1;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        activity.teamCoverImage.setImageBitmap(bitmap);
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtil.showToast(activity.getActivity(), errorMsg);
        activity.hideProgress();
    }

    @Override
    public void onFinish() {

    }
}
