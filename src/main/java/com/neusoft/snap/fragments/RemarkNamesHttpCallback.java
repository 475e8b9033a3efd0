/*
 * Applies remark names from the server to ImFragment's recent chats. On code "0" it looks up each
 * chat's target id in the remarkNameS object, writes the matches to the database through
 * dbManager.updateRemarkNames, and then reloads the recent chats. On failure it only reloads. The
 * fragment's progress indicator is shown in onStart and hidden in onFinish.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.vo.RecentChatVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RemarkNamesHttpCallback extends HttpResponseHandler {
    final ImFragment fragment;
    final List chatList;

    RemarkNamesHttpCallback(ImFragment fragment,
                            List chatList) {
        this.fragment = fragment;
        this.chatList = chatList;
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.showProgress();
    }

    @Override
    public void onSuccess(int statusCode,
                          JSONObject response) {
        try {
            String code = response.getString("code");
            if (code.equals("0")) {
                JSONObject remarkNameS = response
                        .getJSONObject("remarkNameS");
                List<RecentChatVO> lastChatList = new ArrayList<>();
                for (RecentChatVO recentChatVO : ((List<RecentChatVO>) this.chatList)) {
                    String userId = recentChatVO.getTargetId();
                    if (remarkNameS.has(userId)) {
                        String remarkName = remarkNameS.getString(userId);
                        // Only the target id and remark name are set on a new RecentChatVO, so the
                        // update receives just those two fields for each matched chat.
                        RecentChatVO temp = new RecentChatVO();
                        temp.setTargetId(recentChatVO.getTargetId());
                        temp.setRemarkName(remarkName);
                        lastChatList.add(temp);
                    }
                }
                fragment.dbManager
                        .updateRemarkNames(lastChatList);
            }
            // This runs for any code that parsed, so a non-zero code still reloads without
            // updating names; a JSONException skips the reload.
            fragment.reloadRecentChats();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        error.printStackTrace();
        fragment.reloadRecentChats();
    }

    @Override
    public void onFinish() {
        fragment.hideProgress();
    }
}
