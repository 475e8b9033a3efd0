/*
 * Records the tapped row index in selectedIndex. Nothing is saved until ConfirmClickListener reads
 * this index, and FocusEditTextRunnable uses the same index to restore the selection.
 */
package com.neusoft.snap.activities.account;

import android.view.View;
import android.widget.AdapterView;

/**
 * 项目选择
 *
 */
class ItemSelectListener implements AdapterView.OnItemClickListener {
    final DetailedEnterpriseInfoActivity activity;

    ItemSelectListener(DetailedEnterpriseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        activity.selectedIndex = index;
    }
}
