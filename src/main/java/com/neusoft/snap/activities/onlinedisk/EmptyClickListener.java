/*
 * Click handler that does nothing: a view given this listener becomes clickable, but its clicks
 * have no effect.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final MoveFolderOrFileActivity activity;

    EmptyClickListener(MoveFolderOrFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
