/*
 * Image loading listener that keeps a reference to the fans adapter and overrides none of the
 * default callbacks.
 */
package com.neusoft.snap.adapter;

/**
 * 图片加载监听器
 */
class FansImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final FansListAdapter adapter;

    FansImageLoadListener(FansListAdapter adapter) {
        this.adapter = adapter;
    }
}
