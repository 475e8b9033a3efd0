/*
 * Pull-to-refresh handler for the contacts list: a pull calls requestContacts with friendUrl and
 * true, and whether a pull may start is left to PtrDefaultHandler's default check.
 */
package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;

class PtrRefreshListener implements PtrHandler
{

	final ContactsFragment	fragment;

	PtrRefreshListener(ContactsFragment contactsFragment)
	{
		fragment = contactsFragment;
	}

	public void onRefreshBegin(PtrFrameLayout frame)
	{
		fragment.requestContacts(fragment.friendUrl, true);
	}

	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
	{
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}
}
