/*
 * Runs once the photo list is loaded. It shows the normal send layout, builds a PhotoSelectAdapter
 * over the photo paths and attaches a SelectionChangedListener, which reaches the activity through
 * this callback's activity field.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.snap.adapter.PhotoSelectAdapter;
import com.neusoft.snap.utils.DataLoader;

import java.util.ArrayList;

/**
 * 图片列表加载完成回调
 */
class ListLoadCallback implements DataLoader.DataCallback {
    final SecurityChatActivity activity;

    ListLoadCallback(SecurityChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(ArrayList<String> photos) {

        //等到数据加载好了之后
        activity.sendTypeLayout.setVisibility(View.VISIBLE);
        // The picture-send bar stays hidden until a photo is selected.
        activity.sendPicLayout.setVisibility(View.GONE);
        activity.photoAdapter = new PhotoSelectAdapter(activity, photos);
        activity.photoRecyclerView.setAdapter(activity.photoAdapter);

        //设置数据选中时发生变化时候的监听
        activity.photoAdapter.setOnSelectionChangeListener(new SelectionChangedListener(this));
    }
}
