/*
 * Opens the contact detail screen for the user in a clicked member row of OrgMemberListActivity,
 * taking the user from the row's MemberViewHolder tag.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.vo.ContactsInfoVO;

class OrgContactClickListener implements View.OnClickListener {
    final OrgMemberListActivity.MemberAdapter holder;

    OrgContactClickListener(OrgMemberListActivity.MemberAdapter memberAdapter) {
        this.holder = memberAdapter;
    }

    @Override
    public void onClick(View v) {
        ContactsInfoVO user = ((OrgMemberListActivity.MemberAdapter.MemberViewHolder) v.getTag()).user;
        // A holder with no user ignores the click; otherwise the close button is shown only when
        // the user's relation counts as a friend relation.
        if (user != null) {
            ContactHelper.ContactDetailArgs args = new ContactHelper.ContactDetailArgs();
            args.setUserId(user.getUserId());
            if (ContactHelper.isFriendRelation(user.getRelation())) {
                args.setShowBtnClose(true);
            } else {
                args.setShowBtnClose(false);
            }
            ContactHelper.openContactDetail(this.holder.activity.getActivity(), args);
        }
    }
}
