/*
 * Opens the friend verification screen for the contact stored under R.id.tag_msg on the clicked
 * view, with the adapter's activity as the context.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.R;
import com.neusoft.snap.vo.ContactsInfoVO;

class ContactTagClickListener implements View.OnClickListener {
    final NewOrgMemberListActivity.ContactsAdapter holder;

    ContactTagClickListener(NewOrgMemberListActivity.ContactsAdapter contactsAdapter) {
        this.holder = contactsAdapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold a ContactsInfoVO, and its user id is the only value passed on.
        ContactHelper.openFriendVerify(this.holder.activity.getActivity(), ((ContactsInfoVO) v.getTag(R.id.tag_msg)).getUserId());
    }
}
