/*
 * Handles the department-member request for DepartmentMemActivity. It shows the progress overlay
 * on start when showLoading is set, parses a successful reply into the activity's member lists and
 * section index, and hides progress and ends the pull-to-refresh in onFinish. showLoading also
 * picks how the list is refreshed: directly, by installing a new adapter, or by sending message 1
 * to the activity's handler.
 */
package com.neusoft.snap.activities.contact;

import android.os.Message;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.DeptMemberResponse;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DeptMemberCallback extends HttpResponseHandler {
	final DepartmentMemActivity activity;
	final boolean showLoading;
	DeptMemberCallback(DepartmentMemActivity activity, boolean showLoading)
	{
		this.activity = activity;
		this.showLoading = showLoading;
	}
	
	@Override
	public void onStart() {
		if(showLoading){
			activity.showProgress();
		}
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		try {
			// The reply's code and msg are kept in keyword and filterKeyword. Code "0" means the
			// data can be parsed; any other code shows msg as a toast.
			activity.keyword = response.getString("code");
			activity.filterKeyword = response.getString("msg");
			if("0".equals(activity.keyword)) {
				activity.deptMemberResponse = new DeptMemberResponse();
				activity.deptMemberResponse.parseJson(response);
				activity.allMembers = activity.deptMemberResponse.getDeptMembers();
				activity.leaders = activity.deptMemberResponse.getDeptAdminMems();
				activity.members = activity.deptMemberResponse.getDeptOrdinaryMems();
				// 建立分组索引
				activity.buildSectionIndex(activity.members);
				if(showLoading){
					activity.adapter = activity.new MemberListAdapter(activity, activity.allMembers, activity.leaders, activity.members);
					activity.memberList.setAdapter(activity.adapter);
				}else {
					// 通知主线程更新界面
					Message msg = new Message();
					msg.what = 1;
					activity.handler.sendMessage(msg);
				}
			} else {
				ToastUtil.showToast(activity.getActivity(), activity.filterKeyword);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showToastResource(activity.getActivity(), R.string.request_error);
	}
	

	@Override
	public void onFinish() {
		// Runs after success or failure, so the overlay and the refresh header are cleared even
		// when showLoading was false.
		activity.hideProgress();
		activity.refreshableView.finishRefreshing();
	}
	

}
