/*
 * Shows a titleless dialog built from the confirm_dialog layout, with the given text and one OK
 * button. A DismissClickListener holding the dialog is set on that button, so tapping it closes
 * the dialog. The class is only used through its static method, since its constructor is private.
 */
package com.neusoft.snap.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.snap.R;

/**
 * 实现提示框的工具类 </br>
 */
public class ConfirmDialogs {

    /**
     * 显示只带确定按钮的提示对话框 </br>
     *
     * @param context context
     * @param content 显示内容
     */
    public static void show(Context context, String content) {
        final Dialog dialog = new Dialog(context, R.style.TipDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog);
        TextView text = (TextView) dialog.findViewById(R.id.dialog_content);
        text.setText(content);
        Button ok = (Button) dialog.findViewById(R.id.okBtn);
        ok.setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
    }


    private ConfirmDialogs() {
    }
}
