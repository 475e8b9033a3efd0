package com.neusoft.snap.activities.department;

import com.neusoft.snap.activities.department.OrganizationListActivity.ContactListAdapter;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.R;
import com.neusoft.snap.vo.ContactsInfoVO;

/**
 * Opens friend verification for the contact stored under tag_msg on the tapped view of a contact
 * list row; the tag must hold a ContactsInfoVO for its user id.
 */
class UserProfileClickListener implements View.OnClickListener {

  final ContactListAdapter adapter;

  UserProfileClickListener(ContactListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    ContactsInfoVO contact = (ContactsInfoVO) v.getTag(R.id.tag_msg);
    ContactHelper.openFriendVerify(adapter.activity.getActivity(), contact.getUserId());
  }
}
