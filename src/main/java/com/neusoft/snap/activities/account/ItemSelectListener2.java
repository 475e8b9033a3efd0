/*
 * Records the tapped row of the option list as selectedIndex; nothing is saved until
 * ConfirmSelectionListener reads that index to build the pending edit.
 */
package com.neusoft.snap.activities.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ItemSelectListener2 implements OnItemClickListener {
    final DetailedUserInfoActivity activity;
    
    ItemSelectListener2(DetailedUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.selectedIndex = position;
    }
}
