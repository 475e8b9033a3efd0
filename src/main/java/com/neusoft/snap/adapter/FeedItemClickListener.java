/*
 * Opens FeedDetailActivity for a tapped feed row, passing the feed's resource id as "id" and the
 * row index as "pos", with request code 0. The adapter's hostType picks how the context is cast
 * before startActivityForResult: 1 casts it to Activity, 0 to FragmentActivity, and any other
 * value does nothing.
 */
package com.neusoft.snap.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.neusoft.snap.activities.feed.FeedDetailActivity;

class FeedItemClickListener implements View.OnClickListener {

	final FeedListAdapter adapter;
	final int position;

	FeedItemClickListener(FeedListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The context must match the host type, because a wrong cast below throws
		// ClassCastException at click time.
		if (adapter.hostType == 1) {
			Intent intent = new Intent();
			intent.putExtra("id", adapter.feeds.get(position).getResourceId());
			intent.putExtra("pos", position);

			intent.setClass(adapter.context, FeedDetailActivity.class);
			((Activity) adapter.context).startActivityForResult(intent, 0);

		} else if (adapter.hostType == 0) {
			Log.e("点击跳转到动态详情", "回调出去" + position);
			Intent intent = new Intent();
			intent.putExtra("id", adapter.feeds.get(position).getResourceId());
			intent.putExtra("pos", position);
			Log.e("点赞和收藏数据", adapter.feeds.get(position).getFavoriteFlag()+" "+adapter.feeds.get(position).getSupportFlag()+" "+ adapter.feeds.get(position).getSupportAmount() + " 评论数量: " + adapter.feeds.get(position).getCommentAmount());
			intent.setClass(adapter.context, FeedDetailActivity.class);
			((FragmentActivity) adapter.context).startActivityForResult(intent, 0);
		}
	}
}
