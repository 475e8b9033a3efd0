package com.neusoft.libuicustom;

import android.content.Context;
import android.widget.ProgressBar;

/** Title, a horizontal progress bar and a cancel button. */
public class ProgressDialog extends CustomDialog {
    public ProgressDialog(Context context) {
        super(context, R.layout.snap_progress_dialog);
    }

    public ProgressBar getProgressBar() {
        return (ProgressBar) findViewById(R.id.progressBar1);
    }
}
