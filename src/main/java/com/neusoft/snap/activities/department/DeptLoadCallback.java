/*
 * Receives the member list of a department for OrganizationListActivity and hands the response to
 * ParseMembersTask2 so the JSON is parsed off the UI thread. The loading flag decides whether the
 * progress dialog is shown and hidden; success ends the refresh in the task, failure right here.
 */
package com.neusoft.snap.activities.department;

import android.os.AsyncTask;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.List;

import org.json.JSONObject;

class DeptLoadCallback extends HttpResponseHandler {

  final OrganizationListActivity activity;
  final boolean loading;
  
  DeptLoadCallback(OrganizationListActivity activity, boolean loading) {
    this.activity = activity;
    this.loading = loading;
  }

  @Override
  public void onStart() {
    if(loading) {
      activity.showProgress();
    }
  }

  @Override
  public void onSuccess(int statusCode, JSONObject response) {
    // A new task is built for each response, since an AsyncTask instance can be executed only
    // once.
    AsyncTask<JSONObject, Void, List<ContactsInfoVO>> parseMembersTask = new ParseMembersTask2(this);
    parseMembersTask.execute(response);
  }

  @Override
  public void onFailure(Throwable error, String content) {
    error.printStackTrace();
    // A failed load ends the refresh and the progress it started, as ParseMembersTask2 does on success.
    activity.memberPanel.refreshFrame.refreshComplete();
    if(loading) {
      activity.hideProgress();
    }
    ToastUtil.showToastResource(activity.getActivity(), R.string.request_error);
  }

  @Override
  public void onFinish() {
  }
}
