/*
 * Drives the verification-code button of AccountBindingActivity by message code: 0 starts the
 * countdown, 1 shows the text of one tick, and 2 restores the button. It writes the activity's
 * destroyed, countdown and validateButton fields directly, so these messages must be handled on
 * the thread that owns the button.
 */
package com.neusoft.snap.activities.account;

import android.os.Handler;
import android.os.Message;

import com.neusoft.snap.R;

/**
 * 账号绑定界面使用的Handler
 */
class AccountBindingHandler extends Handler {

    /**
     * 外部类：绑定账号界面
     */
    final AccountBindingActivity activity;

    /**
     * 带参数构造函数
     *
     * @param activity
     */
    AccountBindingHandler(AccountBindingActivity activity) {
        // The no-argument Handler constructor binds to the creating thread's Looper, so this
        // handler must be built on the UI thread for its view updates to be legal.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 开始倒计时
            case 0: {
                activity.destroyed = false;
                activity.validateButton.setEnabled(false);
                new Thread(activity.countdownTask).start();
                break;
            }
            // 显示倒计时时间
            case 1: {
                // msg.obj must be non-null, because its toString() becomes the button label.
                activity.validateButton.setText(msg.obj.toString());
                break;
            }
            // 倒计时结束
            case 2: {
                activity.countdown = 0;
                activity.destroyed = true;
                activity.validateButton.setText(R.string.get_validate);
                activity.validateButton.setEnabled(true);
                break;
            }
            default:
                break;
        }
    }
}
