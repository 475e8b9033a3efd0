/*
 * Click listener that closes the file detail screen by calling its finishActivity method on each
 * tap.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

class FileDetailClickListener implements View.OnClickListener {
    final FileDetailActivity activity;

    FileDetailClickListener(FileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishActivity();
    }
}
