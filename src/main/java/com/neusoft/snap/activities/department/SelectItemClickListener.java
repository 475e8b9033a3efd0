/*
 * Opens contact details for the member of a tapped row in the member panel. The row view's tag
 * must be its MemberViewHolder, and holders without a contact are ignored. The close button is
 * shown only for contacts whose relation ContactHelper reports as a friend relation.
 */
package com.neusoft.snap.activities.department;

import com.neusoft.snap.activities.department.OrganizationListActivity.MemberSectionAdapter;
import com.neusoft.snap.activities.department.OrganizationListActivity.MemberViewHolder;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.vo.ContactsInfoVO;

class SelectItemClickListener implements View.OnClickListener {
  
  final MemberSectionAdapter adapter;
  
  SelectItemClickListener(MemberSectionAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    MemberViewHolder holder = (MemberViewHolder)v.getTag();
    ContactsInfoVO member = holder.contact;
    if(member != null) {
      ContactHelper.ContactDetailArgs detailArgs = new ContactHelper.ContactDetailArgs();
      detailArgs.setUserId(member.getUserId());
      if(ContactHelper.isFriendRelation(member.getRelation())) {
        detailArgs.setShowBtnClose(true);
      } else {
        detailArgs.setShowBtnClose(false);
      }
      ContactHelper.openContactDetail(adapter.activity.getActivity(), detailArgs);
    }
  }
}
