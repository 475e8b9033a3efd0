package com.neusoft.snap.adapter;

/**
 * 图片加载监听器
 */
class ImageTaskHolder extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    /**
     * Only keeps a reference to the owning DepartmentAdapter and adds no overrides.
     */
    final DepartmentAdapter owner;
    ImageTaskHolder(DepartmentAdapter owner) {this.owner = owner;}
}
