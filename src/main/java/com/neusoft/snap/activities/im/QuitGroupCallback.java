/*
 * Receives the reply to the quit-group request on the topic formed by the QUIT_GROUP prefix plus
 * the group id. On any message it shows a toast, finishes the activity and unregisters itself, so
 * it handles a single reply. The toast says dissolved or quit depending only on whether the
 * current user is the group's creator.
 */
package com.neusoft.snap.activities.im;

import android.widget.Toast;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.snap.utils.ToastUtil;

class QuitGroupCallback implements ImSender {

    final QuitGroupClickListener listener;

    QuitGroupCallback(QuitGroupClickListener listener) {
        this.listener = listener;
    }

    public String getCookie() {
        return Constant.Topic.QUIT_GROUP.getTopicStr() + listener.views.activity.getGroupId();
    }

    public void sendMessage(ReceivedMessageBean received) {
        // The toast goes through showToastOnUiThread, so this method does not need to run on the
        // UI thread.
        if (ContactHelper.isCurrentUser(listener.views.activity.getCreatorId())) {
            ToastUtil.showToastOnUiThread(listener.views.activity.getActivity(), "解散群组成功", Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showToastOnUiThread(listener.views.activity.getActivity(), "退出群组成功", Toast.LENGTH_SHORT);
        }
        listener.views.activity.finish();
        // Unregistering stops later messages on this topic from reaching a finished activity.
        listener.views.activity.imManager.removeTopicCallback(QuitGroupCallback.this);
        if (received.getDestination().equals(Constant.Topic.QUIT_GROUP.getTopicStr() + listener.views.activity.getGroupId())
                && ContactHelper.isCurrentUser(listener.views.activity.getCreatorId())) {
        }
    }

    public void sendText(String text) {

    }


}
