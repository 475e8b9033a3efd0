/*
 * Turns a finished voice recording into an outgoing security-type chat message. It fills a message
 * bean and its file part from the activity's chat fields, hands the bean to the activity's
 * saveMessage, and then starts the upload of the audio file.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.snap.views.AudioRecorderButton;

import java.io.File;
import java.util.UUID;

/**
 * 录音完成
 */
class AudioRecordListener implements AudioRecorderButton.AudioRecordListener {
    final SecurityChatActivity activity;

    AudioRecordListener(SecurityChatActivity activity) {
        this.activity = activity;
    }

    //录音完成回调
    @Override
    public void onRecordFinished(double time, String path) {
        ReceivedMessageBodyBean msg_body = new ReceivedMessageBodyBean();
        // msgId names the message and markId, below, names its file part; both are passed to
        // uploadFile with the file.
        String msgId = UUID.randomUUID().toString();
        msg_body.setId(msgId);
        msg_body.setRecipient(activity.friendUserId);
        msg_body.setSender(activity.myUserId);
        msg_body.setMessageType(0);
        msg_body.setTime(System.currentTimeMillis());
        msg_body.setType("security");
        msg_body.setName(activity.friendName);
        msg_body.setUserId(activity.myUserId);
        msg_body.setOnline(0);

        ReceivedMessageFileBean fmfb = msg_body.getMessage().getFmfb();
        fmfb.setRealPath(path);
        String markId = UUID.randomUUID().toString();
        fmfb.setMarkId(markId);
        // The file name is the text after the last '/', so "/sdcard/rec/a1.amr" gives "a1.amr"; a
        // path with no '/' gives lastIndexOf -1, which keeps the whole path.
        fmfb.setName(path.substring(path.lastIndexOf("/") + 1, path.length()));
        fmfb.setFrom("file");
        // The duration is rounded through the activity's sizeFormat and parsed back, and the same
        // rounded value is passed to uploadFile.
        fmfb.setSecond(Double.parseDouble(activity.sizeFormat.format(time)));
        fmfb.setExt("amr");
        fmfb.setSelfFlag(true);
        activity.saveMessage(msg_body);
        //将音频上传到服务器
        activity.uploadFile(new File(path), activity.myUserId, Double.valueOf(Double.parseDouble(activity.sizeFormat.format(time))), markId, msgId);
    }
}
