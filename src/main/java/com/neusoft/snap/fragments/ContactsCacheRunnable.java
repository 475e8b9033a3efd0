package com.neusoft.snap.fragments;

import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.vo.ContactsInfoVO;

/**
 * Rewrites the contact cache on a worker thread. isReady stays false meanwhile so onSuccess starts
 * no overlapping write.
 */
class ContactsCacheRunnable implements Runnable
{

	final ContactsRequestCallback	callback;

	ContactsCacheRunnable(ContactsRequestCallback requestCallback)
	{
		callback = requestCallback;
	}

	public void run()
	{
		callback.fragment.isReady = false;
		// Clearing first leaves the table holding exactly the current contacts. A copy is saved,
		// because onResume's loadContacts may clear the fragment's list meanwhile.
		SnapDBManager.getInstance(callback.fragment.getActivity().getApplicationContext()).clearContacts();
		SnapDBManager.getInstance(callback.fragment.getActivity().getApplicationContext())
				.replaceContacts(new java.util.ArrayList<ContactsInfoVO>(callback.fragment.contacts));
		callback.fragment.isReady = true;
	}
}
