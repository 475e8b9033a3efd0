package com.neusoft.snap.activities.account;

/**
 * Task that puts the option list into touch focus and then scrolls it to selectedIndex, in that
 * order, so the current choice is visible.
 */
class FocusSelectionRunnable implements Runnable {
    final DetailedUserInfoActivity activity;
    
    FocusSelectionRunnable(DetailedUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.optionListView.requestFocusFromTouch();
        activity.optionListView.setSelection(activity.selectedIndex);
    }
}
