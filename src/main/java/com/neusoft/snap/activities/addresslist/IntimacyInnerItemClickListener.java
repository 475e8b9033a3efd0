/*
 * Handles a tap on an inner group contact. A contact tied to a user account opens either a chat or
 * the contact's profile. A contact with only a phone number gets a confirm dialog that places a
 * call. Letter header rows are ignored.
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
 * @description: 亲情联系人分组列表条目点击事件(L)
 */
class IntimacyInnerItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final IntimacyInnerListActivity activity;

    IntimacyInnerItemClickListener(IntimacyInnerListActivity intimacyInnerListActivity) {
        activity = intimacyInnerListActivity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // 索引字母行不响应点击
        if (((RelativeLayout) view).getChildCount() == 1)
            return;
        AddressInfoVO addressInfo = activity.selectedList.get(position);
        // A userId that is null, empty or "0" means the contact has no account, so the else branch
        // offers a phone call instead.
        if (addressInfo.getUserId() != null && addressInfo.getUserId().length() >= 1 && !addressInfo.getUserId().equals("0")) {
            String name = activity.getUserNameById(addressInfo.getUserId());
            // A non-empty name opens the chat and records it in ImFragment's static current-chat
            // fields; without a name the contact detail page opens.
            if (name != null && name.length() > 0) {
                Intent intent = new Intent();
                intent.putExtra("userId", addressInfo.getUserId());
                intent.putExtra("name", addressInfo.getName());
                intent.setClass(activity.getActivity(), ChatActivity.class);
                activity.startActivity(intent);
                ImFragment.currentChatId = addressInfo.getUserId();
                ImFragment.currentChatType = "user";
            } else {
                Intent intent = new Intent();
                intent.putExtra("userId", addressInfo.getUserId());
                intent.setClass(activity.getActivity(), ContactDetailInfoActivity.class);
                activity.startActivity(intent);
            }
        } else {
            String phoneNumber = addressInfo.getMobilephone();
            // The dialog is built and given its message only once, then reused on later taps.
            if (null == activity.menuDialog) {
                activity.menuDialog = new ConfirmDialog(activity.getActivity());
                activity.menuDialog.setMessage(R.string.confirm_call_phone_number);
            }
            // The confirm listener is replaced on every tap so that it carries this contact's
            // number.
            activity.menuDialog.setOnConfirmListener(new PhoneCallConfirmListener(this, phoneNumber));
            activity.menuDialog.show();
        }
    }
}
