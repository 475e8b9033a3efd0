/*
 * Once the local picture paths are loaded, shows the bottom bar, hides the send panel and binds a
 * new PhotoSelectAdapter for the paths to the recycler view.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.snap.adapter.PhotoSelectAdapter;
import com.neusoft.snap.utils.DataLoader;

import java.util.ArrayList;

class PicturesLoadedCallback implements DataLoader.DataCallback {
    final TalkGroupChatActivity activity;

    PicturesLoadedCallback(TalkGroupChatActivity activity) {
        this.activity = activity;
    }

    public void onDataLoaded(ArrayList<String> paths) {
        this.activity.bottomLayout.setVisibility(View.VISIBLE);
        this.activity.panelLayout.setVisibility(View.GONE);
        this.activity.chatAdapter = new PhotoSelectAdapter(this.activity, paths);
        this.activity.messageRecyclerView.setAdapter(this.activity.chatAdapter);
        // Selection changes go to PictureSelectionListener, which fills pendingImagePaths and
        // toggles the same two layouts.
        this.activity.chatAdapter.setOnSelectionChangeListener(new PictureSelectionListener(this));
    }
}
