/*
 * Runnable that deletes the files in the directories returned by the fragment's getCacheDirs(), on
 * whichever thread runs it.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.cache.FileUtils;

/**
 * 删除缓存中的文件
 */
class ClearCacheRunnable implements Runnable {

    final MoreFragment fragment;

    ClearCacheRunnable(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 清除指定目录中的文件
        FileUtils.deleteFiles(fragment.getCacheDirs());
    }
}
