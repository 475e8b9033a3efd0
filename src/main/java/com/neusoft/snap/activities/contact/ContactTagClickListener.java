/*
 * On a click, reads the ContactsInfoVO stored on the tapped view and opens friend verification for
 * that user's id.
 */
package com.neusoft.snap.activities.contact;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.contact.MobileContactsActivity.ContactsAdapter;
import com.neusoft.snap.vo.ContactsInfoVO;

class ContactTagClickListener implements View.OnClickListener {
    final ContactsAdapter adapter;

    ContactTagClickListener(ContactsAdapter contactsAdapter) {
        this.adapter = contactsAdapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must have been set when the view was bound. Without it, item is null and
        // getUserId throws.
        ContactsInfoVO item = (ContactsInfoVO) v.getTag(R.id.tag_msg);
        ContactHelper.openFriendVerify(this.adapter.activity.getActivity(), item.getUserId());
    }
}
