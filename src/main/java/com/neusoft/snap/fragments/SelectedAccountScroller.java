/*
 * Posted to the account list so that, once laid out, the list takes focus and highlights the row
 * of the account currently in use.
 */
package com.neusoft.snap.fragments;

import android.widget.ListView;

class SelectedAccountScroller implements Runnable {

    final ListView listView;
    final MoreFragment fragment;

    SelectedAccountScroller(MoreFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.requestFocusFromTouch();
        listView.setSelection(fragment.currentAccountIndex);
    }

}
