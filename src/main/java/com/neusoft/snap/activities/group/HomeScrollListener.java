/*
 * Scroll handling for the group home feed. When scrolling changes state with the footer as the
 * last visible row, the next page is requested as type "2". During scrolling, the sticky box shows
 * once the first row has scrolled away.
 */
package com.neusoft.snap.activities.group;

import android.view.View;
import android.widget.AbsListView;

import com.neusoft.snap.R;

class HomeScrollListener implements AbsListView.OnScrollListener {
    final GroupHomePageActivity activity;

    HomeScrollListener(GroupHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging is skipped while the page's feedList is empty.
        if (activity.feedList.size() != 0) {

            boolean visibilty = false;
            try {
                // Any exception from this lookup counts as the footer not showing.
                visibilty = view.getPositionForView(activity.footerView) == view
                    .getLastVisiblePosition();
            } catch (Exception e) {
                visibilty = false;
            }
            if (visibilty && activity.hasMore) {
                activity.footerMoreText.setText(R.string.load_ing);
                activity.footerProgress.setVisibility(View.VISIBLE);
                // The footer switches to the loading text even while a load is running; loading
                // only stops a second request.
                if (!activity.loading) {
                    // 加载下一页
                    activity.loadFeeds("2");
                }
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > 0) {
            activity.stickBox.setVisibility(View.VISIBLE);
        } else {
            activity.stickBox.setVisibility(View.INVISIBLE);
        }
    }
}
