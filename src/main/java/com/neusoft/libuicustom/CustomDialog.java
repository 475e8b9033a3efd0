package com.neusoft.libuicustom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Dialog with a title, a message, a confirm and a cancel button. The confirm button dismisses the
 * dialog and the cancel button cancels it (as back does, so its OnCancelListener runs); either then
 * calls its listener.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public CustomDialog(Context context) {
        this(context, R.layout.snap_confirm_dialog);
    }

    protected CustomDialog(Context context, int layoutId) {
        super(context, R.style.snap_confirm_dialog);
        setContentView(layoutId);
        titleView = (TextView) findViewById(R.id.tvTitle);
        messageView = (TextView) findViewById(R.id.tvContent);
        confirmButton = (TextView) findViewById(R.id.btnOk);
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(this);
        }
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    /** Leaves the confirm button alone at the bottom (or no button, where the layout has none). */
    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
        View line = findViewById(R.id.v_line);
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            dismiss();
        } else {
            cancel();
        }
        View.OnClickListener listener = v == confirmButton ? confirmListener : cancelListener;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
