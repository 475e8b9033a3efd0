/*
 * Records the tapped position in the account list as targetIndex. Nothing switches until the
 * confirm button compares it with currentIndex.
 */
package com.neusoft.snap.activities.set;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemClickListener {
    final SettingActivity activity;

    ItemSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        activity.targetIndex = pos;
    }
}
