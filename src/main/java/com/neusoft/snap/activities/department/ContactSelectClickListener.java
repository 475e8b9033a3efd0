/*
 * Opens the contact detail screen for the contact bound to a tapped row of the organization's
 * contact list. Rows whose holder has no contact are ignored, and the close button is shown only
 * when ContactHelper reports the contact's relation as a friend relation.
 */
package com.neusoft.snap.activities.department;

import com.neusoft.snap.activities.department.OrganizationListActivity.ContactListAdapter;
import com.neusoft.snap.activities.department.OrganizationListActivity.ContactListAdapter.ContactViewHolder;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.vo.ContactsInfoVO;

class ContactSelectClickListener implements View.OnClickListener {

  final ContactListAdapter adapter;
  
  ContactSelectClickListener(ContactListAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View v) {
    // The cast requires the row view's tag to be its ContactViewHolder, so the adapter must set it
    // when binding the row.
    ContactViewHolder holder = (ContactViewHolder) v.getTag();
    ContactsInfoVO contact = holder.contact;
    if (contact != null) {
      ContactHelper.ContactDetailArgs detailArgs = new ContactHelper.ContactDetailArgs();
      detailArgs.setUserId(contact.getUserId());
      if(ContactHelper.isFriendRelation(contact.getRelation())) {
        detailArgs.setShowBtnClose(true);
      } else {
        detailArgs.setShowBtnClose(false);
      }
      ContactHelper.openContactDetail(adapter.activity.getActivity(), detailArgs);
    }
  }

}
