package com.neusoft.snap.activities.onlinedisk;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the tapped row's position in selectedIndex, which UploadChooserClickListener2 reads: 0
 * picks an image, any other value browses local files.
 */
class GroupFileItemClickListener implements AdapterView.OnItemClickListener {
    final GroupFileActivity activity;

    GroupFileItemClickListener(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectedIndex = position;
    }
}
