/*
 * Closes the activity that owns the given list controller when the bound view is clicked, reaching
 * it through the controller's activity field.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {
    final SystemWorkMsgChatActivity.ListController holder;

    FinishClickListener3(SystemWorkMsgChatActivity.ListController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.activity.finish();
    }

}
