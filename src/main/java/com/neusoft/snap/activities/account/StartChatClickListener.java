/*
 * Opens the friend verification flow for the shown contact's user id when tapped. It does nothing
 * until the holder's contactInfo has been loaded.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;

class StartChatClickListener implements View.OnClickListener {
    StartChatClickListener(ContactDetailInfoActivity.ViewHolder holder) {
        this.holder = holder;
    }
    final ContactDetailInfoActivity.ViewHolder holder;
    @Override
    public void onClick(View v) {
        if (holder.contactInfo != null) {
            ContactHelper.openFriendVerify(holder.activity.getActivity(), holder.contactInfo.getUserId());
        }
    }
}
