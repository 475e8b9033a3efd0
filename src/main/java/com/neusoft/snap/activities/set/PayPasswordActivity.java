/*
 * Shows the pay-password menu and wires the back action and three rows, for editing, setting and
 * recovering the password, each to its own listener built with this activity.
 */
package com.neusoft.snap.activities.set;

import android.os.Bundle;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;

/**
 * 支付密码管理
 */
public final class PayPasswordActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password);
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new ClosePayPasswordListener(this));
        // Each row gets a separate listener instance, so this activity only wires the rows and
        // does no navigation itself.
        findViewById(R.id.row_edit_pay_password).setOnClickListener(new EditPayPasswordListener(this));
        findViewById(R.id.row_set_pay_password).setOnClickListener(new SetPayPasswordListener(this));
        findViewById(R.id.row_forget_pay_password).setOnClickListener(new ForgetPayPasswordListener(this));
    }

}
