/*
 * Drives paging and the floating bar for HomePageActivity's feed list. On a scroll-state change
 * with the footer as the last visible row, another page of type "2" is requested. The sticky box
 * shows once the first row has scrolled off.
 */
package com.neusoft.snap.activities.department;

import android.view.View;
import android.widget.AbsListView;

import com.neusoft.snap.R;

class HomePageScrollListener implements AbsListView.OnScrollListener {

    final HomePageActivity activity;

    HomePageScrollListener(HomePageActivity activity) {
        this.activity = activity;
    }

    /**
     * 滑动到列表底部时加载更多动态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Nothing is requested before any feeds have loaded. If the footer lookup throws,
        // canLoading stays false.
        if (activity.loadedFeeds.size() != 0) {
            boolean canLoading = false;
            try {
                int position = view.getPositionForView(activity.footerView);
                if (position == view.getLastVisiblePosition()) {
                    canLoading = true;
                }
            } catch (Exception e) {
            }
            // 滑动到最底部时加载更多
            if (canLoading && activity.hasMore) {
                // 底部页面显示加载动画
                activity.footerMore.setText(R.string.load_ing);
                activity.footerProgress.setVisibility(View.VISIBLE);
                // 加载更多的动态信息
                if (!activity.loadingFeeds) {
                    activity.loadFeeds("2");
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // 动态列表滚动到相应位置时显示/隐藏悬浮窗口
        if (firstVisibleItem > 0) {
            activity.stickBox.setVisibility(View.VISIBLE);
        } else {
            activity.stickBox.setVisibility(View.INVISIBLE);
        }
    }

}
