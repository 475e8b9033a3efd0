/*
 * Keeps the group chat's pending image paths in step with the photo picker's selection and
 * switches between the bottom bar and the send panel. PicturesLoadedCallback creates it, and it
 * reaches the activity through that callback.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.adapter.PhotoSelectAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

class PictureSelectionListener implements PhotoSelectAdapter.SelectionListener {
    final PicturesLoadedCallback owner;

    PictureSelectionListener(PicturesLoadedCallback owner) {
        this.owner = owner;
    }

    public void onSelectionChanged(HashMap<Integer, String> selected) {
        Set entries = selected.entrySet();
        Iterator iterator = entries.iterator();
        // The map is cleared and refilled on each change, so deselected positions drop out.
        this.owner.activity.pendingImagePaths.clear();

        while (iterator.hasNext()) {
            Entry entry = (Entry) iterator.next();
            int position = (Integer) entry.getKey();
            String path = entry.getValue().toString();
            if (!this.owner.activity.pendingImagePaths.containsKey(position)) {
                this.owner.activity.pendingImagePaths.put(position, path);
            }
        }

        // With one or more images selected, the panel shows a count; e.g. three selections format
        // local_pic_send with "3". With none, the bottom bar returns.
        if (selected.size() != 0) {
            this.owner.activity.bottomLayout.setVisibility(View.GONE);
            this.owner.activity.panelLayout.setVisibility(View.VISIBLE);
            String text = String.format(this.owner.activity.getResources().getString(R.string.local_pic_send), "" + selected.size());
            this.owner.activity.unreadTextView.setText(text);
        } else {
            this.owner.activity.bottomLayout.setVisibility(View.VISIBLE);
            this.owner.activity.panelLayout.setVisibility(View.GONE);
        }

    }
}
