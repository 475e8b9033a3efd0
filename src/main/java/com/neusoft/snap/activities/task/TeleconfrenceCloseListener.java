/*
 * Click handler that closes the teleconference screen by finishing its activity, with no other
 * work in this handler.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

class TeleconfrenceCloseListener implements View.OnClickListener {
    final TeleconfrenceActivity activity;

    TeleconfrenceCloseListener(TeleconfrenceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
