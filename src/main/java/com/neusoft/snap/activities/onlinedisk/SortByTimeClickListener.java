/*
 * Only sets the sort button's label to the by-time string; fileList is not reordered by this
 * listener.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

import com.neusoft.snap.R;

class SortByTimeClickListener
implements View.OnClickListener {

    final OnlineDiskActivity activity;

    SortByTimeClickListener(OnlineDiskActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.sortButton.setText(R.string.sort_by_time);
    }
}
