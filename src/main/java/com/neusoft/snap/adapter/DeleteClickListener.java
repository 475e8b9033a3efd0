/*
 * Click listener tied to a TeamGroupAdapter and attached to the delete entry of the member popup
 * menu.
 */
package com.neusoft.snap.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final TeamGroupAdapter owner;

    DeleteClickListener(final TeamGroupAdapter adapter) {
        super();
        this.owner = adapter;
    }

    @Override
    public void onClick(final View v) {}
}
