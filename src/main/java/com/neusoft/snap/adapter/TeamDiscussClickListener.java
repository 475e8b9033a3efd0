/*
 * Opens the team discussion detail screen for a tapped chat message taken from the view's tag. The
 * message type sets the TEAM_TYPE extra: "meeting" gives false, "discussion" gives true, and any
 * other type sends no TEAM_TYPE. The message id and recipient are passed as the discussion and
 * team ids.
 */
package com.neusoft.snap.adapter;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.activities.group.team.TeamDiscussDetailActivity;

/**
 * 打开团队讨论详情
 */
class TeamDiscussClickListener implements View.OnClickListener {
    final ChatMessageAdapter outerAdapter;

    TeamDiscussClickListener(ChatMessageAdapter adapter) {
        outerAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Reads the view's plain tag, while the fail-icon listener reads the tag_msg key.
        ReceivedMessageBodyBean messageVO = (ReceivedMessageBodyBean) v.getTag();
        if (messageVO != null) {
            Intent discussIntent =
                    new Intent(outerAdapter.context, TeamDiscussDetailActivity.class);
            // 会议
            if (TextUtils.equals(messageVO.getMessage().getType(), "meeting")) {
                // setComponent names, by string and within this app's package, the same activity
                // class already given to the constructor.
                discussIntent.setComponent(new ComponentName(outerAdapter.context.getPackageName(),
                        "com.neusoft.snap.activities.group.team.TeamDiscussDetailActivity"));
                discussIntent.putExtra("TEAM_TYPE", false);
                // 讨论组
            } else if (TextUtils.equals(messageVO.getMessage().getType(), "discussion")) {
                discussIntent.setComponent(new ComponentName(outerAdapter.context.getPackageName(),
                        "com.neusoft.snap.activities.group.team.TeamDiscussDetailActivity"));
                discussIntent.putExtra("TEAM_TYPE", true);
            }

            discussIntent.putExtra("TEAM_DISCUSS_ID", messageVO.getMessage().getId());
            discussIntent.putExtra("TEAM_TEAM_ID", messageVO.getRecipient());
            outerAdapter.context.startActivity(discussIntent);
        }
    }
}
