/*
 * Handles a member verification query. On code 0 it converts each entry of result.members into a
 * VerifyVO and sets isAdmin to whether that list is non-empty.
 */
package com.neusoft.snap.activities.contact;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonBeanConverter;
import com.neusoft.snap.vo.VerifyVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MemberVerifyCallback extends HttpResponseHandler {
    final GroupMemberActivity callbackActivity;

    MemberVerifyCallback(GroupMemberActivity owner) {
        this.callbackActivity = owner;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject jsonObject) {
        try {
            // A non-zero code leaves isAdmin as it was.
            if (jsonObject.getInt("code") == 0) {
                List<VerifyVO> members = new ArrayList();
                JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("members");
                if (jsonArray.length() > 0) {
                    for (int index = 0; index < jsonArray.length(); index++) {
                        // Any exception, such as a missing key or a failed conversion, is only
                        // logged below, and isAdmin is left unchanged.
                        VerifyVO verifyVO = (VerifyVO) JsonBeanConverter.fromJson(jsonArray.getJSONObject(index), VerifyVO.class);
                        members.add(verifyVO);
                    }
                }
                // Example: a response with two entries sets isAdmin to true, and an empty array
                // sets it to false.
                if (members.size() > 0) {
                    this.callbackActivity.isAdmin = true;
                } else {
                    this.callbackActivity.isAdmin = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String responseBody) {
    }

    @Override
    public void onFinish() {
    }
}
