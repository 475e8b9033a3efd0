/*
 * Close button of the position picker. It only dismisses positionDialog and leaves any earlier
 * choice and hasPosition as they were.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {
    final ReleaseTrendsAxtivity activity;
    PopupCloseClickListener(ReleaseTrendsAxtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.positionDialog.dismiss();
    }
}
