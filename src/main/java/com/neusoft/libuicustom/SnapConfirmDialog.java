package com.neusoft.libuicustom;

import android.content.Context;

/** Tells the user something: the confirm button alone. */
public class SnapConfirmDialog extends CustomDialog {
    public SnapConfirmDialog(Context context) {
        super(context);
        hideCancelButton();
    }
}
