/*
 * Opens H5Activity for a forgotten pay password, passing a localized title and a page address as
 * extras.
 */
package com.neusoft.snap.activities.set;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.H5Activity;

class ForgetPayPasswordListener implements View.OnClickListener {

    final PayPasswordActivity activity;

    ForgetPayPasswordListener(PayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 忘记密码
        Intent intent = new Intent();
        intent.setClass(activity, H5Activity.class);
        // Both extras are read at click time: the title comes from the forget_pay_password string
        // and the address from ApiUrls.getSearchBaseUrl.
        intent.putExtra("other_title", activity.getString(R.string.forget_pay_password));
        intent.putExtra("other_url", ApiUrls.getSearchBaseUrl());
        activity.startActivity(intent);
    }
}
