/*
 * Loads organization members into OrgMemberListActivity's list: progress shows on start, success
 * turns the "members" array into contacts, failure shows a toast, and finish ends the list's
 * loading state and hides progress.
 */
package com.neusoft.snap.activities.department;

import android.util.Log;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class OrgMemberListCallback extends HttpResponseHandler {
    final OrgMemberListActivity activity;
    final int loadType;

    OrgMemberListCallback(OrgMemberListActivity activity, int loadType) {
        this.activity = activity;
        this.loadType = loadType;
    }

    @Override
    public void onStart() {
        this.activity.showProgress();
    }

    @Override
    public void onSuccess(int statusCode, JSONObject responseBody) {
        Log.d("haha", responseBody.toString());
        try {
            JSONArray memberArray = JsonUtils.getJSONArray(responseBody, "members");
            // loadType 1 clears the adapter first so the response replaces the list; any other
            // value appends to what is already shown.
            if (this.loadType == 1) {
                this.activity.listController.adapter.clear();
            }
            if (memberArray != null && memberArray.length() > 0) {
                List<ContactsInfoVO> list = new ArrayList(memberArray.length());
                for (int i = 0; i < memberArray.length(); i++) {
                    JSONObject memberJson = memberArray.getJSONObject(i);
                    // A member the converter cannot map gives null and is replaced by an empty
                    // contact, so each array entry adds one row; the user id and name are then
                    // written from the raw JSON over any converted values.
                    ContactsInfoVO contact = ContactHelper.toContactsInfo(JsonUtils.fromJson(memberJson.toString(), PersonalInfoVO.class));
                    if (contact == null) {
                        contact = new ContactsInfoVO();
                    }
                    contact.setUserId(JsonUtils.getString(memberJson, "userId"));
                    contact.setUserName(JsonUtils.getString(memberJson, "userName"));
                    list.add(contact);
                }
                // Members reach the adapter in one call after the loop, so an exception on any
                // entry adds nothing from this response and skips updateLoadMore, while
                // notifyDataSetChanged below still runs.
                this.activity.listController.adapter.addMembers(list);
            }
            this.activity.listController.updateLoadMore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.listController.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        error.printStackTrace();
        ToastUtil.showToastResource(this.activity.getActivity(), R.string.request_error);
    }

    @Override
    public void onFinish() {
        if (this.activity.listController != null) {
            this.activity.listController.onLoadComplete();
        }
        this.activity.hideProgress();
    }
}
