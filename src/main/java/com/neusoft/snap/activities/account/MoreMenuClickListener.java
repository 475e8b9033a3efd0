/*
 * Opens the "more" action sheet on the contact detail screen, offering to delete the friend or set
 * a remark. The click is ignored unless canOperate allows it for this contact. The sheet is built
 * once, kept in holder.moreActionSheet and reused on later clicks.
 */
package com.neusoft.snap.activities.account;

import android.graphics.Color;
import android.view.View;

import com.neusoft.libuicustom.SnapActionSheet;
import com.neusoft.snap.R;
import com.neusoft.snap.vo.ContactsInfoVO;

/**
 * 更多菜单项点击监听
 *
 */
class MoreMenuClickListener implements View.OnClickListener {

    /**
     * ViewHolder
     */
    final ContactDetailInfoActivity.ViewHolder holder;

    /**
     * 联系人信息
     */
    final ContactsInfoVO contact;

    /**
     * 更多菜单项点击监听
     *
     * @param holder    ViewHolder
     * @param contact 用户信息，即好友信息
     */
    MoreMenuClickListener(ContactDetailInfoActivity.ViewHolder holder, ContactsInfoVO contact) {
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        boolean isPermitted = holder.activity.canOperate(contact);
        if (!isPermitted) {
            return;
        }

        if (holder.moreActionSheet == null) {
            // Item order matters: index 0 is delete (red) and index 1 is set remark (blue), and
            // MoreMenuItemListener switches on these same indices.
            holder.moreActionSheet = SnapActionSheet.createBuilder(holder.activity.getActivity(),
                    holder.activity.getSupportFragmentManager())
                    .setCancelTitle(holder.activity.getString(R.string.cancel_button))
                    .setItemTitles(holder.activity.getString(R.string.delete_friends), holder.activity.getString(R.string.set_friends_remark))
                    .setItemColors(Color.RED, Color.BLUE)
                    .setListener(new MoreMenuItemListener(this))
                    .setCancelable(true);
        }

        holder.moreActionSheet.show();
    }
}
