/*
 * Handles the follow button for one fan row. A click on the user's own entry shows the adapter's
 * confirmation dialog. Otherwise FollowUtils sends a follow or unfollow request, chosen from the
 * fan's current relation, together with the view, list and position.
 */
package com.neusoft.snap.adapter;

import android.view.View;

import com.neusoft.snap.utils.FollowUtils;
import com.neusoft.nmaf.im.UserProfileManager;

/**
 * 关注按钮事件监听器
 */
class FollowClickListener implements View.OnClickListener {
    final FansListAdapter adapter;
    final int position;

    FollowClickListener(FansListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String relation = adapter.fans.get(position).getRelation();
        // The fan's user id is stored in the adapter's shared pendingUrl field before the branch
        // compares it with the signed-in user's id.
        adapter.pendingUrl = adapter.fans.get(position).getUserId();
        if (adapter.pendingUrl.equals(UserProfileManager.getInstance().getPersonalInfo().getUserId())) {
            adapter.showConfirmDialog();
        } else if ("0".equals(relation)) {
            FollowUtils.requestFollow(adapter.context, adapter.pendingUrl, "relation/follow", v, adapter.fans, position);
        } else {
            FollowUtils.requestFollow(adapter.context, adapter.pendingUrl, "relation/unfollow", v, adapter.fans, position);
        }
    }
}
