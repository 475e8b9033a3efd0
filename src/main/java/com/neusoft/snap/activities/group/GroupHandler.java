/*
 * Handler for GroupActivity that turns message codes into UI work. Code 1 follows GroupsLoadTask's
 * local load, 2 refreshes the adapter after a pull-to-refresh, 3 shows a server message and 4
 * reports a failed fetch.
 */
package com.neusoft.snap.activities.group;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.neusoft.snap.adapter.GroupsListAdapter;

class GroupHandler extends Handler {
    final GroupActivity activity;

    GroupHandler(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            // With cached groups, the three categories come from groupsDao. With none, a network
            // load showing the progress bar starts, and GroupsLoadCallback builds the adapter
            // instead.
            if (activity.allGroups.size() > 0) {
                activity.adminGroups = activity.groupsDao.getOwnedGroups();
                activity.memberGroups = activity.groupsDao.getMemberGroups();
                activity.otherGroups = activity.groupsDao.getOtherGroups();

                activity.adapter = new GroupsListAdapter(activity, activity.groupsDao.getOwnedGroups(), activity.groupsDao.getMemberGroups(), activity.groupsDao.getOtherGroups());
                activity.groupsList.setAdapter(activity.adapter);
            } else {
                activity.loadGroups(activity.allGroupsPath, true);
            }
            activity.addFilterListener();
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.GONE);
            }
        } else if (message.what == 2) {
            if (activity.adapter != null) {
                activity.adapter.updateGroups(activity.adminGroups, activity.memberGroups, activity.otherGroups);
            }
        } else if (message.what == 3) {
            // GroupsLoadCallback puts the server's msg text into obj for this code.
            CharSequence msg = (CharSequence)message.obj;
            Toast.makeText(activity, msg, 1000).show();
        } else if (message.what == 4) {
            Toast.makeText(activity, "获取失败", 1000).show();
        }
    }
}
