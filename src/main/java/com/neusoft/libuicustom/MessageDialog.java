package com.neusoft.libuicustom;

import android.content.Context;

/** Tells the user something: the confirm button alone. */
public class MessageDialog extends CustomDialog {
    public MessageDialog(Context context) {
        super(context);
        hideCancelButton();
    }
}
