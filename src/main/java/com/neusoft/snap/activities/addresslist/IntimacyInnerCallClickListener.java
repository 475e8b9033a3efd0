/*
 * Joins the mobile numbers of every contact in the group with semicolons and passes the result to
 * the activity's sendSms.
 */
package com.neusoft.snap.activities.addresslist;

import android.view.View;

/**
 * @description: 亲情联系人分组列表页面分组短信按钮点击事件(L)
 */
class IntimacyInnerCallClickListener implements android.view.View.OnClickListener {
    final IntimacyInnerListActivity activity;

    IntimacyInnerCallClickListener(IntimacyInnerListActivity intimacyInnerListActivity) {
        activity = intimacyInnerListActivity;
    }

    public void onClick(View view) {
        String phoneNumbers = "";
        for (int i = 0; i < activity.contactList.size(); i++) {
            String mobilephone = activity.contactList.get(i).getMobilephone();
            phoneNumbers = (new StringBuilder()).append(phoneNumbers).append(mobilephone).append(";").toString();
        }
        // Drops the separator after the last number, so two contacts give 111;222 and not
        // 111;222;. An empty group yields an empty string.
        if (phoneNumbers.endsWith(";")) {
            phoneNumbers = phoneNumbers.substring(0, phoneNumbers.length() - 1);
        }
        activity.sendSms(phoneNumbers);
    }
}
