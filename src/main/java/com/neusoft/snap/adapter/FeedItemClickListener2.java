/*
 * Opens the feed detail screen when a feed row is tapped, passing the feed's resource id as the
 * "id" extra and first showing the row position in a toast. The feed is read from the adapter's
 * list at click time.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.neusoft.snap.activities.feed.FeedDetailActivity;

class FeedItemClickListener2 implements View.OnClickListener {
    final FeedListAdapter2 adapter;
    final int position;

    FeedItemClickListener2(FeedListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("id", adapter.feedList.get(position).getResourceId());
        intent.setClass(adapter.context, FeedDetailActivity.class);
        Toast.makeText(adapter.context,
                "" + position, 1000).show();
        adapter.context.startActivity(intent);
    }
}
