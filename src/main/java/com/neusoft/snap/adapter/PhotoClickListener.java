/*
 * Toggles selection of one photo row in PhotoSelectAdapter and then hands the whole selected map
 * to the adapter's listener, if one is set.
 */
package com.neusoft.snap.adapter;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final PhotoSelectAdapter adapter;
    final PhotoSelectAdapter.PhotoViewHolder holder;

    PhotoClickListener(PhotoSelectAdapter adapter, PhotoSelectAdapter.PhotoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read from the holder at click time, so a recycled holder updates the
        // item it currently shows.
        int now = holder.getAdapterPosition();
        if (holder.checkBox.isChecked()) {
            // Unchecking keeps a false entry in checkedStates and removes the path from
            // selectedPhotos, which keeps the two maps in step by position.
            adapter.checkedStates.put(now, false);
            holder.checkBox.setChecked(false);
            adapter.selectedPhotos.remove(now);
        } else {
            holder.checkBox.setChecked(true);
            adapter.checkedStates.put(now, true);
            adapter.selectedPhotos.put(now, adapter.photoPaths.get(now));
        }

        if (adapter.selectionListener != null) {
            adapter.selectionListener.onSelectionChanged(adapter.selectedPhotos);
        }
    }
}
