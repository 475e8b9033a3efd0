/*
 * Handles the reply to a member removal. The expected topic is built by RandomStrings.buildTopic
 * from the REMOVE_GROUP_MB prefix and the gId and uId params, so replies about other removals are
 * ignored. Only a reply whose data code is "0" has any effect. Any other reply leaves the callback
 * registered and the dialog open.
 */
package com.neusoft.snap.activities.im;

import android.os.Message;

import com.neusoft.nmaf.cache.RandomStrings;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

import java.util.Map;

class RemoveMemberCallback implements ImSender {

    final RemoveConfirmListener listener;
    final Map params;

    RemoveMemberCallback(RemoveConfirmListener listener, Map params) {
        this.listener = listener;
        this.params = params;
    }

    public String getCookie() {
        return RandomStrings.buildTopic(Constant.Topic.REMOVE_GROUP_MB.getTopicStr(), params);
    }

    public void sendMessage(ReceivedMessageBean received) {
        if (received.getDestination().equals( RandomStrings.buildTopic(Constant.Topic.REMOVE_GROUP_MB.getTopicStr(), params) )
                && received.getData().getCode().equals("0")) {
            // The handler gets MSG_REFRESH_LIST with the removed contact first. Then the callback
            // unsubscribes, and then the UI is updated.
            Message msg = new Message();
            msg.what = TalkGroupMemActivity.MSG_REFRESH_LIST;
            msg.obj = listener.contact;
            listener.activity.handler.sendMessage(msg);
            listener.activity.imManager.removeTopicCallback(RemoveMemberCallback.this);
            // runOnUiThread moves the view work in RemoveMemberUiTask onto the UI thread.
            listener.activity.getActivity().runOnUiThread(new RemoveMemberUiTask(this));
        }
    }

    public void sendText(String text) {

    }

}
