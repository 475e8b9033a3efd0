/*
 * Closes the contact detail activity that owns the holder when the view it listens on is tapped.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

class ContactDetailFinishListener implements View.OnClickListener {
    ContactDetailFinishListener(ContactDetailInfoActivity.ViewHolder holder) {
        this.holder = holder;
    }
    final ContactDetailInfoActivity.ViewHolder holder;
    @Override
    public void onClick(View v) {
        holder.activity.finish();
    }
}
