/*
 * Handles a tap in a per-contact action sheet built through the adapter's AdminClickListener.
 * Position 0 shows the delete confirmation dialog for the contact. Position 1 calls the adapter's
 * deleteMember directly, without that dialog. Any other position, and dismissing the sheet, does
 * nothing.
 */
package com.neusoft.snap.activities.group.team;

import com.neusoft.libuicustom.ActionSheet;
import com.neusoft.snap.vo.ContactsInfoVO;

class MemberMenuListener implements ActionSheet.OnActionSheetItemClickListener {
    
    final TeamGroupMemActivity.GroupMemberAdapter.AdminClickListener owner;
    
    final ContactsInfoVO contact;

    MemberMenuListener(TeamGroupMemActivity.GroupMemberAdapter.AdminClickListener owner, ContactsInfoVO contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void onDismiss(ActionSheet dialog, boolean extra) {}

    @Override
    public void onItemClick(ActionSheet dialog, int position) {
        switch(position) {
            case 0:
                owner.adapter.buildDeleteDialog(contact).show();
                break;
            case 1:
                owner.adapter.deleteMember(contact);
                break;
            default:
                break;
        }
    }
}
