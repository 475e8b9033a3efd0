/*
 * Handles the reply to the group-member request. On success it appends the members to
 * activity.allMembers, shows the total count in the title, and refilters with an empty string to
 * build the sections. On failure it shows the error text as a toast; in both cases the progress
 * indicator is hidden first.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.List;
import java.util.Map;

class GroupMembersCallback implements ImSendCallback {

    final TalkGroupMemActivity activity;

    GroupMembersCallback(TalkGroupMemActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(Object data) {
        activity.hideProgress();
        // The cast expects a Map whose "list" entry holds the members.
        Map<String, List<ContactsInfoVO>> parsed = (Map<String, List<ContactsInfoVO>>) data;
        List<ContactsInfoVO> list = parsed.get("list");
        if (activity.selectMode) {
            List<String> excludeUserIds = activity.getExcludeUserIds();
            if (excludeUserIds != null && excludeUserIds.size() > 0) {
                // In select mode, members whose ids are in the exclude list are dropped. Iterating
                // backwards keeps indexes valid while removing: removing index 3 does not shift
                // index 2.
                for (int i = list.size() - 1; i >= 0; i--) {
                    ContactsInfoVO member = list.get(i);
                    if (excludeUserIds.contains(member.getUserId())) {
                        list.remove(i);
                    }
                }
            }
        }
        // allMembers is appended to rather than replaced, so the title count covers everything
        // added so far.
        activity.allMembers.addAll(list);
        activity.titleBar.setTitle(activity.getString(R.string.group_members) + "（" + activity.allMembers.size() + "）");
        activity.filterMembers("");
    }

    public void onFailure(int code, String exception) {
        activity.hideProgress();
        ToastUtil.showToast(activity.getActivity(), exception);
    }
}
