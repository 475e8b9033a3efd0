/*
 * Finishes the contact detail activity reached through the view holder when the view is clicked;
 * nothing is saved or reset.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ContactDetailInfoActivity.ViewHolder holder;

    CloseClickListener(ContactDetailInfoActivity.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.finish();
    }
}
