/*
 * Runs once the list of local picture paths has loaded. It shows the bottom layout, hides the
 * panel layout and puts the paths into a new PhotoSelectAdapter on the activity's recycler view.
 * Selection changes are then routed to a LocalPicSelectedCallback.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.snap.adapter.PhotoSelectAdapter;
import com.neusoft.snap.utils.DataLoader;

import java.util.ArrayList;

/**
 * 本地图片列表加载完成监听器
 */
class LocalPicListListener implements DataLoader.DataCallback {
    
    final ChatActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity 聊天Activity
     */
    LocalPicListListener(ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDataLoaded(ArrayList<String> data) {
        activity.bottomLayout.setVisibility(View.VISIBLE);
        activity.panelLayout.setVisibility(View.GONE);
        // A new adapter is built and stored on the activity for each load, replacing any earlier
        // adapter together with its selection listener.
        activity.chatAdapter = new PhotoSelectAdapter(activity, data);
        activity.messageRecyclerView.setAdapter(activity.chatAdapter);
        activity.chatAdapter.setOnSelectionChangeListener(new LocalPicSelectedCallback(this));
    }
}
