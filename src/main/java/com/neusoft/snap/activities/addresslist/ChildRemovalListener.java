/*
 * When its animation ends, it removes every child of the adapter's childContainer except the last
 * and then sets touchEnabled to false.
 */
package com.neusoft.snap.activities.addresslist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

class ChildRemovalListener extends AnimatorListenerAdapter {
    final AddressListAdapter2 outer;

    ChildRemovalListener(AddressListAdapter2 adapter) {
        this.outer = adapter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // For example, 3 children give removeCount 2. Removing index 0 twice leaves the former
        // third child. With no children the count is -1 and the loop does nothing.
        int removeCount = this.outer.childContainer.getChildCount()-1;
        for (int i=0; i<removeCount;i++) {
            Log.d("removing child class",""+ this.outer.childContainer.getChildAt(0).getClass());
            this.outer.childContainer.removeViewAt(0);

        }

        this.outer.touchEnabled = false;
    }
}
