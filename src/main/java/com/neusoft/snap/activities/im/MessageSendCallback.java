/*
 * Callback for a message operation in a chat activity, and both outcomes hide the progress
 * indicator. Success removes the message from the shared cache and from the adapter. Failure shows
 * the returned message as a toast.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.utils.ToastUtil;

/**
 * 消息发送回调
 */
class MessageSendCallback implements ImSendCallback {
    final BaseChatActivity activity;

    MessageSendCallback(BaseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object msg_body) {
        activity.hideProgress();
        ReceivedMessageBodyBean msg_body_obj = (ReceivedMessageBodyBean) msg_body;
        // On success the deleted message leaves the shared cachedMessages and the list.
        BaseChatActivity.cachedMessages.remove(msg_body_obj);
        //刷新列表
        activity.messageAdapter.removeMessageById(msg_body_obj);
        // The adapter is told to redraw after the removal so the row disappears.
        activity.messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int code, String message) {
        activity.hideProgress();
        ToastUtil.showToast(activity.getActivity(), message);
    }

}
