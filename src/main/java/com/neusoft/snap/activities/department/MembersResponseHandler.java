/*
 * Fills the department panel's contact adapter from a members response. Type 1 clears the existing
 * contacts first, other types append. Each member JSON becomes a PersonalInfoVO, is converted by
 * ContactHelper and then gets userId and userName copied from the raw JSON. onStart and onFinish
 * show and hide progress, and onFinish also ends the panel's loading state.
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

class MembersResponseHandler extends HttpResponseHandler {
  
  final OrganizationListActivity activity;
  final int type;
  
  MembersResponseHandler(OrganizationListActivity activity, int type) {
    this.activity = activity;
    this.type = type;
  }

  @Override
  public void onStart() {
    activity.showProgress();
  }

  @Override
  public void onSuccess(int statusCode, JSONObject response) {
    Log.d("haha", response.toString());
    try {
      JSONArray membersArray = JsonUtils.getJSONArray(response, "members");
      if (type == 1) {
        // Clearing comes before the array check, so a type 1 response with no members leaves an
        // empty list.
        activity.deptPanel.adapter.clearContacts();
      }
      if (membersArray != null && membersArray.length() > 0) {
        List<ContactsInfoVO> contacts = new ArrayList<ContactsInfoVO>(membersArray.length());
        for (int i = 0; i < membersArray.length(); i++) {
          JSONObject memberJson = membersArray.getJSONObject(i);
          PersonalInfoVO personalInfoVO = JsonUtils.fromJson(memberJson.toString(), PersonalInfoVO.class);
          ContactsInfoVO contact = ContactHelper.toContactsInfo(personalInfoVO);
          // If conversion yields null, an empty ContactsInfoVO still receives the id and name
          // below, so the member keeps its row.
          if(contact == null) {
            contact = new ContactsInfoVO();
          }
          String userId = JsonUtils.getString(memberJson, "userId");
          String userName = JsonUtils.getString(memberJson, "userName");
          contact.setUserId(userId);
          contact.setUserName(userName);
          contacts.add(contact);
        }
        activity.deptPanel.adapter.addAllContacts(contacts);
      }
      activity.deptPanel.updateLoadState();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Runs outside the try, so contacts added before an exception, or a list cleared for type 1,
    // are still redrawn.
    activity.deptPanel.adapter.notifyDataSetChanged();
  }

  @Override
  public void onFailure(Throwable error, String content) {
    error.printStackTrace();
    ToastUtil.showToastResource(activity.getActivity(), R.string.request_error);
  }

  @Override
  public void onFinish() {
    if(activity.deptPanel != null) {
      activity.deptPanel.finishLoading();
    }
    activity.hideProgress();
  }

}
