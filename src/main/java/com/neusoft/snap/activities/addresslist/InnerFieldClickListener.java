/*
 * Editing mode decides whether a tap edits the tapped field or is passed on as a click two levels
 * up the view tree.
 */
package com.neusoft.snap.activities.addresslist;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 分组名输入框的点击：编辑中时让被点的输入框获得焦点并弹出键盘，否则等同点击所在的分组行。
 */
class InnerFieldClickListener implements View.OnClickListener {
    final IntimacyListMainActivity activity;

    InnerFieldClickListener(IntimacyListMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.editing) {
            // The field must be focusable in touch mode before requestFocus, since a focus request
            // in touch mode is refused by a view without that flag.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        } else {
            ((View) view.getParent().getParent()).performClick();
        }
    }
}
