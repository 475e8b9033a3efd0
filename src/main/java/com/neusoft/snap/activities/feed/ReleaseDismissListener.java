/*
 * When a dialog on the release screen closes, the progress bar is hidden and etClick(null) runs.
 * ReleaseFeedCallback also calls etClick(null) after a failed publish.
 */
package com.neusoft.snap.activities.feed;

import android.content.DialogInterface;
import android.view.View;

class ReleaseDismissListener implements DialogInterface.OnDismissListener{
    final ReleaseTrendsAxtivity activity;

    ReleaseDismissListener(ReleaseTrendsAxtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.etClick(null);
    }
}
