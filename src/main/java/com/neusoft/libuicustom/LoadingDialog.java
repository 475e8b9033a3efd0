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

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.text_loading)).setText(message);
    }
}
