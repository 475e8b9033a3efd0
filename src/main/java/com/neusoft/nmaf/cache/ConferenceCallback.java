/*
 * Handles a response that carries conference details. When the top-level code is "0", it parses
 * the nested data value as JSON, and if both conferenceId and conferenceType are present, it
 * broadcasts them as a ConferenceMsg UI event. In all other cases no event is sent.
 */
package com.neusoft.nmaf.cache;

import android.util.Log;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class ConferenceCallback extends HttpResponseHandler {
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 针对自定义状态码的处理方式.处理返回结果
     */
    @Override
    public void onResponse(int statusCode, JSONObject response) {
        super.onResponse(statusCode, response);
        try {
            Log.d("wwwww", "response" + response);
            // A missing code or data key throws JSONException, which is caught below, so no event
            // is broadcast.
            if ("0".equals(response.getString("code"))) {
                String data = response.getString("data");
                // The data value holds a JSON object encoded as a string, so it is parsed a second
                // time here.
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("conferenceId") && jsonObject.has("conferenceType")) {
                    String conferenceId = jsonObject.getString("conferenceId");
                    String conferenceType = jsonObject.getString("conferenceType");
                    UIEvent event = new UIEvent();
                    event.setType(UIEventType.ConferenceMsg);
                    event.putData("conferenceId", conferenceId);
                    event.putData("conferenceType", conferenceType);
                    UIEventManager.getInstance().broadcast(event);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
