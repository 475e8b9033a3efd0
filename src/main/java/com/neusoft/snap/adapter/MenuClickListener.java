/*
 * Opens the team adapter's shared member popup menu as a drop-down below the clicked manager
 * button, at offsets (0, -10).
 */
package com.neusoft.snap.adapter;

import android.view.View;

import com.neusoft.libuicustom.PopupMenu;

class MenuClickListener implements View.OnClickListener {

    final TeamGroupAdapter owner;

    MenuClickListener(final TeamGroupAdapter adapter) {
        super();
        this.owner = adapter;
    }

    @Override
    public void onClick(final View view) {
        final PopupMenu popupMenu = owner.getMemberMenu();
        popupMenu.showAsDropDown(view, 0, -10);
    }
}
