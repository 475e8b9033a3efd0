/*
 * Forwards every scroll event of TopicActivity to pullListView so its pull handling keeps working,
 * and starts a load-more when the footer row is the last visible item.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;
import android.widget.AbsListView;

import com.neusoft.snap.R;

class TopicScrollListener implements AbsListView.OnScrollListener {
    final TopicActivity activity;

    TopicScrollListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.pullListView.onScrollStateChanged(view, scrollState);

        if(activity.feedList.size() == 0){
            return;
        }
        //footerView是否显示在列表末尾
        boolean isListEnd = false;
        // Any exception from the lookup leaves isListEnd false, so no load starts.
        try {
            isListEnd = view.getPositionForView(activity.footerView) ==
                    view.getLastVisiblePosition();
        } catch (Exception e) {
        }

        // The footer shows the loading state whenever the end is reached with hasData true.
        // loadPage("2") is skipped while loading is set, and TopicFeedCallback.onFinish clears
        // that flag.
        if (isListEnd && activity.hasData) {
            activity.footerMoreText.setText(R.string.load_ing);
            activity.footerProgress.setVisibility(View.VISIBLE);

            if (!activity.loading) {
                activity.loadPage("2");
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        activity.pullListView.onScroll(view, firstVisibleItem, visibleItemCount,
                totalItemCount);
    }
}
