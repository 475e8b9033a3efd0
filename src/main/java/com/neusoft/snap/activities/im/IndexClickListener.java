/*
 * Forwards a click to the contacts adapter's toggleSelection with the position and index fixed
 * when the listener was made.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class IndexClickListener implements View.OnClickListener {
    final SelectMembersActivity.ContactsAdapter listener;
    final int position;
    final int index;


    IndexClickListener(SelectMembersActivity.ContactsAdapter listener, int position, int index) {
        this.listener = listener;
        this.position = position;
        this.index = index;
    }

    public void onClick(View view) {
        // The clicked view itself is passed, unlike ViewIndexClickListener, which passes a stored
        // view.
        this.listener.toggleSelection(view, this.position, this.index);
    }
}
