/*
 * Image-loading listener passed by NotificationAdapter.loadAvatar; it overrides nothing, keeping
 * SimpleImageLoadingListener's empty callbacks, and only holds the adapter.
 */
package com.neusoft.snap.adapter;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class NotificationImageLoadListener extends SimpleImageLoadingListener {

	final NotificationAdapter adapter;

	NotificationImageLoadListener(final NotificationAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
