/*
 * Watches layout changes on the comment screen to tell whether the soft keyboard is showing. It
 * switches between the public comment bar and the reply input to match.
 */
package com.neusoft.snap.activities.task;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CommentActivity activity;

    KeyboardLayoutListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // a height gap of more than 100px means the soft keyboard is showing
        int heightDiff = activity.rootView.getRootView().getHeight() - activity.rootView.getHeight();
        // For example, a root 1920 px tall over a view of 1100 px gives a gap of 820, so the
        // keyboard counts as shown.
        if (heightDiff > 100) {
            activity.publicCommentLayout.setVisibility(View.GONE);
            activity.bottomLayout.setVisibility(View.VISIBLE);
            activity.commentEdit.setFocusable(true);
            activity.commentEdit.requestFocus();
            // Once this flag is set, every later hidden-keyboard layout clears the input text.
            activity.pendingContacts = true;
        } else {
            activity.publicCommentLayout.setVisibility(View.VISIBLE);
            activity.bottomLayout.setVisibility(View.GONE);
            if(activity.pendingContacts)
                activity.commentEdit.setText("");
        }
    }
}
