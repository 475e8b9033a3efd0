/*
 * Loads a page of topic feeds into TopicActivity's list. loadType selects the mode: "0" builds a
 * new adapter, "1" replaces the list on refresh and reuses the adapter if one exists, and any
 * other value appends for load-more. onStart shows the progress layout. onFinish hides it, ends
 * the pull refresh and turns off paging when a page has fewer than 10 items.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.FeedListAdapter;

import org.json.JSONObject;

class TopicFeedCallback extends HttpResponseHandler {
    final TopicActivity activity;
    final String loadType;

    TopicFeedCallback(TopicActivity activity, String loadType) {
        this.activity = activity;
        this.loadType = loadType;
    }

    @Override
    public void onStart() {
        activity.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // activity.feeds is overwritten only when result is "0". Otherwise onFinish still sees the
        // list from the previous page.
        activity.feedResponse.parseJson(response);
        if ("0".equals(activity.feedResponse.getResult())) {
            activity.feeds = activity.feedResponse.getFeedList();
            if (activity.feeds != null) {
                if ("0".equals(loadType)) {
                    activity.feedList.clear();
                    activity.feedList.addAll(activity.feeds);
                    activity.feedAdapter = new FeedListAdapter(activity, activity.feedList, 1);
                    activity.pullListView.setAdapter(activity.feedAdapter);
                } else if ("1".equals(loadType)) {
                    activity.feedList.clear();
                    activity.feedList.addAll(activity.feeds);
                    if (activity.feedAdapter == null) {
                        activity.feedAdapter = new FeedListAdapter(activity, activity.feedList, 1);
                        activity.pullListView.setAdapter(activity.feedAdapter);
                    } else {
                        activity.feedAdapter.notifyDataSetChanged();
                    }

                } else {
                    // The append branch calls notifyDataSetChanged without a null check, so a
                    // load-more needs an earlier "0" or "1" load to have set feedAdapter.
                    activity.feedList.addAll(activity.feeds);
                    activity.feedAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable, String strMsg) {
        // A failed load-more steps back, so the next one asks for the same page again.
        if ("2".equals(loadType)) {
            activity.page -= 1;
        }
        Toast.makeText(activity, "您的网络好像有问题哦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        activity.progressLayout.setVisibility(View.GONE);
        if(activity.feeds != null)
        {
            if("1".equals(loadType) || "2".equals(loadType)) {
                activity.pullListView.onRefreshComplete();
            }
            // Example: a page of 6 sets hasData false and shows the all-loaded footer, which stops
            // TopicScrollListener from asking for more. A page of 10 leaves hasData as it was.
            if(activity.feeds.size() < 10)
            {
                activity.footerMoreText.setText(R.string.already_load_data);
                activity.footerProgress.setVisibility(View.GONE);
                activity.hasData = false;
            }
            activity.loading = false;
        }
    }
}
