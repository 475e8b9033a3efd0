/*
 * Handles the server reply to a request that revokes a member's admin role. On reply code "0" it
 * moves the member from the adapter's admin list to its ordinary list, marks the role as ordinary,
 * rebuilds the sections through updateMembers and writes the new role to the local member table.
 * Any other code shows the server's message as a toast.
 */
package com.neusoft.snap.adapter;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.vo.GroupMemberVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消群管理员回调
 */
class CancelAdminCallback extends HttpResponseHandler {

	final GroupMemberAdapter adapter;
	final GroupMemberVO member;

	CancelAdminCallback(GroupMemberAdapter adapter, GroupMemberVO member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		try {
			adapter.resultCode = response.getString("code");
			adapter.resultMessage = response.getString("msg");
			if ("0".equals(adapter.resultCode)) {
				// The lists are changed before updateMembers so the letter sections are rebuilt
				// from the new membership.
				adapter.ordinaryMembers.add(member);
				adapter.adminMembers.remove(member);
				member.setRole("ordinary_member");
				adapter.updateMembers(adapter.adminMembers, adapter.ordinaryMembers);
				adapter.groupMemberDao.updateRole(adapter.groupId, member.getUserId(), "ordinary_member");
			} else {
				Toast.makeText(adapter.context, adapter.resultMessage, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// A transport failure only records -1; lists, role and database stay unchanged.
		adapter.resultCode = "-1";
	}

	@Override
	public void onFinish() {
	}
}
