package com.neusoft.snap.activities.account;

import android.view.View;

/**
 * Closes the contact detail screen.
 */
class ContactDetailFinishListener implements View.OnClickListener {
    ContactDetailFinishListener(ContactDetailInfoActivity.ContactDetailHolder holder) {
        this.holder = holder;
    }
    final ContactDetailInfoActivity.ContactDetailHolder holder;
    @Override
    public void onClick(View v) {
        holder.activity.finish();
    }
}
