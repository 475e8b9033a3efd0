/*
 * Click handler that empties the edit screen's text field and leaves all other activity state
 * unchanged.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final TeamGroupEditActivity activity;

    ClearInputClickListener(TeamGroupEditActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.editText.setText("");
    }
}
