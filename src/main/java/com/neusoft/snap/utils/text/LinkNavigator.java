/*
 * Default LinkActionListener, kept as a lazily created singleton. A topic click starts
 * TopicActivity with the item's topic under "topic". A user click starts PersonalHomePageActivity
 * with the item's user id under "userId". Both start from SnapApplication.appContext rather than
 * an activity.
 */
package com.neusoft.snap.utils.text;

import android.content.Intent;

import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.feed.PersonalHomePageActivity;
import com.neusoft.snap.activities.feed.TopicActivity;

public class LinkNavigator implements LinkActionListener {

	private LinkNavigator() {
	}

	private static LinkNavigator instance = null;

	/**
	 * synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized LinkNavigator getInstance() {
		if (instance == null) {
			instance = new LinkNavigator();
		}
		return instance;
	}

	@Override
	public void onTopicClicked(LinkItem item) {
		// 话题详情页
        Intent i =new Intent();
        i.putExtra("topic", item.getTopic());
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setClass(SnapApplication.appContext, TopicActivity.class);
        SnapApplication.appContext.startActivity(i);
	}

	@Override
	public void onUserClicked(LinkItem item) {
        Intent i =new Intent();
		i.putExtra("userId", item.getUserId());
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(SnapApplication.appContext, PersonalHomePageActivity.class);
        SnapApplication.appContext.startActivity(i);
	}
}
