/*
 * Bridge handler for "command_chatVC": parses the page's JSON, opens ChatActivity with userId,
 * name, newMsgCtr, avatarUrl and dept extras, and records that user in ImFragment's static
 * current-chat fields. Bad input shows a dialog and returns an error message to the JS callback.
 */
package com.neusoft.snap.fragments;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.ChatActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ChatHandler implements BridgeHandler {

    final BridgeWebFragment fragment;

    ChatHandler(BridgeWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            // Null or empty data sends the data_error string to both the dialog and the callback.
            if (data == null || data.length() <= 0) {
                String message = fragment.getActivity().getResources().getString(R.string.data_error);
                fragment.showDialog(message);
                function.onCallBack(message);
                return;
            }
            JSONObject json = new JSONObject(data);
            Intent intent = new Intent();
            // Only userId and name are checked up front; missing either gives an empty dialog and
            // an empty callback.
            if (!json.has("userId") || !json.has("name")) {
                fragment.showDialog("");
                function.onCallBack("");
                return;
            }
            intent.putExtra("userId", json.getString("userId"));
            intent.putExtra("name", json.getString("name"));
            // getInt and getString throw JSONException when a key is absent, so a payload lacking
            // newMsgCtr, avatarUrl or dept reaches the catch before any activity starts.
            intent.putExtra("newMsgCtr", json.getInt("newMsgCtr"));
            intent.putExtra("avatarUrl", json.getString("avatarUrl"));
            intent.putExtra("dept", json.getString("dept"));
            intent.setClass(fragment.getActivity(), ChatActivity.class);
            fragment.startActivity(intent);
            // 记录当前聊天对象
            ImFragment.currentChatId = json.getString("userId");
            ImFragment.currentChatType = "user";
        } catch (JSONException exception) {
            String message = fragment.getActivity().getResources().getString(R.string.json_parse_error);
            fragment.showDialog(message);
            function.onCallBack(message);
            return;
        }
    }
}
