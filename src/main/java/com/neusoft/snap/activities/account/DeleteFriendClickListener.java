/*
 * Starts removing the shown contact as a friend when tapped. It passes itself to
 * DeleteFriendCallback so the callback can reach the holder's buttons and title bar once the
 * request returns.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;

class DeleteFriendClickListener implements View.OnClickListener {
    DeleteFriendClickListener(ContactDetailInfoActivity.ViewHolder holder) {
        this.holder = holder;
    }

    final ContactDetailInfoActivity.ViewHolder holder;

    @Override
    public void onClick(View v) {
        ContactHelper.deleteFriend(holder.activity.getActivity(), holder.activity.getContactUserId(), new DeleteFriendCallback(this));
    }
}
