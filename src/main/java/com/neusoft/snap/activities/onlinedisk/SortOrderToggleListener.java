/*
 * Flips OnlineDiskActivity.sortType between descOrder and ascOrder, then re-sorts the list through
 * sortFileList.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;

class SortOrderToggleListener
implements View.OnClickListener {

    final OnlineDiskActivity activity;

    SortOrderToggleListener(OnlineDiskActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (activity.sortType.equals(PanHelper.descOrder)) {
            activity.sortType = PanHelper.ascOrder;

        } else if (activity.sortType.equals(PanHelper.ascOrder)) {
            activity.sortType = PanHelper.descOrder;
        }

        // Called even when sortType held neither value; in that case the type is left as it was.
        activity.sortFileList();
    }
}
