/*
 * Opens an email to the shown contact through ContactHelper.sendEmail when the email field is
 * clicked.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;

/**
 * email点击监听
 *
 */
class EmailClickListener implements View.OnClickListener {

    /**
     * 用户信息ViewHolder
     */
    final ContactDetailInfoActivity.ViewHolder holder;

    /**
     * email点击监听
     *
     * @param holder ViewHodler
     */
    EmailClickListener(ContactDetailInfoActivity.ViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        // Does nothing when no contact is loaded or the address is empty. Once contactInfo is set,
        // getUserinfoext() must be non-null.
        if (holder.contactInfo != null && StringUtils.isNotEmpty(holder.contactInfo.getUserinfoext().getA_email())) {
            ContactHelper.sendEmail(holder.activity.getActivity(), holder.contactInfo.getUserinfoext().getA_email());
        }
    }
}
