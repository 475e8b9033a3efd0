/*
 * Turns an unread-friend-request response into a GetUnReadFriendRequest UI event. On code 0, each
 * entry of the result array becomes a ContactsInfoVO holding only the friend's id and name, and
 * the list is broadcast under the key friendlist. Other codes send nothing, and exceptions and
 * transport failures are only logged.
 */
package com.neusoft.nmaf.cache;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class UnreadFriendRequestCallback extends HttpResponseHandler {
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 针对自定义状态码的处理方式.处理返回结果
     */
    @Override
    public void onResponse(int statusCode, JSONObject response) {
        try {
            // A missing code defaults to 0 and is treated as success.
            int code = JsonUtils.getIntOrDefault(response, "code", 0);
            String msg = JsonUtils.getString(response, "msg");
            if (code == 0) {
                List friendList = new ArrayList<ContactsInfoVO>();
                JSONArray array = JsonUtils.getJSONArray(response, "result");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Only userId and userName are filled in; every other field of the value
                    // object keeps its default.
                    ContactsInfoVO contactsInfoVO = new ContactsInfoVO();
                    String friendId = JsonUtils.getString(object, "friendId");
                    String friendName = JsonUtils.getString(object, "friendName");
                    contactsInfoVO.setUserId(friendId);
                    contactsInfoVO.setUserName(friendName);
                    friendList.add(contactsInfoVO);
                }
                UIEvent event = new UIEvent();
                event.setType(UIEventType.GetUnReadFriendRequest);
                // The event is sent even when the list is empty, so a result with no entries still
                // reaches listeners.
                event.putData("friendlist", friendList);
                UIEventManager.getInstance().broadcast(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        error.printStackTrace();
    }
}
