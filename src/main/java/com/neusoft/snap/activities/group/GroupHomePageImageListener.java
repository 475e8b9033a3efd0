package com.neusoft.snap.activities.group;

/**
 * Holds only the owning activity; it overrides nothing of its base class.
 */
class GroupHomePageImageListener extends com.nostra13.universalimageloader.core.d.d {

	final GroupHomePageActivity activity;

	GroupHomePageImageListener(GroupHomePageActivity activity) {
		this.activity = activity;
	}
}
