/*
 * Forwards taps on the completed-task list to the fragment's detail opener, shifting the row index
 * down by one.
 */
package com.neusoft.snap.fragments;

import android.view.View;
import android.widget.AdapterView;

class CompleteItemClickListener implements AdapterView.OnItemClickListener {
    final CompleteTaskFragment fragment;
    CompleteItemClickListener(CompleteTaskFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Row position 1 opens waitList entry 0.
        fragment.openTaskDetail(index - 1);
    }
}
