/*
 * Dialog that sets R.layout.dialog as its content in onCreate; the theme constructor passes a
 * style through to the Dialog base class, and both constructors keep the context in a field.
 */
package com.neusoft.snap.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.neusoft.snap.R;

public class CustomDialog extends Dialog{
    private Context context = null;
    public CustomDialog(Context ctx){
        super(ctx);
        this.context = ctx;
    }
    public CustomDialog(Context ctx, int theme) {
        super(ctx, theme);
        this.context = ctx;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog);
    }
}
