/*
 * Bridge handler that opens a one-to-one chat from page data: it parses a JSON object, copies the
 * contact fields into an Intent for ChatActivity and records the chat as current on ImFragment.
 * Missing or malformed input shows an alert and replies with an error text through the callback; a
 * successful open sends no reply.
 */
package com.neusoft.snap.activities;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.fragments.ImFragment;

import org.json.JSONException;
import org.json.JSONObject;

class H5OpenChatHandler implements BridgeHandler {
    final H5Activity activity;

    H5OpenChatHandler(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            if (data != null && data.length() > 0) {
                JSONObject paraObj = new JSONObject(data);
                Intent intent = new Intent();
                String userId;
                String name;
                int newMsgCtr;
                String avatarUrl;
                String dept;
                // Only userId and name are checked here; newMsgCtr, avatarUrl and dept must also
                // be present, since getInt and getString throw JSONException when a key is absent,
                // landing in the catch below.
                if (paraObj.has("userId") && paraObj.has("name")) {
                    userId = paraObj.getString("userId");
                    name = paraObj.getString("name");
                    newMsgCtr = paraObj.getInt("newMsgCtr");
                    avatarUrl = paraObj.getString("avatarUrl");
                    dept = paraObj.getString("dept");
                    intent.putExtra("userId", userId);
                    intent.putExtra("name", name);
                    intent.putExtra("newMsgCtr", newMsgCtr);
                    intent.putExtra("avatarUrl", avatarUrl);
                    intent.putExtra("dept", dept);
                    intent.setClass(this.activity.getActivity(), ChatActivity.class);
                    this.activity.startActivity(intent);
                    // The static current-chat fields are written only on this success path, after
                    // startActivity, with chat type "user".
                    ImFragment.currentChatId = paraObj.getString("userId");
                    ImFragment.currentChatType = "user";
                } else {
                    this.activity.showAlert("缺少参数");
                    function.onCallBack("缺少参数userId或name");
                }
            } else {
                this.activity.showAlert("参数错误");
                function.onCallBack("参数错误");
            }
        } catch (JSONException e) {
            this.activity.showAlert("json解析错误");
            function.onCallBack("json解析错误");
        }
    }
}
