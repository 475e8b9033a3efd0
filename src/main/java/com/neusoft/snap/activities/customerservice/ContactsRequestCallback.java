/*
 * Handles the reply to the customer service contacts request. On success it rebuilds the
 * activity's contact list from the JSON "data" array and attaches a fresh adapter; otherwise it
 * shows an error toast. It writes the activity's contactsList and adapter fields directly, and the
 * success, failure and finish paths each hide the progress indicator.
 */
package com.neusoft.snap.activities.customerservice;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取通讯录
 */
class ContactsRequestCallback extends HttpResponseHandler {
  final CustomerServiceActivity activity;

  ContactsRequestCallback(CustomerServiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(int statusCode, JSONObject response) {
    activity.hideProgress();
    if (response == null) {
      return;
    }
    try {
      // A code of 0 marks success; any other code leaves the current list and adapter as they are
      // and shows the fetch-failed toast.
      if (response.getInt("code") == 0) {
        // The new list is assigned before parsing, so it is filled in place as each array element
        // is read.
        activity.contactsList = new ArrayList();
        JSONArray jsonArray = response.getJSONArray("data");
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject object = jsonArray.getJSONObject(i);
          ContactsInfoVO contactsInfoVO = new ContactsInfoVO();
          contactsInfoVO.setUserId(object.getString("id"));
          contactsInfoVO.setUserName(object.getString("name"));
          contactsInfoVO.setAvatarUrl(object.getString("hp"));
          // The sort letter is taken from the first character of the user name.
          contactsInfoVO.setSortLetters(contactsInfoVO.getUserNameFirstChar());
          activity.contactsList.add(contactsInfoVO);
        }
        activity.adapter = activity.new ContactsAdapter();
        activity.contactsListView.setAdapter(activity.adapter);
      } else {
        ToastUtil.showToastResource(activity, R.string.getdataunsuccess);
      }
    } catch (JSONException e) {
      // A missing "code", "data", "id", "name" or "hp" key ends parsing here with the data-error
      // toast instead of a crash.
      ToastUtil.showToastResource(activity, R.string.qrcode_login_data_error);
    } catch (RuntimeException e) {
      // Runtime failures during parsing or adapter setup show the same data-error toast.
      ToastUtil.showToastResource(activity, R.string.qrcode_login_data_error);
    }
  }

  @Override
  public void onFinish() {
    super.onFinish();
    activity.hideProgress();
  }

  @Override
  public void onFailure(Throwable error, String content) {
    super.onFailure(error, content);
    ToastUtil.showToastResource(activity, R.string.getdataunsuccess);
    activity.hideProgress();
  }
}
