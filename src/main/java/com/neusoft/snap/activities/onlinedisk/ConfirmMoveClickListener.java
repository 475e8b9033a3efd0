/*
 * Click handler that opens the move screen's confirmation dialog, using the string resource
 * confirm_move_to_current_file as its message; it sends no request itself.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

import com.neusoft.snap.R;

class ConfirmMoveClickListener implements View.OnClickListener {
    final MoveFolderOrFileActivity activity;

    ConfirmMoveClickListener(MoveFolderOrFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showConfirmDialog(activity.getString(R.string.confirm_move_to_current_file));
    }
}
