/*
 * UI-thread step that follows SetMembersTask. It sets the title and the add button from the
 * activity's description, then replaces the grid contents with the prepared gridItems and redraws.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.R;

class RefreshGroupViewTask implements Runnable {

    final SetMembersTask task;

    RefreshGroupViewTask(SetMembersTask task) {
        this.task = task;
    }

    public void run() {
        // For "2" the add button appears only when the current user is the creator, and for "1" it
        // always appears. Any other value changes neither the title nor the button.
        if (task.views.activity.description.equals("2")) {
            task.views.activity.detailViews.titleBar.setTitle(task.views.activity.getString(R.string.private_dense_group));
            if (StringUtils.isEqual(task.views.activity.creatorId, UserProfileManager.getInstance().getUserId())) {
                task.views.activity.detailViews.addAddButton();
            }
        } else if (task.views.activity.description.equals("1")) {
            task.views.activity.detailViews.titleBar.setTitle(task.views.activity.getString(R.string.normal_group));
            task.views.activity.detailViews.addAddButton();
        }
        task.views.membersGrid.clear();
        task.views.membersGrid.addItems(task.views.gridItems);
        task.views.membersGrid.refresh();
    }

}
