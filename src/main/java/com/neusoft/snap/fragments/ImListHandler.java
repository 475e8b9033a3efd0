/*
 * Handler that, on message 1, reloads the fragment's recent contacts from RecentContactsDao into
 * the same list object, notifies the adapter and resizes the ListView. Any other message code is
 * ignored.
 */
package com.neusoft.snap.fragments;

import android.os.Handler;
import android.os.Message;

import com.neusoft.nmaf.im.db.RecentContactsDao;
import com.neusoft.snap.utils.ListViewHeightUtils;

class ImListHandler extends Handler {

	final ImListFragment fragment;

	ImListHandler(ImListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			fragment.recentContacts.clear();
			fragment.recentContacts.addAll(RecentContactsDao
					.getRecentContacts());
			fragment.adapter.notifyDataSetChanged();
			ListViewHeightUtils.adjustListViewHeight(fragment.imList);
			break;
		}
	}

}
