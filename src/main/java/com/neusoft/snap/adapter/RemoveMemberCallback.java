/*
 * Handles the reply to a member removal request by writing the result code and message into the
 * adapter. On code "0" the member leaves the admin or ordinary list by role, is removed through
 * groupMemberDao, and the adapter is refreshed with both lists; any other code shows the message
 * as a toast, and a network failure sets the code to "-1".
 */
package com.neusoft.snap.adapter;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.vo.GroupMemberVO;

import org.json.JSONException;
import org.json.JSONObject;

class RemoveMemberCallback extends HttpResponseHandler {
    final GroupMemberAdapter adapter;
    final GroupMemberVO member;

    RemoveMemberCallback(GroupMemberAdapter groupMemberAdapter,
			 GroupMemberVO groupMember) {
	adapter = groupMemberAdapter;
	member = groupMember;
    }

    @Override
    public void onFailure(Throwable t, String errorMsg) {
	adapter.resultCode = "-1";
    }

    @Override
    public void onSuccess(int status, JSONObject jsonObject) {
	super.onSuccess(status, jsonObject);
	try {
	    adapter.resultCode = jsonObject.getString("code");
	    adapter.resultMessage = jsonObject.getString("msg");
	    if ("0".equals(adapter.resultCode)) {
		if ("administrator".equals(member.getRole()))
		    adapter.adminMembers.remove(member);
		else {
		    adapter.ordinaryMembers.remove(member);
		}
		adapter.groupMemberDao.removeMember(adapter.groupId,
						    member.getUserId());
		adapter.updateMembers(adapter.adminMembers,
				      adapter.ordinaryMembers);
	    } else {
		Toast.makeText(adapter.context, adapter.resultMessage,
			       0).show();
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    @Override
    public void onFinish() {
    }
}
