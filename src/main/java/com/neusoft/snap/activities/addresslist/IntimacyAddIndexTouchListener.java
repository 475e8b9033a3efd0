/*
 * Scrolls the add-member list to a letter section when the side index is touched, and consumes
 * every touch event whatever its action.
 */
package com.neusoft.snap.activities.addresslist;

import android.view.MotionEvent;
import android.view.View;

/**
 * @description: 亲情联系人添加成员页面索引触摸事件(V)
 */
class IntimacyAddIndexTouchListener implements android.view.View.OnTouchListener {
    final IntimacyAddListActivity activity;

    IntimacyAddIndexTouchListener(IntimacyAddListActivity intimacyAddListActivity) {
        activity = intimacyAddListActivity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Finds the index row under the finger, e.g. y 95 with letterHeight 20 gives row 4; values
        // outside the letter array are ignored.
        int i = (int) (event.getY() / activity.letterHeight);
        if (i > -1 && i < PinyinUtils.INDEX_LETTERS.length) {
            String letter = PinyinUtils.INDEX_LETTERS[i];
            if (letter.equals("\u2191"))
                activity.listView.setSelectionFromTop(0, 0);
            else if (activity.intimacyCountMap.containsKey(letter)) {
                i = activity.intimacyCountMap.get(letter);
                // Header views shift the list positions, so their count is added to the section
                // position.
                if (activity.listView.getHeaderViewsCount() > 0)
                    activity.listView.setSelectionFromTop(i + activity.listView.getHeaderViewsCount(), 0);
                else
                    activity.listView.setSelectionFromTop(i, 0);
            }
        }
        switch (event.getAction()) {
            default:
                return true;
        }
    }
}
