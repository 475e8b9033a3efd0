/*
 * First stage of changing the team picture. Once ImageUploader reports a URL, the chosen local
 * file is decoded and shown in the team picture view, and that URL is passed to uploadAvatar for
 * the second request. Progress is hidden on success and on failure, and onFinish does nothing.
 */
package com.neusoft.snap.activities.group.team;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.neusoft.nmaf.cache.ImageUploader;
import com.neusoft.snap.utils.ToastUtil;

class ImageUploadCallback implements ImageUploader.AvatarUploadCallback {
    
    final TeamInfoActivity activity;
    
    final String imagePath;
    
    ImageUploadCallback(TeamInfoActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onSuccess(String imgUrl) {
        activity.hideProgress();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes the file at full resolution, without downsampling.
        options.inSampleSize = 1;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        activity.teamPic.setImageBitmap(bitmap);
        
        activity.uploadAvatar(imgUrl);
    }

    @Override
    public void onFinish() {}

    @Override
    public void onFailure(String error) {
        activity.hideProgress();
        ToastUtil.showToast(activity.getActivity(), error);
    }
}
