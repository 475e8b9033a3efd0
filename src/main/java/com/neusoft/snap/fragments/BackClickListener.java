/*
 * Closes the owning MoreAppFragment's drag layout menu whenever the view it is attached to is
 * clicked.
 */
package com.neusoft.snap.fragments;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final MoreAppFragment fragment;

	BackClickListener(MoreAppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dragLayout.closeMenu();
	}

}
