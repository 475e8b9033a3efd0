/*
 * Collects the group's contacts that have an account and opens the group message screen with them.
 * When none have an account it shows nobody_can_send_message instead.
 */
package com.neusoft.snap.activities.addresslist;

import android.content.Intent;
import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import java.util.ArrayList;

/**
 * @description: 亲情联系人分组列表页面群消息发送按钮点击事件(L)
 */
class IntimacyInnerSendMessageClickListener implements android.view.View.OnClickListener {
    final IntimacyInnerListActivity activity;

    IntimacyInnerSendMessageClickListener(IntimacyInnerListActivity intimacyInnerListActivity) {
        activity = intimacyInnerListActivity;
    }

    public void onClick(View view) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < activity.contactList.size(); i++) {
            AddressInfoVO addressInfo = activity.contactList.get(i);
            // Contacts whose userId is null or "0" are left out, because there is no account to
            // message.
            if (addressInfo.getUserId() != null && !addressInfo.getUserId().equals("0"))
                list.add(addressInfo);
        }
        if (list.size() < 1) {
            ToastUtil.showToastResource(activity, R.string.nobody_can_send_message);
        } else {
            Intent intent = new Intent();
            intent.putExtra("INTENT_INTIMACY_TYPE", activity.intimacyType);
            intent.putExtra("INTENT_USER_ID", activity.userId);
            intent.putExtra("INTENT_INTIMACY_INNER_TYPE", activity.intimacyInnerType);
            intent.putExtra("INTENT_STR_INTIMACY_INNER_TYPE", activity.innerTypeName);
            // The list goes into the Intent as a Serializable extra, so every AddressInfoVO in it
            // must be serializable.
            intent.putExtra("INTENT_ADDRESS_LIST", list);
            intent.setClass(activity, IntimacySendMessageActivity.class);
            activity.startActivity(intent);
        }
    }
}
