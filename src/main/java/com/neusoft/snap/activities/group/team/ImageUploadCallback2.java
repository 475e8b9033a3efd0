/*
 * Bridges the image uploader to the send-discussion screen: progress appears when uploading
 * starts, and once all images are uploaded the returned list goes to requestSend to post the
 * discussion. The per-item callback hides progress and toasts the path it receives.
 */
package com.neusoft.snap.activities.group.team;

import com.neusoft.nmaf.cache.ImageUploader;
import com.neusoft.snap.utils.ToastUtil;

import java.util.ArrayList;

class ImageUploadCallback2 implements ImageUploader.ImageUploadCallback {


    TeamSendDiscussActivity activity;

    ImageUploadCallback2(TeamSendDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onAllUploaded(ArrayList<String> list) {
        activity.requestSend(list);
    }

    @Override
    public void onItemUploaded(String failPath) {
        activity.hideProgress();//隐藏进度条

        ToastUtil.showToast(activity, failPath);
    }

}
