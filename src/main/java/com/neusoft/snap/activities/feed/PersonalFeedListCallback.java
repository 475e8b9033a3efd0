/*
 * Applies a page of the user's own feeds on PersonalHomePageActivity. loadType picks the mode: "1"
 * builds a fresh adapter, "2" appends to feeds for load-more, and "3" replaces feeds on
 * pull-to-refresh. onSuccess fills the list, or on a null page shows the no-data or all-loaded
 * footer. onFinish then dismisses the loading dialog, sets hasMore from the page size and clears
 * loadingMore.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.FeedListAdapter;
import com.neusoft.snap.reponse.FeedListReponse;

import org.json.JSONObject;

class PersonalFeedListCallback extends HttpResponseHandler {
    final PersonalHomePageActivity activity;
    final String loadType;
    PersonalFeedListCallback(PersonalHomePageActivity activity, String loadType) {
        this.activity = activity;
        this.loadType = loadType;
    }

    /**
     * Description: 执行成功
     */
    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // 解析json和接口返回数据
        activity.feedResponse = new FeedListReponse();
        activity.feedResponse.parseJson(response);
        if ("0".equals(activity.feedResponse.getResult())) {
            activity.allFeeds = activity.feedResponse.getFeedList();
            if(activity.allFeeds != null){
                if("1".equals(loadType)){
                    activity.feeds.addAll(activity.allFeeds);
                    // Type "1" builds the adapter here. Types "2" and "3" call
                    // notifyDataSetChanged on it, so they need an earlier type "1" load.
                    activity.feedAdapter = new FeedListAdapter(activity, activity.feeds, 1);
                    activity.pullListView.setAdapter(activity.feedAdapter);
                }
                if("2".equals(loadType)){
                    activity.feeds.addAll(activity.allFeeds);
                    activity.feedAdapter.notifyDataSetChanged();
                }
                if("3".equals(loadType)){
                    activity.feeds.clear();
                    activity.feeds.addAll(activity.allFeeds);
                    activity.feedAdapter.notifyDataSetChanged();
                    activity.pullListView.onRefreshComplete();
                    activity.loadingLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                // A null list means no page came back. An initial or refresh load removes the
                // adapter and shows the no-data footer, while a load-more shows the all-loaded
                // footer; both stop further paging.
                if("1".equals(loadType) || "3".equals(loadType)){
                    activity.pullListView.setAdapter(null);
                    activity.pullListView.onRefreshComplete();
                    activity.loadingLayout.setVisibility(View.INVISIBLE);

                    activity.footerMoreText.setText(R.string.noti_nodata);
                    activity.footerProgress.setVisibility(View.GONE);
                    activity.hasMore = false;
                }
                if("2".equals(loadType)){
                    activity.footerMoreText.setText(R.string.already_load_data);
                    activity.footerProgress.setVisibility(View.GONE);
                    activity.hasMore = false;
                }
            }
        }
    }

    /**
     * Description: 请求完成
     */
    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();

        if(activity.allFeeds != null)
        {
            if("3".equals(loadType) || "1".equals(loadType))
            {
                activity.pullListView.onRefreshComplete();
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                activity.hasMore = true;
            }
            // Fewer than 10 items ends paging. A refresh of 7 items sets hasMore true above, then
            // this check sets it back to false and shows the all-loaded footer. For a refresh, a
            // full page of 10 leaves hasMore true.
            if(activity.allFeeds.size() < 10)
            {
                activity.footerMoreText.setText(R.string.already_load_data);
                activity.footerProgress.setVisibility(View.GONE);
                activity.hasMore = false;
            }
            activity.loadingMore = false;
        }
    }

    /**
     * Description: 失败
     */
    @Override
    public void onFailure(Throwable throwable, String strMsg) {
        super.onFailure(throwable, strMsg);
    }
}
