/*
 * Opens IntimacyListMainActivity for the second-level contacts, passing the type INTIMACY_SECOND
 * and the current user id as extras, and waits for its result.
 */
package com.neusoft.snap.activities.addresslist;

import android.content.Intent;
import android.view.View;

/**
 * 文件名：IntimacySecondClickListener.java
 * 功能描述：二级通讯录列表点击事件监听器，进入二级联系人通讯录列表
 */
class IntimacySecondClickListener implements View.OnClickListener {

    /**
     * 父activity
     */
    final AddressListMainActivity activity;

    /**
     * 二级联系人点击事件监听器构造函数
     *
     * @param addressListMainActivity 父activity
     */
    IntimacySecondClickListener(AddressListMainActivity addressListMainActivity) {
        activity = addressListMainActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_INTIMACY_TYPE", "INTIMACY_SECOND");
        intent.putExtra("INTENT_USER_ID", activity.currentUserId);
        intent.setClass(activity, IntimacyListMainActivity.class);
        // Request code 4 is shared with the first- and third-level listeners, which differ from
        // this one only in the type extra.
        activity.startActivityForResult(intent, 4);
    }
}
