/*
 * Opens a one-to-one chat from the web page. The bridge data must be a JSON object; when it has
 * userId and name, ChatActivity starts with the user's fields and ImFragment's static current-chat
 * fields record that user. Empty data, missing keys or bad JSON show a dialog and answer the page
 * with an error string. A successful open sends no callback.
 */
package com.neusoft.snap.fragments;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.neusoft.snap.activities.im.ChatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android原生代码和web页面交互的事件
 * @ClassName: OpenChatHandler
 */
class OpenChatHandler implements BridgeHandler {
    final WebViewFragment fragment;
    OpenChatHandler(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            if((data != null) && (data.length() > 0)) {
                JSONObject jsonObject = new JSONObject(data);
                Intent intent = new Intent();
                // Only userId and name are checked here. If newMsgCtr, avatarUrl or dept is
                // absent, or newMsgCtr is not a number, the getter throws before startActivity, so
                // no chat opens and the page gets "json解析错误".
                if(jsonObject.has("userId") && jsonObject.has("name")) {
                    intent.putExtra("userId", jsonObject.getString("userId"));
                    intent.putExtra("name", jsonObject.getString("name"));
                    intent.putExtra("newMsgCtr", jsonObject.getInt("newMsgCtr"));
                    intent.putExtra("avatarUrl", jsonObject.getString("avatarUrl"));
                    intent.putExtra("dept", jsonObject.getString("dept"));
                    intent.setClass(fragment.getActivity(), ChatActivity.class);
                    fragment.startActivity(intent);

                    // 记录当前聊天的会话ID和类型
                    ImFragment.currentChatId = jsonObject.getString("userId");
                    // Set only on this success path, and the type is always the literal "user".
                    ImFragment.currentChatType = "user";
                } else {
                    fragment.showMessageDialog("缺少参数");
                    function.onCallBack("缺少参数userId或name");
                }
            } else {
                fragment.showMessageDialog("参数错误");
                function.onCallBack("参数错误");
            }
        } catch (JSONException e) {
            fragment.showMessageDialog("json解析错误");
            function.onCallBack("json解析错误");
        }
    }
}
