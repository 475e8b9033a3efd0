/*
 * Opens H5Activity for setting a pay password, passing a localized title and a page address as
 * extras.
 */
package com.neusoft.snap.activities.set;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.H5Activity;

class SetPayPasswordListener implements View.OnClickListener {

    final PayPasswordActivity activity;

    SetPayPasswordListener(PayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, H5Activity.class);
        intent.putExtra("other_title", activity.getString(R.string.set_pay_password));
        // Both extras are read at click time: the title comes from the set_pay_password string and
        // the address from ApiUrls.getContactBaseUrl.
        intent.putExtra("other_url", ApiUrls.getContactBaseUrl());

        activity.startActivity(intent);
    }
}
