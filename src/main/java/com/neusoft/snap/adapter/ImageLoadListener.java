/*
 * Image-loading listener tied to a NotificationAdapter2. It overrides no callbacks, so
 * SimpleImageLoadingListener's empty defaults apply.
 */
package com.neusoft.snap.adapter;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {

    final NotificationAdapter2 owner;

    ImageLoadListener(final NotificationAdapter2 adapter) {
        super();
        this.owner = adapter;
    }
}
