/*
 * Background task that replaces the contacts fragment's list with the friends stored through
 * SnapDBManager, rebuilds its letter index and posts message 1 to the fragment's handler; it does
 * nothing once the fragment has no activity.
 */
package com.neusoft.snap.fragments;

import android.os.Message;

import com.neusoft.snap.db.SnapDBManager;

class ContactsDbLoadRunnable implements Runnable
{

	final ContactsFragment	fragment;

	ContactsDbLoadRunnable(ContactsFragment contactsFragment)
	{
		fragment = contactsFragment;
	}

	@SuppressWarnings("unchecked")
	public void run()
	{
		if(fragment.getActivity() != null)
		{
			fragment.contacts = SnapDBManager.getInstance(fragment.getActivity().getApplicationContext()).getFriends();
			fragment.buildLetterIndex(fragment.contacts);
			Message msg = new Message();
			msg.what = 1;
			fragment.handler.sendMessage(msg);
		}
	}
}
