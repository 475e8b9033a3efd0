/*
 * Forwards a tap on the group info editor's confirm control to the activity's confirmExit method,
 * with no checks of its own.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

/**
 * 群信息编辑确定点击监听器
 *
 */
class TeamInfoEditSaveListener implements View.OnClickListener {

    /**
     * 群信息编辑Activity
     */
    final TeamInfoEditActivity activity;

    /**
     * 创建群信息编辑确定点击监听器
     *
     * @param activity 群信息编辑Activity
     */
    TeamInfoEditSaveListener(TeamInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}
