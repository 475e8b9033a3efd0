package com.neusoft.snap.activities.account;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;

/**
 * Dials the shown contact's mobile number from the contact detail screen when tapped.
 */
class CallPhoneClickListener implements View.OnClickListener {
    CallPhoneClickListener(ContactDetailInfoActivity.ViewHolder holder) {
        this.holder = holder;
    }

    final ContactDetailInfoActivity.ViewHolder holder;

    @Override
    public void onClick(View v) {
        // Nothing happens until the holder's contactInfo is loaded, or while the number is empty.
        // getUserinfoext() must not return null, because it is dereferenced without a check.
        if (holder.contactInfo != null && StringUtils.isNotEmpty(holder.contactInfo.getUserinfoext().getA_shoujihao())) {
            ContactHelper.dialPhone(holder.activity.getActivity(), holder.contactInfo.getUserinfoext().getA_shoujihao());
        }
    }
}
