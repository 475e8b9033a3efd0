/*
 * Closes the friend request list when the title bar's left area is tapped, going through the
 * activity's finishPage just as the back key does.
 */
package com.neusoft.snap.activities.friends;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final FriendRequestListActivity.FriendRequestListController controller;
    BackClickListener(FriendRequestListActivity.FriendRequestListController controller){
        this.controller = controller;
    }
    @Override
    public void onClick(View v) {
        controller.activity.finishPage();
    }

}
