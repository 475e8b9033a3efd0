package com.neusoft.libuicustom;

import android.content.Context;

/** Asks the user to confirm: a confirm and a cancel button. */
public class ConfirmDialog extends CustomDialog {
    public ConfirmDialog(Context context) {
        super(context);
    }
}
