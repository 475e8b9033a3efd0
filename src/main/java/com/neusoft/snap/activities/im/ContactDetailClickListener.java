/*
 * Grid item click handler that opens the contact detail screen for the tapped member. It reads the
 * member from the item's tag and passes the member's id through ContactDetailArgs.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

class ContactDetailClickListener implements SnapIconTextGridView.GridItem.OnItemClickListener {


    final TalkGroupDetailInfoActivity.DetailViews views;

    ContactDetailClickListener(TalkGroupDetailInfoActivity.DetailViews views) {
        this.views = views;
    }

    public void onItemClick(View v, SnapIconTextGridView.GridItem item) {
        // The cast needs the item tag to be a ReceivedMessageBodyBean, which is what
        // SetMembersTask stores on the grid items it builds.
        ReceivedMessageBodyBean member = (ReceivedMessageBodyBean) item.getTag();
        ContactHelper.ContactDetailArgs args = new ContactHelper.ContactDetailArgs();
        args.setShowBtnClose(false);
        args.setUserId(member.getId());
        ContactHelper.openContactDetail(views.activity.getActivity(), args);
    }


}
