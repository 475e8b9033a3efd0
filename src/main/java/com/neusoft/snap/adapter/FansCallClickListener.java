/*
 * Offers to call the fan at a fixed row position: a BottomPanelDialog is shown only when the fan
 * has a usable mobile number. Dialing happens later, through ConfirmCallPhoneCallback, when the
 * panel action fires.
 */
package com.neusoft.snap.adapter;

import android.view.View;

import com.neusoft.snap.utils.BottomPanelDialog;

class FansCallClickListener implements View.OnClickListener {
    final FansListAdapter adapter;
    final int position;

    FansCallClickListener(FansListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String phone = adapter.fans.get(position).getMobilephone();
        // Null, empty and the literal string "null" all count as no number, so no dialog appears.
        if (phone != null && !"null".equals(phone) && !"".equals(phone)) {
            BottomPanelDialog confirmDialog = new BottomPanelDialog();
            confirmDialog.setListener(new ConfirmCallPhoneCallback(this, phone));
            confirmDialog.show(adapter.context);
        }
    }
}
