/*
 * Image-loading listener that holds the group home page activity but overrides no callbacks, so
 * every loading event keeps the base listener's behavior.
 */
package com.neusoft.snap.activities.group;

class GroupHomePageImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

	final GroupHomePageActivity activity;

	GroupHomePageImageListener(GroupHomePageActivity activity) {
		this.activity = activity;
	}
}
