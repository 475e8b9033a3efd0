/*
 * Turns up to four pending friend requests into grid items on a worker thread, then hands them to
 * the UI thread. Two posts go onto the UI queue in order: the first makes the request grid
 * unclickable, unpressed and disabled, and the second, an UpdateGridRunnable, swaps in the new
 * items.
 */
package com.neusoft.snap.fragments;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
class BuildGridItemsRunnable
    implements Runnable
{
    final ContactsFragment owner;
    final List contacts;

    BuildGridItemsRunnable(ContactsFragment fragment, List pendingContacts)
    {
        super();
        owner = fragment;
        contacts = pendingContacts;
    }

    @Override
    public void run()
    {
        List gridItems = new ArrayList();
        // Capped at four items, so six requests yield four icons and an empty list yields an empty
        // grid.
        for(int i = 0; i < contacts.size() && i < 4; i++)
        {
            ContactsInfoVO contact = (ContactsInfoVO)contacts.get(i);
            SnapIconTextGridView.GridItem gridItem = new SnapIconTextGridView.GridItem();
            gridItems.add(gridItem);
            gridItem.setTag(contact);
            gridItem.setImage(ApiUrls.getSmallUserAvatarUrl(contact.getUserId()));
            gridItem.setText(contact.getUserName());
            gridItem.setClickable(false);
        }

        owner.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                owner.friendRequestGrid.setClickable(false);
                owner.friendRequestGrid.setPressed(false);
                owner.friendRequestGrid.setEnabled(false);
            }
        });
        owner.getActivity().runOnUiThread(new UpdateGridRunnable(this, gridItems));
    }
}
