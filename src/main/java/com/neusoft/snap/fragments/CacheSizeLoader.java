/*
 * Measures the cache size off the main thread, then hands the text to the UI thread.
 */
package com.neusoft.snap.fragments;

class CacheSizeLoader implements Runnable {

    final MoreFragment fragment;

    CacheSizeLoader(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final String cacheSize = fragment.getCacheSize();// 缓存
        // Skipped if the fragment was detached meanwhile, since there is no activity to post to.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new CacheSizeTextUpdater(this,
                    cacheSize));
        }

    }

}
