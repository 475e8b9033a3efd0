/*
 * Shows the raw text of a scanned code and lets the user return to scanning. Redo returns
 * RESULT_OK with EXTRA_CMD set to RESULT_REDO, while the back key and the title bar return
 * RESULT_CANCELED, so the caller can tell the two apart.
 */
package com.neusoft.snap.activities.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;

/**
 * 二维码分析后的结果界面
 */
public class QrcodeResultActivity extends NmafFragmentActivity implements View.OnClickListener {

    /**
     * Equals RESULT_FIRST_USER, which is 1. It travels as the EXTRA_CMD value, not as the result
     * code.
     */
    public static final int RESULT_REDO = RESULT_FIRST_USER + 0;
    public static final String EXTRA_CMD = "cmd";
    SnapTitleBar titleBar;
    private String qrCodeStr;
    View redoButton;

    String getQrCodeStr() {
        if (qrCodeStr == null) {
            // Read once from the "qrCodeStr" extra and cached; onCreate puts it straight into
            // tv_result.
            qrCodeStr = getIntent().getStringExtra("qrCodeStr");
        }
        return qrCodeStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_result);

        titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new ResultCancelListener(this));

        redoButton = findViewById(R.id.btnRedo);
        redoButton.setOnClickListener(this);
        ((android.widget.TextView) findViewById(R.id.tv_result)).setText(getQrCodeStr());
    }


    @Override
    public void onBackPressed() {
        finishWithCancel();
    }

    final void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (R.id.btnRedo == v.getId()) {
            redo();
        }
    }

    /**
     * 重新扫码
     */
    private void redo() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CMD, RESULT_REDO);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
