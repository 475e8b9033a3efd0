/*
 * Reacts to a tap on an address-list row by opening a chat, a contact detail screen or a
 * call-confirm dialog. It reads the tapped entry from the activity's grouped list, offset by the
 * list view's header count. It then branches on whether the entry has a user id other than "0" and
 * whether the activity knows a name for that id. Entries without such an id are treated as plain
 * phone contacts: they get the activity's shared confirm dialog, whose confirm action dials the
 * entry's mobile number.
 */
package com.neusoft.snap.activities.addresslist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.fragments.ImFragment;

/**
 * 文件名：AddressItemClickListener.java
 * 功能描述：通讯录列表子项点击事件监听器
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * 父activity
     */
    final AddressListMainActivity activity;

    /**
     * 通讯录列表子项点击事件监听器构造函数
     *
     * @param addressListMainActivity 父activity
     */
    AddressItemClickListener(AddressListMainActivity addressListMainActivity) {
        activity = addressListMainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        RelativeLayout layout = (RelativeLayout) view;
        int childCount = layout.getChildCount();
        // Rows holding exactly one child are ignored; only rows with another child count lead to
        // an entry lookup.
        if (childCount != 1) {
            // Header rows are counted in position but are not in thirdIntimacyList, so they are
            // subtracted; e.g. with one header, tapped position 3 reads entry 2.
            AddressInfoVO addressInfoVO = activity.thirdIntimacyList.get(position - activity.listView
                    .getHeaderViewsCount());
            if (addressInfoVO.getUserId() != null && addressInfoVO.getUserId().length() >= 1 && !addressInfoVO
                    .getUserId().equals("0")) {

                // A non-empty name from the activity selects the chat screen; otherwise the
                // contact's detail screen opens with only the user id as extra.
                String remark = activity.getUserNameById(addressInfoVO.getUserId());
                if (remark != null && remark.length() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("userId", addressInfoVO.getUserId());
                    intent.putExtra("name", addressInfoVO.getName());
                    intent.setClass(activity.getActivity(), ChatActivity.class);
                    activity.startActivity(intent);
                    // Records the opened chat in ImFragment's static fields after the start call,
                    // marked as a one-to-one "user" chat.
                    ImFragment.currentChatId = addressInfoVO.getUserId();
                    ImFragment.currentChatType = "user";
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("userId", addressInfoVO.getUserId());
                    intent.setClass(activity.getActivity(), ContactDetailInfoActivity.class);
                    activity.startActivity(intent);
                }
            } else {
                final String mobile = addressInfoVO.getMobilephone();
                // The dialog is built once and kept on the activity, so later taps reuse it with
                // the same message.
                if (activity.callConfirmDialog == null) {
                    activity.callConfirmDialog = new ConfirmDialog(activity.getActivity());
                    activity.callConfirmDialog.setMessage(R.string.confirm_call_phone_number);
                }
                // 每次点击都绑定当前联系人的号码
                activity.callConfirmDialog.setOnConfirmListener(new CallPhoneClickListener(this, mobile));

                activity.callConfirmDialog.show();
            }
        }
    }
}
