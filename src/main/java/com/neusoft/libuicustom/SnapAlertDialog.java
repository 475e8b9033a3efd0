package com.neusoft.libuicustom;

import android.content.Context;

/** Tells the user something: the confirm button alone. */
public class SnapAlertDialog extends CustomDialog {
    public SnapAlertDialog(Context context) {
        super(context);
        hideCancelButton();
    }
}
