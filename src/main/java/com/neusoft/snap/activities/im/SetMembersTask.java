/*
 * Builds grid items for at most the first 11 group members and appends them to views.gridItems.
 * Each item is tagged with its member bean and shows the member's large avatar URL and name. The
 * task then posts RefreshGroupViewTask to the UI thread to display the items.
 */
package com.neusoft.snap.activities.im;

import android.util.Log;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.config.ApiUrls;

class SetMembersTask implements Runnable {

    final TalkGroupDetailInfoActivity.DetailViews views;

    SetMembersTask(TalkGroupDetailInfoActivity.DetailViews views) {
        this.views = views;
    }

    public void run() {
        Log.d("wwwww", "setMembers");
        // With 15 members, indexes 0 through 10 get items and the remaining 4 get none.
        for (int i = 0; i < views.members.size() && i < 11; i++) {
            ReceivedMessageBodyBean member = views.members.get(i);
            SnapIconTextGridView.GridItem item = new SnapIconTextGridView.GridItem();
            views.gridItems.add(item);
            item.setTag(member);
            item.setImage(ApiUrls.getLargeUserAvatarUrl(member.getId()));
            item.setText(member.getName());
            item.setClickListener(views.memberClickListener);
        }
        views.activity.getActivity().runOnUiThread(new RefreshGroupViewTask(this));
    }

}
