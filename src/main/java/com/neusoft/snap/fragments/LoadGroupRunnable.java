/*
 * Background task that hands the group beans collected by DiscussionGroupCallback to the
 * fragment's group message handler.
 */
package com.neusoft.snap.fragments;

class LoadGroupRunnable implements Runnable {
	final GroupRecordCallback parent;
	LoadGroupRunnable(GroupRecordCallback outer) {
		parent = outer;
	}

	@Override
	public void run() {
		parent.parent.chat.handleGroupMessages(parent.parent.groups);
	}
}
