/*
 * Finishes the mobile contacts activity when the back view is tapped.
 */
package com.neusoft.snap.activities.contact;

import android.view.View;

class MobileContactsBackListener implements View.OnClickListener {
    final MobileContactsActivity callbackActivity;

    MobileContactsBackListener(MobileContactsActivity owner) {
        this.callbackActivity = owner;
    }

    @Override
    public void onClick(View v) {
        this.callbackActivity.finish();
    }
}
