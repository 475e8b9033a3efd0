/*
 * Acts on the action-sheet item picked in the contact detail "more" menu. Index 0 shows the
 * holder's delete dialog and index 1 opens SetRemarkNameActivity for a result; other indices and
 * dismissal do nothing.
 */
package com.neusoft.snap.activities.account;

import android.content.Intent;

import com.neusoft.libuicustom.SnapActionSheet;

class MoreMenuItemListener implements SnapActionSheet.ActionSheetListener {
    final MoreMenuClickListener parent;

    MoreMenuItemListener(MoreMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(SnapActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onItemClick(SnapActionSheet actionSheet, int index) {
        switch (index) {
            case 0: {
                parent.holder.getDeleteDialog().show();
                break;
            }
            case 1: {
                // 跳转到修改备注界面
                Intent intent = new Intent();
                intent.setClass(parent.holder.activity, SetRemarkNameActivity.class);
                // The friend id and current remark come from activity.viewHolder.contactInfo, not
                // from the parent's contact field. SetRemarkNameActivity reads these two extras by
                // the same keys.
                intent.putExtra("friendId", parent.holder.activity.viewHolder.contactInfo.getUserId());
                intent.putExtra("remarkName", parent.holder.activity.viewHolder.contactInfo.getUserinfoext().getRemarkName());
                // SET_REMARK_REQUEST_CODE tags the result returned to the contact activity.
                parent.holder.activity.startActivityForResult(intent, ContactDetailInfoActivity.SET_REMARK_REQUEST_CODE);
                break;
            }
        }
    }
}
