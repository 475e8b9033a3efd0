/*
 * Click listener tied to a TeamGroupAdapter and attached to the popup menu's set-admin entry.
 */
package com.neusoft.snap.adapter;

import android.view.View;

class SetAdminClickListener implements View.OnClickListener {

    final TeamGroupAdapter owner;

    SetAdminClickListener(final TeamGroupAdapter adapter) {
        super();
        this.owner = adapter;
    }

    @Override
    public void onClick(final View v) {

    }
}
