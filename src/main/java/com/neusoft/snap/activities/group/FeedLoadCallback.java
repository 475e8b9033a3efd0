/*
 * Applies one page of feed entries from the server to GroupHomePageActivity, and type decides how
 * the entries land: "1" appends and installs a new adapter, "2" appends and notifies the existing
 * adapter, and "3" clears the list and refills it. Results go into fields shared with the
 * activity, such as feedResponse, feedListCopy, feedList and the footer views. onFinish then reads
 * feedListCopy to settle the refresh header, the footer and the hasMore and loading flags. Nothing
 * in the list changes unless the parsed result is "0".
 */
package com.neusoft.snap.activities.group;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.FeedListAdapter;
import com.neusoft.snap.reponse.FeedListReponse;

import org.json.JSONObject;

class FeedLoadCallback extends HttpResponseHandler {
    final GroupHomePageActivity activity;
    final String type;

    FeedLoadCallback(GroupHomePageActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {

        activity.feedResponse = new FeedListReponse();
        activity.feedResponse.parseJson(response);
        if ("0".equals(activity.feedResponse.getResult())) {
            // When the result is not "0" this line is skipped, and onFinish sees whatever page was
            // stored before.
            activity.feedListCopy = activity.feedResponse.getFeedList();
            if (activity.feedListCopy != null) {
                if ("1".equals(type)) {
                    // Appends to the page's list before the adapter is made, so entries already
                    // there stay.
                    activity.feedList.addAll(activity.feedListCopy);
                    activity.feedAdapter = new FeedListAdapter(activity, activity.feedList, 1);
                    activity.listView.setAdapter(activity.feedAdapter);
                }
                if ("2".equals(type)) {
                    activity.feedList.addAll(activity.feedListCopy);
                    activity.feedAdapter.notifyDataSetChanged();
                }
                if ("3".equals(type)) {
                    activity.feedList.clear();
                    activity.feedList.addAll(activity.feedListCopy);
                    if (activity.feedAdapter != null) {
                        activity.feedAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A null page under type "1" still installs an adapter over the current feedList
                // and shows the no-data footer.
                if ("1".equals(type)) {
                    activity.feedAdapter = new FeedListAdapter(activity, activity.feedList, 1);
                    activity.listView.setAdapter(activity.feedAdapter);
                    activity.listView.onRefreshComplete();
                    activity.loadingLayout.setVisibility(View.INVISIBLE);
                    activity.hasMore = true;
                    activity.footerMoreText.setText(R.string.group_nodata);
                    activity.footerProgress.setVisibility(View.GONE);
                }
                // For type "2" a null page means paging has reached the end, so hasMore is cleared
                // and later footer scrolls request nothing.
                if ("2".equals(type)) {
                    activity.footerMoreText.setText(R.string.already_load_data);
                    activity.footerProgress.setVisibility(View.GONE);
                    activity.hasMore = false;
                }
                if ("3".equals(type)) {
                    activity.listView.onRefreshComplete();
                    activity.loadingLayout.setVisibility(View.INVISIBLE);
                    activity.footerMoreText.setText(R.string.group_nodata);
                    activity.footerProgress.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

    @Override
    public void onFinish() {
        // The dialog is dismissed before the null check, so it closes even when no page was
        // stored.
        activity.loadingDialog.dismiss();
        if (activity.feedListCopy != null) {
            if ("3".equals(type) || "1".equals(type)) {
                activity.listView.onRefreshComplete();
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                activity.hasMore = true;
            }

            // Fewer than ten entries marks the last page. For example, a page of 7 sets the
            // already-loaded text and clears hasMore, overriding the true set just above for types
            // "1" and "3".
            if (activity.feedListCopy.size() < 10) {
                activity.footerMoreText.setText(R.string.already_load_data);
                activity.footerProgress.setVisibility(View.GONE);
                activity.hasMore = false;
            }
            // loading is cleared only inside this check, which is what lets HomeScrollListener
            // request the next page again.
            activity.loading = false;
        }
    }
}
