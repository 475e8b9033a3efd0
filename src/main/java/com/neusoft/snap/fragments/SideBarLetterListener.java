/*
 * Scrolls the contacts list to the section of the letter touched on the side bar.
 */
package com.neusoft.snap.fragments;

import com.neusoft.snap.views.SideBar;

/**
 * 右侧list列表A-Z监听回调
 */
class SideBarLetterListener implements SideBar.OnLetterChangedListener
{

	final ContactsFragment	fragment;

	SideBarLetterListener(ContactsFragment contactsFragment)
	{
		fragment = contactsFragment;
	}

	public void onLetterChanged(String letter)
	{
		// 该字母首次出现的位置
		if(fragment.contactsAdapter != null)
		{
			fragment.buildLetterIndex(fragment.filteredContacts);
			int position = 0;
			boolean isfind = false;
			int index = 0;
			// If a letter appears more than once the last match wins; an unknown letter leaves
			// isfind false and no scroll happens.
			for(int i = 0; i < fragment.letters.length; i++)
			{
				if(letter.equals(fragment.letters[i]))
				{
					isfind = true;
					index = i;
				}
			}
			for(int j = 0; j < index; j++)
			{
				// Each earlier section adds its rows plus one header row; e.g. sections of 3 and 2
				// before the letter give position 7.
				position += (fragment.contactsAdapter.getSectionSize(j) + 1);
			}
			if(isfind)
			{
				fragment.contactsListView.setSelection(position);
			}
		}
	}
}
