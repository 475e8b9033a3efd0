/*
 * Scrolls the bottom bar to its right end. The scroll distance is the sum of the natural widths of
 * every adapter item, each built fresh and measured with unconstrained specs.
 */
package com.neusoft.snap.views;

import android.view.View;

class ScrollToEndRunnable implements Runnable {
    final SelectMembersBottomView bottomView;

    ScrollToEndRunnable(SelectMembersBottomView bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public void run() {
        int w = 0;
        for (int i = 0; i < bottomView.adapter.getCount(); i++) {
            View view  = bottomView.adapter.getView(i, null, bottomView.memberLayout);
            view.measure(0,0);
            w += view.getMeasuredWidth();
        }
        bottomView.scrollView.scrollTo(w, 0);
    }
}
