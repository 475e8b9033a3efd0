/*
 * Keeps the chat activity's pending image paths in step with the photo selection and switches
 * between the bottom bar and the send panel. On each change the pending map is cleared and
 * refilled from the adapter's position-to-path map. A non-empty selection hides the bottom layout,
 * shows the panel and writes the count into unreadTextView; an empty selection restores the bottom
 * layout.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.adapter.PhotoSelectAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 本地图片选中回调
 * 处理用户选中图片后的UI更新
 */
class LocalPicSelectedCallback implements PhotoSelectAdapter.SelectionListener {
    
    final LocalPicListListener listener;
    
    /**
     * 构造函数
     * 
     * @param listener 本地图片列表监听器
     */
    LocalPicSelectedCallback(LocalPicListListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onSelectionChanged(HashMap<Integer, String> selectedPhotos) {
        Iterator<Map.Entry<Integer, String>> it = selectedPhotos.entrySet().iterator();
        int position;
        String path;
        // Clearing first makes the pending map mirror the current selection, so photos that were
        // deselected drop out.
        listener.activity.pendingImagePaths.clear();
        while (it.hasNext()) {
            Map.Entry<Integer, String> pair = it.next();
            position = pair.getKey();
            path = pair.getValue().toString();
            if (!listener.activity.pendingImagePaths.containsKey(position)) {
                listener.activity.pendingImagePaths.put(position, path);
            }
        }
        if (selectedPhotos.size() != 0) {
            listener.activity.bottomLayout.setVisibility(View.GONE);
            listener.activity.panelLayout.setVisibility(View.VISIBLE);
            // The selection size fills the local_pic_send format string as text; for example,
            // three selected photos pass "3".
            String unread = String.format(listener.activity.getResources()
                    .getString(R.string.local_pic_send), selectedPhotos.size() + "");
            listener.activity.unreadTextView.setText(unread);
        } else {
            listener.activity.bottomLayout.setVisibility(View.VISIBLE);
            listener.activity.panelLayout.setVisibility(View.GONE);
        }
    }
}
