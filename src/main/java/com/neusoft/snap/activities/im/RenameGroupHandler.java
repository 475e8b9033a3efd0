/*
 * Dispatches the rename screen's UI work by message code. Code 1 runs onLayoutReady after a
 * successful name update, and codes 2 and 3 show the save or quit confirmation. Code 4 shows the
 * title bar's right layout, and code 5 shows a group-change tip taken from obj.
 */
package com.neusoft.snap.activities.im;

import android.os.Handler;
import android.os.Message;

class RenameGroupHandler extends Handler {
    final RenameGroupActivity activity;

    RenameGroupHandler(RenameGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.onLayoutReady();
                break;
            case 2:
                activity.showConfirmDialog("确定更改群组名称吗？", true);
                break;
            case 3:
                activity.showConfirmDialog("确定退出修改吗？", false);
                break;
            case 4:
                activity.titleBar.showGroup(activity.titleBar.getRightLayout());
                break;
            case 5:
                // Case 5 expects msg.obj to be a String tip, which is how RenameGroupTopicListener
                // posts it.
                String title = (String) msg.obj;
                activity.showGroupChangeTip(title);
                break;
        }
    }
}
