/*
 * Runs when the bottom-panel confirmation fires and dials the number that FansCallClickListener
 * captured when it opened the dialog, through that listener's adapter.
 */
package com.neusoft.snap.adapter;

import com.neusoft.snap.utils.BottomPanelDialog;

class ConfirmCallPhoneCallback implements BottomPanelDialog.PanelActionListener {
    final FansCallClickListener callClickListener;
    final String phone;

    ConfirmCallPhoneCallback(FansCallClickListener callClickListener, String phone) {
        this.callClickListener = callClickListener;
        this.phone = phone;
    }

    @Override
    public void onAction() {
        callClickListener.adapter.dialPhone(phone);
    }
}
