/*
 * Forwards a click to the contacts adapter's toggleSelection with a view, position and index fixed
 * at construction.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class ViewIndexClickHandler implements View.OnClickListener {
    final SelectMembersActivity.ContactsAdapter listener;
    final View view;
    final int position;
    final int index;

    ViewIndexClickHandler(SelectMembersActivity.ContactsAdapter listener, View view, int position, int index) {
        this.listener = listener;
        this.view = view;
        this.position = position;
        this.index = index;
    }

    public void onClick(View clicked) {
        // The stored view is passed, not the clicked one, so a click on any bound child acts on
        // the view given at construction.
        this.listener.toggleSelection(this.view, this.position, this.index);
    }
}
