/*
 * Opens a one-to-one chat with the shown contact and then closes the detail screen. It builds a
 * ContactHelper.ContactItem from the contact's middle-size avatar URL, display name and user id,
 * and hands it to ContactHelper.openChat.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.config.ApiUrls;

class OpenSingleChatClickListener implements View.OnClickListener {
    OpenSingleChatClickListener(ContactDetailInfoActivity.ViewHolder holder) {
        this.holder = holder;
    }
    final ContactDetailInfoActivity.ViewHolder holder;
    @Override
    public void onClick(View v) {
        // Nothing happens until contactInfo has been loaded.
        if (holder.contactInfo != null) {
            ContactHelper.ContactItem contact = new ContactHelper.ContactItem();
            contact.setAvatarUrl(ApiUrls.getMiddleUserAvatarUrl(holder.contactInfo.getUserId()));
            // Prefer the remark name as display name when one is set
            if (holder.contactInfo.getUserinfoext().getRemarkName() != null && holder.contactInfo.getUserinfoext().getRemarkName().length() > 0) {
                contact.setName(holder.contactInfo.getRemarkName());
            } else {
                contact.setName(holder.contactInfo.getUserName());
            }
            contact.setUserId(holder.contactInfo.getUserId());

            ContactHelper.openChat(holder.activity.getActivity(), contact);
            // The detail screen closes right after the chat opens, so going back does not return
            // to it.
            holder.activity.finish();
        }
    }
}
