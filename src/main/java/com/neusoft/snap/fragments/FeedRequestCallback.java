/*
 * Handles a feed-list response for FeedListFragment by load type: "0" fills the shared feeds list
 * and creates the adapter, "1" replaces the feeds in place, and any other type appends a page.
 * onFinish closes the refresh header, clears loading and stops paging when a load-more page is
 * short.
 */
package com.neusoft.snap.fragments;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.FeedListAdapter;

import org.json.JSONObject;

class FeedRequestCallback extends HttpResponseHandler
{

	final FeedListFragment	fragment;
	final String			type;

	FeedRequestCallback(FeedListFragment feedListFragment, String loadType)
	{
		fragment = feedListFragment;
		type = loadType;
	}

	/**
	 * The progress overlay appears only before the first successful load.
	 */
	public void onStart()
	{
		if(fragment.firstLoad)
		{
			fragment.progressLayout.setVisibility(View.VISIBLE);
		}
	}

	public void onSuccess(int statusCode, JSONObject response)
	{
		// The fragment's single feedListResponse object is reused to parse each response.
		fragment.feedListResponse.parseJson(response);
		Log.e("返回的数据", response.toString());
		if("0".equals(fragment.feedListResponse.getResult()))
		{
			fragment.feedList = fragment.feedListResponse.getFeedList();
			if(fragment.feedList != null)
			{
				if("0".equals(type))
				{
					// feeds and feedAdapter are static on FeedListFragment, so every instance
					// shares them.
					FeedListFragment.feeds.clear();
					FeedListFragment.feeds.addAll(fragment.feedList);
					FeedListFragment.feedAdapter = new FeedListAdapter(fragment.hostActivity(), FeedListFragment.feeds,
							0);
					fragment.listView.setAdapter(FeedListFragment.feedAdapter);
					fragment.firstLoad = false;
				}
				else if("1".equals(type))
				{
					FeedListFragment.feeds.clear();
					FeedListFragment.feeds.addAll(fragment.feedList);
					if(FeedListFragment.feedAdapter != null)
					{
						FeedListFragment.feedAdapter.notifyDataSetChanged();
					}
				}
				else
				{
					FeedListFragment.feeds.addAll(fragment.feedList);
					FeedListFragment.feedAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void onFailure(Throwable throwable, String content)
	{
		Toast.makeText(fragment.hostActivity(), fragment.getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}

	public void onFinish()
	{
		fragment.progressLayout.setVisibility(View.GONE);
		if("1".equals(type) || "2".equals(type))
		{
			fragment.listView.onRefreshComplete();
		}
		Log.e("页面数据条数", "tenList: " + (fragment.feedList != null ? fragment.feedList.size() : 0));
		if(fragment.feedList != null)
		{
			// Example: a load-more returning 7 items is under 10, so the footer shows the
			// all-loaded text and canLoadMore turns false.
			if(fragment.feedList.size() < 10 && "2".equals(type))
			{
				fragment.footerMoreText.setText(R.string.already_load_data);
				fragment.footerProgress.setVisibility(View.GONE);
				fragment.canLoadMore = false;
			}
			fragment.loading = false;
		}
	}
}
