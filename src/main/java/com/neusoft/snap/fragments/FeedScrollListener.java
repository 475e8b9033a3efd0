/*
 * Scroll listener for the feed list that forwards every event to the pull-to-refresh list and
 * drives load-more paging. When feeds are shown, the footer is the last visible row and
 * canLoadMore is set, it shows the loading footer and, unless a load is in progress, requests the
 * current tab's next page with load type "2".
 */
package com.neusoft.snap.fragments;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.neusoft.snap.R;

class FeedScrollListener implements AbsListView.OnScrollListener
{

	final FeedListFragment	fragment;

	FeedScrollListener(FeedListFragment feedListFragment)
	{
		fragment = feedListFragment;
	}

	public void onScroll(AbsListView view, int firstVisiableItem, int visableItemCount, int totalItemCount)
	{
		fragment.listView.onScroll(view, firstVisiableItem, visableItemCount, totalItemCount);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		fragment.listView.onScrollStateChanged(view, scrollState);
		Log.e("上拉加载", "上拉加载");
		if(FeedListFragment.feeds.size() != 0)
		{
			boolean scrollEnd = false;
			try
			{
				// Any exception while locating the footer counts as not being at the end.
				if(view.getPositionForView(fragment.footerView) == view.getLastVisiblePosition())
				{
					scrollEnd = true;
				}
				else
				{
					scrollEnd = false;
				}
			}
			catch(Exception e)
			{
				scrollEnd = false;
			}

			Log.e("上拉加载", "scrollEnd:" + scrollEnd + " ableToPull:" + fragment.canLoadMore);
			if(scrollEnd && fragment.canLoadMore)
			{
				fragment.footerMoreText.setText(R.string.load_ing);
				fragment.footerProgress.setVisibility(View.VISIBLE);
				// The footer still shows the loading text while a request runs; only the new
				// request is skipped.
				if(fragment.loading)
				{
				}
				else
				{
					if(fragment.feedTab == "1")
					{
						// 关注
						Log.e("加载动态", "关注的动态:" + fragment.feedTab);
						fragment.loadFeeds("2", fragment.focusUrl);
					}
					else if(fragment.feedTab == "2")
					{
						// 全部
						Log.e("加载动态", "全部动态:" + fragment.feedTab);
						fragment.loadFeeds("2", fragment.allUrl);
					}
					else if(fragment.feedTab == "3")
					{
						// 收藏
						fragment.loadFeeds("2", fragment.favoriteUrl);
					}
				}
			}
		}
	}
}
