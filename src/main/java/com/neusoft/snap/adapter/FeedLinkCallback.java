package com.neusoft.snap.adapter;

import android.content.Intent;

import com.neusoft.snap.activities.feed.FeedDetailActivity;
import com.neusoft.snap.activities.feed.PersonalHomePageActivity;
import com.neusoft.snap.utils.text.LinkActionListener;
import com.neusoft.snap.utils.text.LinkItem;

/**
 * Handles link taps in a feed's text. A topic opens this row's feed and a user link the mentioned
 * user's home page; both overwrite the adapter's shared intent field.
 */
class FeedLinkCallback implements LinkActionListener {
    final FeedListAdapter2 adapter;
    final int position;

    FeedLinkCallback(FeedListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onTopicClicked(LinkItem topicItem) {

        adapter.intent = new Intent();
        adapter.intent.putExtra("id", adapter.feedList.get(position).getResourceId());
        adapter.intent.setClass(adapter.context, FeedDetailActivity.class);
        adapter.context.startActivity(adapter.intent);
    }

    @Override
    public void onUserClicked(LinkItem userItem) {

        adapter.intent = new Intent();
        adapter.intent.putExtra("userId", userItem.getUserId());
        adapter.intent.setClass(adapter.context, PersonalHomePageActivity.class);
        adapter.context.startActivity(adapter.intent);

    }
}
