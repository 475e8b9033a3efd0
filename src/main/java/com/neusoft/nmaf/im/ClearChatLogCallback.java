/*
 * Handles the server reply to a request that clears the chat history with one target. On success
 * it deletes the local messages for the target and message type, broadcasts a ClearChatLog UI
 * event, and passes the same two values to the caller's callback. Any other reply code or a failed
 * request reports -1 with the error text given at construction.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ClearChatLogCallback extends HttpResponseHandler {
  final ChatSocketManager client;
  final String targetId;
  final String messageType;
  final ImSendCallback callback;
  final String errorMsg;

  ClearChatLogCallback(ChatSocketManager client, String targetId, String messageType, ImSendCallback callback, String errorMsg) {
    this.client = client;
    this.targetId = targetId;
    this.messageType = messageType;
    this.callback = callback;
    this.errorMsg = errorMsg;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onSuccess(int statusCode, JSONObject response) {
    // Only a code equal to "0" counts as success, so local rows are deleted only after the server
    // confirms.
    if (StringUtils.isEqual(com.neusoft.snap.utils.JsonUtils.getString(response, "code"), "0")) {
      this.client.getDbManager().deleteMessages(this.targetId, this.messageType);
      UIEvent event = new UIEvent();
      event.setType(UIEventType.ClearChatLog);
      event.putData("messageType", this.messageType);
      event.putData("targetId", this.targetId);
      UIEventManager.getInstance().broadcast(event);
      Map data = new HashMap();
      data.put("messageType", this.messageType);
      data.put("targetId", this.targetId);
      UIEventManager.getInstance().sendSuccessCallBack(this.callback, data);
    } else {
      // -1 is ImSendCallback.ERROR_CODE_1, the unknown-error code.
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
