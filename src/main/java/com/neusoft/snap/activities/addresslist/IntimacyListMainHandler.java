/*
 * Shows the group counts loaded by the main screen's load task. Code 7 displays the count labels
 * and then hides the progress indicator, and other codes are ignored.
 */
package com.neusoft.snap.activities.addresslist;

import android.os.Handler;
import android.os.Message;

/**
 * @description: 亲情联系人主页面事件处理(V)
 */
class IntimacyListMainHandler extends Handler {
    final IntimacyListMainActivity activity;

    IntimacyListMainHandler(IntimacyListMainActivity intimacyListMainActivity) {
        super();
        activity = intimacyListMainActivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 7:
                activity.showCountLabels();
                activity.hideProgress();
                break;
        }
    }
}
