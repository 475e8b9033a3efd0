/*
 * Handles the group member request, with showLoading choosing the mode. When true, the progress
 * bar is shown and a new adapter is created on success. When false (a pull to refresh), the
 * refresh is ended on finish and message 2 is posted so the handler updates the existing adapter.
 * A "0" code splits the parsed members by role, grants management if the current user is among the
 * non-ordinary members, and rebuilds the letter index. The first such success also saves the
 * members locally on a background thread. A non-zero code posts message 3 with the server text,
 * and a failure posts message 4.
 */
package com.neusoft.snap.activities.contact;

import android.os.Message;
import android.view.View;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.adapter.GroupMemberAdapter;
import com.neusoft.snap.reponse.GroupMemberResponse;
import com.neusoft.snap.vo.GroupMemberVO;

import org.json.JSONException;
import org.json.JSONObject;

class GroupMemberRequestCallback extends HttpResponseHandler {
    final GroupMemberActivity callbackActivity;
    final String groupId;
    final boolean showLoading;

    GroupMemberRequestCallback(GroupMemberActivity owner, boolean showLoading, String groupId) {
        this.callbackActivity = owner;
        this.showLoading = showLoading;
        this.groupId = groupId;
    }

    @Override
    public void onStart() {
        if (this.showLoading) {
            this.callbackActivity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        this.callbackActivity.progressBar.setVisibility(View.GONE);
        if (!this.showLoading) {
            this.callbackActivity.ptrFrame.refreshComplete();
        }
    }

    @Override
    public void onSuccess(int statusCode, JSONObject jsonObject) {
        super.onSuccess(statusCode, jsonObject);
        try {
            // lastKeyword receives the response's "code" and lastGroupId its "msg" text. That text
            // becomes the toast text when the code is not "0".
            this.callbackActivity.lastKeyword = jsonObject.getString("code");
            this.callbackActivity.lastGroupId = jsonObject.getString("msg");
            if ("0".equals(this.callbackActivity.lastKeyword)) {
                // All three lists are cleared before parsing, so this response fully replaces any
                // earlier data.
                this.callbackActivity.allMembers.clear();
                this.callbackActivity.addedMembers.clear();
                this.callbackActivity.shownMembers.clear();
                this.callbackActivity.groupMemberResponse = new GroupMemberResponse();
                this.callbackActivity.groupMemberResponse.parseJson(jsonObject);
                this.callbackActivity.allMembers.clear();
                this.callbackActivity.allMembers.addAll(this.callbackActivity.groupMemberResponse.getGroupMembers());
                int listSize = this.callbackActivity.allMembers.size();
                for (int index = 0; index < listSize; index++) {
                    if ("ordinary_member".equals(this.callbackActivity.allMembers.get(index).getRole())) {
                        this.callbackActivity.addedMembers.add(this.callbackActivity.allMembers.get(index));
                    } else {
                        this.callbackActivity.shownMembers.add(this.callbackActivity.allMembers.get(index));
                        // Matching is by user name, not by id. This path only ever sets canManage
                        // to true and never sets it back to false.
                        if (this.callbackActivity.allMembers.get(index).getUserName().equals(UserProfileManager.getInstance().getPersonalInfo().getUserName())) {
                            this.callbackActivity.canManage = true;
                            this.callbackActivity.addTalkBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The ordinary-member copy in memberBackup is the list the side bar indexes.
                this.callbackActivity.memberBackup.clear();
                this.callbackActivity.memberBackup.addAll(this.callbackActivity.addedMembers);
                this.callbackActivity.buildLetterIndex(this.callbackActivity.addedMembers);
                if (this.showLoading) {
                    this.callbackActivity.memberAdapter = new GroupMemberAdapter(this.callbackActivity, this.callbackActivity.shownMembers, this.callbackActivity.addedMembers, this.groupId);
                    this.callbackActivity.memberList.setAdapter(this.callbackActivity.memberAdapter);
                    this.callbackActivity.addFilterListener();
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    this.callbackActivity.handler.sendMessage(msg);
                }
                // firstLoad is cleared before the thread starts, so a second success while the
                // save is running starts no second save. GroupMemberUpdateRunnable sets it back to
                // true when it finishes.
                if (this.callbackActivity.firstLoad) {
                    this.callbackActivity.firstLoad = false;
                    new Thread(new GroupMemberUpdateRunnable(this)).start();
                    return;
                }
                return;
            }
            Message msg2 = new Message();
            msg2.what = 3;
            msg2.obj = this.callbackActivity.lastGroupId;
            this.callbackActivity.handler.sendMessage(msg2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String responseBody) {
        Message msg = new Message();
        msg.what = 4;
        this.callbackActivity.handler.sendMessage(msg);
    }
}
