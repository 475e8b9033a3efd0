package com.neusoft.libuicustom;

import android.content.Context;

/** A MessageDialog for tips. */
public class TipDialog extends MessageDialog {
    public TipDialog(Context context) {
        super(context);
    }
}
