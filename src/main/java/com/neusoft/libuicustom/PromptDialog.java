package com.neusoft.libuicustom;

import android.content.Context;

/** Tells the user something: the confirm button alone. */
public class PromptDialog extends CustomDialog {
    public PromptDialog(Context context) {
        super(context);
        hideCancelButton();
    }
}
