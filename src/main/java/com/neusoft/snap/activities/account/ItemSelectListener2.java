package com.neusoft.snap.activities.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ItemSelectListener2 implements OnItemClickListener {
    final DetailedUserInfoActivity activity;
    
    ItemSelectListener2(DetailedUserInfoActivity detaileduserinfoactivity)
    {
        activity = detaileduserinfoactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Only records the tapped position; nothing is stored until the confirm button reads
        // selectedIndex.
        activity.selectedIndex = i;
    }
}
