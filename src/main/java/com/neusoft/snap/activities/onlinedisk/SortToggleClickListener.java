/*
 * Flips the multi-file screen's sortType between descOrder and ascOrder, then re-sorts the list. A
 * sortType equal to neither value is left unchanged, but sortFiles still runs.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;

class SortToggleClickListener implements View.OnClickListener {
    final MultiFileActivity activity;

    SortToggleClickListener(MultiFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sortType.equals(PanHelper.descOrder)) {
            activity.sortType = PanHelper.ascOrder;
        } else if (activity.sortType.equals(PanHelper.ascOrder)) {
            activity.sortType = PanHelper.descOrder;
        }
        activity.sortFiles();
    }
}
