/*
 * Handles taps on user and topic links inside feed text. Each tap builds a new Intent in the
 * adapter's shared clickIntent field and starts the matching screen with the adapter's context.
 * The listener keeps no state of its own apart from the adapter.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;

import com.neusoft.snap.activities.feed.PersonalHomePageActivity;
import com.neusoft.snap.activities.feed.TopicActivity;
import com.neusoft.snap.utils.text.LinkActionListener;
import com.neusoft.snap.utils.text.LinkItem;

class FeedLinkListener implements LinkActionListener {
	final FeedListAdapter adapter;

	FeedLinkListener(FeedListAdapter adapter) {				//检测text里面的link的监听器，构造函数传入被调用的adapter

		this.adapter = adapter;
	}

	@Override
	public void onUserClicked(LinkItem linkItem) {				//如果点的是人
		//if link is user
		adapter.clickIntent = new Intent();
		adapter.clickIntent.putExtra("userId", linkItem.getUserId());
		adapter.clickIntent.setClass(adapter.context, PersonalHomePageActivity.class);
		adapter.context.startActivity(adapter.clickIntent);
	}

	@Override
	public void onTopicClicked(LinkItem linkItem) {
		//if link is topic
		adapter.clickIntent = new Intent();
		// Each tap replaces clickIntent, so an Intent from an earlier tap is never reused.
		adapter.clickIntent.putExtra("topic", linkItem.getTopic());
		adapter.clickIntent.setClass(adapter.context, TopicActivity.class);
		adapter.context.startActivity(adapter.clickIntent);
	}
}
