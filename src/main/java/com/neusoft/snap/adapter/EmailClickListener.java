/*
 * Sends an email to the fan at a fixed row position through the adapter's sendEmail, but only when
 * the address is not null, empty or the literal text "null".
 */
package com.neusoft.snap.adapter;

import android.view.View;

class EmailClickListener implements View.OnClickListener {
    final FansListAdapter adapter;
    final int position;

    EmailClickListener(FansListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String email = adapter.fans.get(position).getEmail();
        if (email != null && !"null".equals(email) && !"".equals(email)) {
            adapter.sendEmail(email);
        }
    }
}
