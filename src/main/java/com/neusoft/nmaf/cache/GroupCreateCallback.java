/*
 * Completes an invite started by CreateGroupSelector. On either outcome it hides the progress on
 * the given activity, finishes the remaining selection activities and clears the current group id,
 * and a failure also shows the error text.
 */
package com.neusoft.nmaf.cache;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.utils.ToastUtil;

import java.util.List;

class GroupCreateCallback implements ImSendCallback {
    final CreateGroupSelector outer;
    final NmafFragmentActivity activity;
    /**
     * Holds the selection activity list passed in by CreateGroupSelector, not picked contacts.
     */
    final List selected;
    GroupCreateCallback(CreateGroupSelector outer, NmafFragmentActivity activity, List selected) {
        this.outer = outer;
        this.activity = activity;
        this.selected = selected;
    }

    @Override
    public void onSuccess(Object data) {
        activity.hideProgress();
        outer.finishActivities(selected);
        SelectMembersIntents.setCurrentGroupId((String) null);
    }

    @Override
    public void onFailure(int code, String errorMsg) {
        activity.hideProgress();
        outer.finishActivities(selected);
        SelectMembersIntents.setCurrentGroupId((String) null);
        ToastUtil.showToast(activity,errorMsg);
    }
}
