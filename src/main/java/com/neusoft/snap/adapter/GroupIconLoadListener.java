/*
 * Image loading listener bound to a group adapter that keeps every default no-op callback of
 * SimpleImageLoadingListener.
 */
package com.neusoft.snap.adapter;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class GroupIconLoadListener extends SimpleImageLoadingListener {
    final PersonalGroupAdapter adapter;

    GroupIconLoadListener(PersonalGroupAdapter groupAdapter) {
	adapter = groupAdapter;
    }
}
