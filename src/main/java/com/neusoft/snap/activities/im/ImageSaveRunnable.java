/*
 * Turns a picked image into an outgoing image message for the current chat. It compresses the file
 * into the image directory, builds the message for the chat's target, and hands it to
 * MessageSaveTask on the UI thread; an empty path only shows an error toast.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.cache.ImageUploader;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ChatMessageHelper;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.config.FileDirs;
import com.neusoft.snap.utils.ToastUtil;

class ImageSaveRunnable implements Runnable {
    final BaseChatActivity activity;
    final String imagePath;

    ImageSaveRunnable(BaseChatActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    public void run() {
        if (StringUtils.isEmpty(this.imagePath)) {
            ToastUtil.showToast(this.activity.getActivity(), "获取图片出错啦");
        } else {
            String compressedPath = ImageUploader.compressImage(this.imagePath, FileDirs.getImageDir().getAbsolutePath());
            ReceivedMessageBodyBean message = ChatMessageHelper.getInstance().createImageMessage(this.activity.getTargetId(), this.activity.getTargetName(), this.activity.getChatType(), compressedPath);
            // Posting through runOnUiThread lets MessageSaveTask update views even when run()
            // executes on a worker thread.
            this.activity.runOnUiThread(new MessageSaveTask(this, message));
        }
    }
}
