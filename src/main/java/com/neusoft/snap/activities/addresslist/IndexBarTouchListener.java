/*
 * Maps a touch on the side index bar to a letter and scrolls the list to that letter's section.
 * The touch's y offset divided by the activity's per-letter height gives an index into
 * PinyinUtils.INDEX_LETTERS. intimacyCountMap, filled by MergeAddressTask, then gives the row
 * where that letter's group starts. Every touch event, including moves, is handled the same way
 * and consumed.
 */
package com.neusoft.snap.activities.addresslist;

import android.view.MotionEvent;
import android.view.View;

/**
 * 文件名：IndexBarTouchListener.java
 * 功能描述：侧边按键拖动触屏事件监听器，按住滑动时，显示不同字母对应的通讯录列表
 */
class IndexBarTouchListener implements View.OnTouchListener {

    /**
     * 父activity
     */
    final AddressListMainActivity activity;

    /**
     * 侧边按键拖动触屏事件监听器构造函数
     *
     * @param addressListMainActivity 父activity
     */
    IndexBarTouchListener(AddressListMainActivity addressListMainActivity) {
        activity = addressListMainActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float firstY = motionEvent.getY();
        // E.g. with letterHeight 40, y = 130 gives index 3; the cast truncates toward zero, so y
        // between -40 and 0 still gives 0 and only y of -40 or less fails the range check.
        int position = (int) (firstY / activity.letterHeight);
        String letter;
        if (position > -1 && position < PinyinUtils.INDEX_LETTERS.length) {
            letter = PinyinUtils.INDEX_LETTERS[position];
            // The up-arrow entry scrolls to the very top, header rows included.
            if (letter.equals("\u2191")) {
                activity.listView.setSelectionFromTop(0, 0);
            } else {
                // A letter with no group in the map leaves the list where it is.
                if (activity.intimacyCountMap.containsKey(letter)) {
                    int selectedPosition = activity.intimacyCountMap.get(letter);
                    // The map holds positions in thirdIntimacyList, so the header count is added
                    // to turn them into list view positions.
                    if (activity.listView.getHeaderViewsCount() > 0) {
                        activity.listView.setSelectionFromTop(selectedPosition + activity.listView
                                .getHeaderViewsCount(), 0);
                    } else {
                        activity.listView.setSelectionFromTop(selectedPosition, 0);
                    }
                }
            }
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }

        // Returning true consumes every event, so the bar keeps receiving the move events of the
        // same gesture.
        return true;
    }
}
