/*
 * Click handler that sends the quit request. It first marks the activity as in background. It then
 * subscribes to the QUIT_GROUP topic for this single group id, with a QuitGroupCallback that
 * reacts to the reply.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.nmaf.im.Constant;

import java.util.ArrayList;
import java.util.List;

class QuitGroupClickListener implements View.OnClickListener {

    final TalkGroupDetailInfoActivity.DetailViews views;

    QuitGroupClickListener(TalkGroupDetailInfoActivity.DetailViews views) {
        this.views = views;
    }

    public void onClick(View v) {
        views.activity.inBackground = true;
        List<String> l = new ArrayList<String>();
        l.add(views.activity.getGroupId());
        views.activity.imManager.subscribeAllWithCallback(Constant.Topic.QUIT_GROUP.getTopicStr(), l, new QuitGroupCallback(this));
    }


}
