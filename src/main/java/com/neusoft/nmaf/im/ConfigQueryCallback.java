/*
 * Handles the reply to the config query sent by UserProfileManager.queryAllConfig. On success,
 * each array element's paramKey and paramValue pair is written into the owner's profile store, the
 * same store the flag getters read. The caller's callback is then told of success, and a
 * GetConfigInfoSuccess event is broadcast. On transport failure the callback receives error code
 * -1.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class ConfigQueryCallback extends HttpResponseHandler {
    final UserProfileManager owner;
    final ImSendCallback callback;

    ConfigQueryCallback(UserProfileManager owner, ImSendCallback callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, JSONArray response) {
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject config = response.getJSONObject(i);
                String paramKey = JsonUtils.getString(config, "paramKey");
                String paramValue = JsonUtils.getString(config, "paramValue");
                // Each pair is committed on its own. A parse error partway through keeps the pairs
                // already written, and a repeated key overwrites the earlier value.
                owner.profileStore.getEditor().putString(paramKey, paramValue).commit();
            }
            UIEventManager.getInstance().sendSuccessCallBack(this.callback, null);
            UIEvent event = new UIEvent();
            event.setType(UIEventType.GetConfigInfoSuccess);
            UIEventManager.getInstance().broadcast(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        error.printStackTrace();
        UIEventManager.getInstance().sendErrorCallBack(this.callback, -1, "操作失败");
    }
}
