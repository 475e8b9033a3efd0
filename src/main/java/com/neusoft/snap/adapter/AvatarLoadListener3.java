/*
 * Avatar image-loading listener for TaskHistoryAdapter; it only stores the adapter and overrides
 * no callback.
 */
package com.neusoft.snap.adapter;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AvatarLoadListener3 extends SimpleImageLoadingListener {
    final TaskHistoryAdapter adapter;

    AvatarLoadListener3(TaskHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
