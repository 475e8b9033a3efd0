/*
 * Sends an SMS to the fan at a fixed row position through the adapter's sendSms, but only when the
 * mobile number is not null, empty or the literal text "null".
 */
package com.neusoft.snap.adapter;

import android.view.View;

class SmsClickListener implements View.OnClickListener {
    final FansListAdapter adapter;
    final int position;

    SmsClickListener(FansListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String phone = adapter.fans.get(position).getMobilephone();
        if (phone != null && !"null".equals(phone) && !"".equals(phone)) {
            adapter.sendSms(phone);
        }
    }
}
