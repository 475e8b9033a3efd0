/*
 * Text watcher on the contacts search box: every change refilters the fragment's contacts by the
 * typed text, and clearing the box also hides the no-friends title before filtering with an empty
 * query.
 */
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

	/**
	 * Required by TextWatcher; no work is needed before or after the change.
	 */
	public void afterTextChanged(Editable editable)
	{
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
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
