/*
 * Opens the contact detail screen for the member behind a clicked row of
 * NewOrgMemberListActivity's contact list, taking the contact from the row's ViewHolder tag.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.vo.ContactsInfoVO;

class ContactItemClickListener implements View.OnClickListener {
    final NewOrgMemberListActivity.ContactsAdapter holder;

    ContactItemClickListener(NewOrgMemberListActivity.ContactsAdapter contactsAdapter) {
        this.holder = contactsAdapter;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must carry a NewOrgMemberListActivity.ViewHolder as its tag; a holder
        // with no contact makes the click do nothing.
        ContactsInfoVO user = ((NewOrgMemberListActivity.ViewHolder) v.getTag()).contact;
        if (user != null) {
            ContactHelper.ContactDetailArgs args = new ContactHelper.ContactDetailArgs();
            args.setUserId(user.getUserId());
            // The close button is shown exactly when the contact's relation counts as a friend
            // relation.
            if (ContactHelper.isFriendRelation(user.getRelation())) {
                args.setShowBtnClose(true);
            } else {
                args.setShowBtnClose(false);
            }
            ContactHelper.openContactDetail(this.holder.activity.getActivity(), args);
        }
    }
}
