/*
 * Handles a tap in the action sheet opened for one contact through the member adapter's
 * AdminClickListener. Position 0 shows the adapter's delete confirmation dialog for that contact,
 * and position 1 calls the adapter's setAdmin with it. Any other position, and dismissing the
 * sheet, does nothing.
 */
package com.neusoft.snap.activities.group.team;

import com.neusoft.libuicustom.ActionSheet;
import com.neusoft.snap.vo.ContactsInfoVO;

class AdminMenuListener implements ActionSheet.OnActionSheetItemClickListener {
    
    final TeamGroupMemActivity.GroupMemberAdapter.AdminClickListener owner;
    
    final ContactsInfoVO contact;

    AdminMenuListener(TeamGroupMemActivity.GroupMemberAdapter.AdminClickListener owner, ContactsInfoVO contact) {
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
                owner.adapter.setAdmin(contact);
                break; 
            default:
                break;
        }
    }
}
