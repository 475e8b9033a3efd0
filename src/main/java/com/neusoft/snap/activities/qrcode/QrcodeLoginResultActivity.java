/*
 * Asks the user to confirm a web login from a scanned code. OK runs LoginAuthRunnable on a new
 * thread, which reads the code through getQrCodeStr and posts its result to handler.
 * LoginResultHandler then re-enables the button and either shows an error or finishes with
 * RESULT_OK. Cancel, the back key and the title bar all end the screen through finishWithCancel
 * with RESULT_CANCELED.
 */
package com.neusoft.snap.activities.qrcode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 扫描web码，登录web端界面
 */
public class QrcodeLoginResultActivity extends NmafFragmentActivity implements View.OnClickListener {

    public static final int MSG_LOGIN_SUCCESS = 1;
    public static final int MSG_LOGIN_FAIL = 2;
    SnapTitleBar titleBar;
    View okButton, cancelButton;
    private String qrCodeStr;
    /**
     * Built in onCreate on the main thread, so the worker thread's messages are handled there; it
     * must exist before OK is pressed.
     */
    Handler handler;

    /**
     * Reads the "qrCodeStr" intent extra on first use and caches it. If the extra is absent, the
     * field stays null and the extra is read again on the next call.
     */
    String getQrCodeStr() {
        if (qrCodeStr == null) {
            qrCodeStr = getIntent().getStringExtra("qrCodeStr");
        }
        return qrCodeStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_login_result);

        titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new LoginCancelListener(this));

        okButton = findViewById(R.id.btnOk);
        okButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);

        handler = new LoginResultHandler(this);
    }


    @Override
    public void onBackPressed() {
        finishWithCancel();
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.btnOk == viewId) {
            submitLogin();
        } else if (R.id.btnCancel == viewId) {
            finishWithCancel();
        }
    }

    final void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 提交登录
     */
    private void submitLogin() {
        showProgress();
        // Stays disabled until a result message arrives, so a second tap cannot start a parallel
        // request.
        okButton.setEnabled(false);
        new Thread(new LoginAuthRunnable(this)).start();
    }

    static class LoginResultHandler extends Handler {

        /**
         * Held weakly so pending messages don't keep a finished activity alive; a message that
         * arrives after the activity is gone is ignored.
         */
        WeakReference<QrcodeLoginResultActivity> activityRef;

        LoginResultHandler(QrcodeLoginResultActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QrcodeLoginResultActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_LOGIN_FAIL:
                        activity.hideProgress();
                        activity.okButton.setEnabled(true);
                        // obj is null when the server sent no message or the request threw; the
                        // default failure text is shown in that case.
                        String errMsg = (String) msg.obj;
                        ToastUtil.showToast(activity, StringUtils.isEmpty(errMsg) ? activity.getString(R.string.qrcode_login_fail) : errMsg);
                        break;
                    case MSG_LOGIN_SUCCESS:
                        activity.hideProgress();
                        activity.okButton.setEnabled(true);
                        activity.setResult(RESULT_OK);
                        ToastUtil.showToastResource(activity, R.string.qrcode_login_success);
                        activity.finish();
                        break;
                }
            }
        }
    }
}
