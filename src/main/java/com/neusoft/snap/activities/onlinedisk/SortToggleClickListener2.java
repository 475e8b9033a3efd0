/*
 * Flips the activity's sortType between descOrder and ascOrder, then re-sorts through sortFiles. A
 * sortType matching neither value is left unchanged, but sortFiles still runs.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;

class SortToggleClickListener2 implements View.OnClickListener {
    final GroupFileActivity activity;

    SortToggleClickListener2(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(this.activity.sortType.equals(PanHelper.descOrder)) {
            this.activity.sortType = PanHelper.ascOrder;
        } else if(this.activity.sortType.equals(PanHelper.ascOrder)) {
            this.activity.sortType = PanHelper.descOrder;
        }

        this.activity.sortFiles();
    }
}
