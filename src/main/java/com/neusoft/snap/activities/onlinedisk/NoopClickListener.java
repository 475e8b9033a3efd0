/*
 * Ignores every click; the held activity is never used.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

class NoopClickListener
implements View.OnClickListener {

    final OnlineDiskActivity activity;

    NoopClickListener(OnlineDiskActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // do nothing...
    }
}
