/*
 * Background task that replaces the contacts fragment's list with what contactsDao.getAllContacts
 * returns, rebuilds the letter index and posts message 1 to the fragment's handler, without
 * checking for an attached activity.
 */
package com.neusoft.snap.fragments;

import android.os.Message;

class ContactsNetLoadRunnable implements Runnable
{

	final ContactsFragment	fragment;

	ContactsNetLoadRunnable(ContactsFragment contactsFragment)
	{
		fragment = contactsFragment;
	}

	@SuppressWarnings("unchecked")
	public void run()
	{
		fragment.contacts = fragment.contactsDao.getAllContacts();
		fragment.buildLetterIndex(fragment.contacts);
		Message msg = new Message();
		msg.what = 1;
		fragment.handler.sendMessage(msg);
	}
}
