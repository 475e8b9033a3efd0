package com.neusoft.libuicustom;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

/** Small "加载中" dialog with a turning image. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.snap_loading_dialog);
        setContentView(R.layout.snap_loading_dialog);
        findViewById(R.id.imgLoading).startAnimation(AnimationUtils.loadAnimation(context, R.anim.snap_loading_animation));
    }

    /** Callable from any thread (the import and check tasks call it from theirs): the text is set on the dialog's thread. */
    public void setMessage(final String message) {
        final TextView text = (TextView) findViewById(R.id.text_loading);
        text.post(new Runnable() {
            @Override
            public void run() {
                text.setText(message);
            }
        });
    }
}
