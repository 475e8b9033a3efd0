/*
 * Confirm action for the binding success dialog. It hands the bound mobile back to the calling
 * screen as a RESULT_OK intent with the extra "mobile", then closes the binding activity.
 */
package com.neusoft.snap.activities.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class BindingResultClickListener implements View.OnClickListener {
    BindingResultClickListener(AccountBindingCallback2 callback) {
        this.callback = callback;
    }
    final AccountBindingCallback2 callback;
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("mobile", callback.mobile);
        // The result is set before finish so that the caller receives it.
        callback.activity.setResult(Activity.RESULT_OK, intent);
        callback.activity.finish();
    }
}
