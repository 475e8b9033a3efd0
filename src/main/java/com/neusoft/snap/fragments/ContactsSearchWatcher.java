package com.neusoft.snap.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ContactsSearchWatcher implements TextWatcher
{

	final ContactsFragment	fragment;

	ContactsSearchWatcher(ContactsFragment contactsFragment)
	{
		fragment = contactsFragment;
	}

	public void afterTextChanged(Editable editable)
	{
	}

	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3)
	{
	}

	/**
	 * Filters on every edit. Clearing the box also hides the no-friends title and filters with an
	 * empty string.
	 */
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3)
	{
		if(!TextUtils.isEmpty(s))
		{
			fragment.filterContacts(s.toString());
		}
		else
		{
			fragment.noFriendsTitle.setVisibility(View.GONE);
			fragment.filterContacts("");
		}
	}
}
