/*
 * Runs on the UI thread to show the size text that CacheSizeLoader computed, reaching the view
 * through the loader's fragment.
 */
package com.neusoft.snap.fragments;

class CacheSizeTextUpdater implements Runnable {

    final CacheSizeLoader loader;

    final String cacheSize;

    CacheSizeTextUpdater(CacheSizeLoader loader, String cacheSize) {
        this.loader = loader;
        this.cacheSize = cacheSize;
    }

    @Override
    public void run() {
        loader.fragment.cacheSizeText.setText(cacheSize);
    }

}
