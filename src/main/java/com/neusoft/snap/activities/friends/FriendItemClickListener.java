/*
 * Opens the contact detail page of the requester when a request row is tapped, using the
 * FriendRequestVO that getView tagged onto the row view.
 */
package com.neusoft.snap.activities.friends;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.R;
import com.neusoft.snap.vo.FriendRequestVO;

class FriendItemClickListener implements View.OnClickListener {

    final FriendRequestListActivity.FriendRequestListAdapter adapter;
    FriendItemClickListener(FriendRequestListActivity.FriendRequestListAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        FriendRequestListActivity.FriendRequestListAdapter.ViewHolder holder =
                (FriendRequestListActivity.FriendRequestListAdapter.ViewHolder)v.getTag();
        FriendRequestVO request = (FriendRequestVO)v.getTag(R.id.tag_msg);
        // Rows without a tagged request ignore the click.
        if(request != null)
            if(request != null) {
                // The detail arguments carry the requester's id. The close button is enabled only
                // when confirm is exactly "1", and getConfirm must be non-null here or the equals
                // check throws.
                ContactHelper.ContactDetailArgs args = new ContactHelper.ContactDetailArgs();
                args.setUserId(request.getFriendId());
                // 0:已申请 1：已经是我好友
                if(request.getConfirm().equals("1"))
                    args.setShowBtnClose(true);
                else
                    args.setShowBtnClose(false);
                ContactHelper.openContactDetail(adapter.activity.getActivity(), args, true, 0);
            }
    }
}
