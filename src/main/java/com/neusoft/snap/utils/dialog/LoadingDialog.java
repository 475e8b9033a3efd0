/*
 * Dialog styled with snap_loading_dialog whose whole content is the progress_bar view found in the
 * inflated progress_bar_lyout layout. That view is made visible before it is set as content.
 */
package com.neusoft.snap.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.neusoft.snap.R;

/**
 * 加载中的对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.snap_loading_dialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.progress_bar_lyout, null);
        ViewGroup progressBarView = (ViewGroup) root.findViewById(R.id.progress_bar);
        progressBarView.setVisibility(View.VISIBLE);

        // FILL_PARENT on both axes makes the progress view take the full content area of the
        // dialog window.
        setContentView(progressBarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    }


}
