/*
 * Closes the AddNewAddressActivity given at construction by calling its finish method whenever the
 * view it is attached to is clicked.
 */
package com.neusoft.snap.activities.addresslist;

import android.view.View;

/**
 * 点击时结束页面。
 */
class FinishClickListener implements View.OnClickListener {

    final AddNewAddressActivity activity ;

    FinishClickListener(AddNewAddressActivity ac) {
        super();
        activity = ac;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
