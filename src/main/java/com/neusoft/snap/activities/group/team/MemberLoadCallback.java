/*
 * Callback for the team member request. On success it hides progress, takes the "list" entry from
 * the result map, stores it on the activity and gives it with creatorId to the adapter. On failure
 * it hides progress and shows the message in a toast.
 */
package com.neusoft.snap.activities.group.team;

import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.List;
import java.util.Map;

class MemberLoadCallback implements ImSendCallback {
    final TeamGroupMemActivity activity;

    MemberLoadCallback(TeamGroupMemActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(Object data) {
        activity.hideProgress();
        Map<String, Object> map = (Map<String, Object>) data;
        activity.members = (List<ContactsInfoVO>) map.get("list");
        activity.adapter.setData(activity.members, activity.creatorId);
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.hideProgress();
        ToastUtil.showToast(activity.getActivity(), msg);
    }
}
