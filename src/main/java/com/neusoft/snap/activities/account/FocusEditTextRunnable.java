/*
 * Moves focus to the option list and scrolls it to selectedIndex. requestFocusFromTouch is needed
 * so that the selection shows while the device is in touch mode.
 */
package com.neusoft.snap.activities.account;

/**
 * 列表获取焦点并选中当前项
 *
 */
class FocusEditTextRunnable implements Runnable {
    final DetailedEnterpriseInfoActivity activity;

    FocusEditTextRunnable(DetailedEnterpriseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.requestFocusFromTouch();
        activity.listView.setSelection(activity.selectedIndex);
    }
}
