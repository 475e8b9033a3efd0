/*
 * Click handler for the trailing add item that LoadMembersTask puts in the member grid; a tap
 * makes that task's meeting editor open the member picker.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

import com.neusoft.libuicustom.SnapIconTextGridView;

class AddMemberClickListener implements SnapIconTextGridView.GridItem.OnItemClickListener {


    final LoadMembersTask loadMembersTask;

    AddMemberClickListener(LoadMembersTask loadMembersTask) {
        this.loadMembersTask = loadMembersTask;
    }

    @Override
    public void onItemClick(View view, SnapIconTextGridView.GridItem gridItem) {
        loadMembersTask.activity.openMemberPicker();
    }
}
