/*
 * Confirm handler for removing one member. It sends a REMOVE_GROUP_MB request with the group id as
 * gId and the contact's id as uId. It hands the same params map to RemoveMemberCallback, so the
 * callback can rebuild the matching reply topic.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.HashMap;
import java.util.Map;

class RemoveConfirmListener implements View.OnClickListener {

    final TalkGroupMemActivity activity;
    final ContactsInfoVO contact;

    RemoveConfirmListener(TalkGroupMemActivity activity, ContactsInfoVO contact) {
        this.activity = activity;
        this.contact = contact;
    }

    public void onClick(View v) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gId", activity.groupId);
        params.put("uId", contact.getUserId());
        activity.imManager.subscribeWithParamsAndCallback(Constant.Topic.REMOVE_GROUP_MB.getTopicStr(), params, new RemoveMemberCallback(this, params));
    }


}
