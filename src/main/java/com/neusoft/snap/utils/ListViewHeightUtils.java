/*
 * Sets a ListView's layout height to the sum of its measured rows plus the dividers between them,
 * and a HorizontalListView's height to the height of its first item. Both methods do nothing when
 * there is no adapter.
 */
package com.neusoft.snap.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.neusoft.snap.views.HorizontalListView;

public class ListViewHeightUtils {

    public static void adjustListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // Each row is built fresh without a convertView and measured with unspecified (0)
                // specs, so its wrap-content height is used.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            // Dividers sit only between rows: three 50px rows with 2px dividers give 150 + 2*2 =
            // 154. The max call keeps an empty list at height 0.
            layoutParams.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
            // Calling setLayoutParams applies the new height by requesting a layout pass.
            listView.setLayoutParams(layoutParams);
        }

    }

    public static void adjustHorizontalListViewHeight(HorizontalListView horizontalListView) {
        ListAdapter listAdapter = horizontalListView.getAdapter();
        // An empty adapter leaves the height unchanged. Only the first item is measured, so later
        // items of other heights are not considered.
        if (listAdapter != null && listAdapter.getCount() > 0) {
            View firstItem = listAdapter.getView(0, null, horizontalListView);
            firstItem.measure(0, 0);

            int itemHeight = firstItem.getMeasuredHeight();

            ViewGroup.LayoutParams layoutParams = horizontalListView.getLayoutParams();
            layoutParams.height = itemHeight;
            horizontalListView.setLayoutParams(layoutParams);
        }
    }
}
