/*
 * Handles friend-relation messages. For each non-empty bean on the friend-message topic, it
 * reloads unread friend requests on the UI thread. For an "accept" or "delete" message it then
 * updates the sender's stored relation and broadcasts a matching UI event. Other message types
 * only trigger the reload.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;

class FriendMsgReceiver implements ImSender {
    final ImFragment fragment;

    FriendMsgReceiver(ImFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getCookie() {
        return Constant.Topic.RECEIVE_FRIEND_MSG.getTopicStr();
    }

    @Override
    public void sendMessage(ReceivedMessageBean bean) {
        if (bean.getDestination().equals(Constant.Topic.RECEIVE_FRIEND_MSG.getTopicStr())) {
            if (bean.getContentLength().equals("0")) {
                return;
            }
            ReceivedMessageBodyBean messageBodyBean = bean.getData();
            // getActivity is null when the fragment is detached. In that case the reload is
            // skipped, but the database update below still runs.
            if (fragment.getActivity() != null)
                fragment.getActivity().runOnUiThread(new FriendMsgUiRunnable(this));


            //更新联系人列表
            if (messageBodyBean.getMessage().getType().equals("accept")) {
                // Accept sets the sender's relation code to "2" and delete sets it to "0".
                // Listeners receive the whole body bean under "data".
                fragment.dbManager.updateContactRelation("2", messageBodyBean.getSender());
                UIEvent uiEvent = new UIEvent();
                uiEvent.setType(UIEventType.FriendMsgAccept);
                uiEvent.putData("data", messageBodyBean);
                UIEventManager.getInstance().broadcast(uiEvent);
            } else if (messageBodyBean.getMessage().getType().equals("delete")) {
                fragment.dbManager.updateContactRelation("0", messageBodyBean.getSender());
                UIEvent uiEvent = new UIEvent();
                uiEvent.setType(UIEventType.FriendMsgDelete);
                uiEvent.putData("data", messageBodyBean);
                UIEventManager.getInstance().broadcast(uiEvent);
            }
        }

    }

    @Override
    public void sendText(String text) {

    }
}
