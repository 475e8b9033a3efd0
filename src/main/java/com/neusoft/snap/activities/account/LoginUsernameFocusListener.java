package com.neusoft.snap.activities.account;

import android.view.View;
import android.widget.TextView;

import com.neusoft.snap.R;

/**
 * The clear icon of a login field shows only while the field has focus and text.
 */
class LoginUsernameFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;
    final int clearViewId;

    LoginUsernameFocusListener(LoginActivity activity) {
        this(activity, R.id.iv_clear_loginusername);
    }

    LoginUsernameFocusListener(LoginActivity activity, int clearViewId) {
        this.activity = activity;
        this.clearViewId = clearViewId;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // v is the field this listener is set on.
        boolean show = hasFocus && ((TextView) v).length() > 0;
        activity.findViewById(clearViewId).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
