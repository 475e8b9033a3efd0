/*
 * Pull-to-refresh listener for the feed list: reloads the current tab with load type "1", which
 * replaces the shown feeds. Tab "1" uses focusUrl, "2" allUrl and "3" favoriteUrl; when no branch
 * matches, nothing is loaded.
 */
package com.neusoft.snap.fragments;

import android.util.Log;

import com.neusoft.snap.views.PullToRefreshListViewGai;

class FeedRefreshListener implements PullToRefreshListViewGai.GaiPullRefreshListener
{

	final FeedListFragment	fragment;

	FeedRefreshListener(FeedListFragment feedListFragment)
	{
		fragment = feedListFragment;
	}

	public void onRefresh()
	{
		if(fragment.feedTab == "1")
		{
			// 关注
			Log.e("刷新动态22", "关注的动态:" + fragment.feedTab);
			fragment.loadFeeds("1", fragment.focusUrl);
		}
		else if(fragment.feedTab == "2")
		{
			// 全部
			Log.e("刷新动态22", "全部动态:" + fragment.feedTab);
			fragment.loadFeeds("1", fragment.allUrl);
		}
		else if(fragment.feedTab == "3")
		{
			// 收藏
			fragment.loadFeeds("1", fragment.favoriteUrl);
		}
	}
}
