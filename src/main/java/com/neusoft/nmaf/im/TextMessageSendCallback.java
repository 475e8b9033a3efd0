/*
 * Handles the server reply to deleting one message. On code "0" it drops the message from the
 * pending cache and the local database. When that message was the newest one for the target and
 * type, the recent-chat entry moves to the next newest message or is deleted, and a
 * RefreshRecentChatLastMsg event carries the new last message. The caller then gets the message
 * body, while other codes and failed requests get -1 with the constructor's error text.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.MessageVO;

import org.json.JSONObject;

class TextMessageSendCallback extends HttpResponseHandler {
  final ChatSocketManager client;
  final String targetId;
  final ReceivedMessageBodyBean messageBody;
  final ImSendCallback callback;
  final String errorMsg;

  TextMessageSendCallback(ChatSocketManager client, String targetId, ReceivedMessageBodyBean messageBody, ImSendCallback callback, String errorMsg) {
    this.client = client;
    this.targetId = targetId;
    this.messageBody = messageBody;
    this.callback = callback;
    this.errorMsg = errorMsg;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onSuccess(int statusCode, JSONObject response) {
    if (StringUtils.isEqual(com.neusoft.snap.utils.JsonUtils.getString(response, "code"), "0")) {
      // Looked up before the delete so that the comparison below can tell whether this message was
      // the newest.
      MessageVO dbMessageVO = client.getDbManager().getLatestMessage(this.targetId, messageBody.getType());
      ReceivedMessageBodyBean dbMessageBody = null;
      try {
        // With no stored message, the null lookup result throws inside the try, the catch leaves
        // the body null, and isLastMessage ends up false.
        dbMessageBody = com.neusoft.snap.utils.JsonUtils.fromJson(dbMessageVO.getBody(), ReceivedMessageBodyBean.class);
      } catch (Exception e) {
        e.printStackTrace();
      }

      // For example, a newest stored id of "m9" and a message id of "m9" gives true.
      boolean isLastMessage = dbMessageBody != null && StringUtils.isEqual(dbMessageBody.getId(), this.messageBody.getId());
      this.client.getMessageCache().remove(this.messageBody.getId());
      this.client.getDbManager().deleteMessage(this.messageBody.getId());
      // The removed message was the latest one, so the recent-chat entry needs a new last message
      if (isLastMessage) {
        MessageVO nextDbMessageVO = client.getDbManager().getLatestMessage(this.targetId, this.messageBody.getType());
        Object nextDbMessageBody = null;
        if (nextDbMessageVO != null) {
          try {
            // If parsing fails, null goes to updateRecentChat and to the lastMsg data.
            nextDbMessageBody = JsonUtils.fromJson(nextDbMessageVO.getBody(), ReceivedMessageBodyBean.class);
          } catch (Exception e) {
            e.printStackTrace();
          }

          this.client.updateRecentChat((ReceivedMessageBodyBean) nextDbMessageBody);
        } else {
          // No messages remain, so the recent entry is removed and lastMsg is broadcast as null.
          this.client.getDbManager().deleteRecent(this.targetId, this.messageBody.getType());
        }

        UIEvent uiEvent = new UIEvent(UIEventType.RefreshRecentChatLastMsg);
        uiEvent.putData("targetId", this.targetId);
        uiEvent.putData("messageType", this.messageBody.getType());
        uiEvent.putData("lastMsg", nextDbMessageBody);
        UIEventManager.getInstance().broadcast(uiEvent);
      }

      UIEventManager.getInstance().sendSuccessCallBack(this.callback, this.messageBody);
    } else {
      UIEventManager.getInstance().sendErrorCallBack(this.callback, -1, this.errorMsg);
    }

  }

  @Override
  public void onFailure(Throwable error, String content) {
    UIEventManager.getInstance().sendErrorCallBack(this.callback, -1, this.errorMsg);
  }

  @Override
  public void onFinish() {
  }
}
