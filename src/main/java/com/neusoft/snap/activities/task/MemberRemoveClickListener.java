/*
 * Removes the contact of a member tile from the application-wide contact list and redraws the grid
 * from that list.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.vo.ContactsInfoVO;

class MemberRemoveClickListener implements SnapIconTextGridView.GridItem.OnItemClickListener {
    final TeleconfrenceActivity activity;

    MemberRemoveClickListener(TeleconfrenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, SnapIconTextGridView.GridItem gridItem) {
        // The tile's tag is the ContactsInfoVO that ContactListBuilder set on it. The contact is
        // removed by user id.
        ContactsInfoVO member = (ContactsInfoVO) gridItem.getTag();
        SnapApplication.removeContact(member.getUserId());
        activity.setMembers(SnapApplication.getContacts());
    }
}
