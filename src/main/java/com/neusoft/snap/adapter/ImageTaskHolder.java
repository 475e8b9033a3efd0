package com.neusoft.snap.adapter;

/**
 * 图片加载监听器
 */
class ImageTaskHolder extends com.nostra13.universalimageloader.core.d.d {
    /**
     * Only keeps a reference to the owning ImageAdapter and adds no overrides.
     */
    final ImageAdapter owner;
    ImageTaskHolder(ImageAdapter owner) {this.owner = owner;}
}
