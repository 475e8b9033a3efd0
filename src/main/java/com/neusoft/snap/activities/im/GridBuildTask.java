/*
 * Builds the member grid for the chat info panel. It turns up to 32 contacts into grid items,
 * appends an add item, then posts the list to the UI thread, where GridUpdateTask replaces the
 * grid's contents. Building touches no views, so run can be called from any thread.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.R;

import java.util.ArrayList;
import java.util.List;

class GridBuildTask implements Runnable {
	final ChatDetailInfoActivity.ChatInfoPanel owner;

	final List members;

	GridBuildTask(ChatDetailInfoActivity.ChatInfoPanel panel, List list) {
		super();
		owner = panel;
		members = list;
	}

	@Override
	public void run() {

		final List newItems = new ArrayList();
		// at most 32 members are shown in the grid
		for (int i = 0; i < members.size() && i < 32; i++) {
			ChatDetailInfoActivity.ContactItem contact = (ChatDetailInfoActivity.ContactItem) members
					.get(i);
			SnapIconTextGridView.GridItem item = new SnapIconTextGridView.GridItem();
			newItems.add(item);
			item.setTag(contact);
			item.setImage(contact.getAvatarUrl());
			item.setText(contact.getUserName());
			// Every member item shares the panel's listener, which reads the contact back from the
			// tag set above.
			item.setClickListener(owner.gridListener);
		}
		// In friend-only mode the add item is added only when loadIsFriend returns true; otherwise
		// it is always added. Either way the grid can hold up to 33 items, the 32 members plus the
		// add item.
		if (UserProfileManager.getInstance().isFriendChatOnly()) {
			if (owner.activity.loadIsFriend()) {
				SnapIconTextGridView.GridItem addItem = new SnapIconTextGridView.GridItem();
				addItem.setText("");
				addItem.setImage(R.drawable.icon_add);
				addItem.setRoundRadius(0);
				addItem
						.setClickListener(new AddMemberClickListener(this));
				newItems.add(addItem);
			}
		} else {
			SnapIconTextGridView.GridItem addItem = new SnapIconTextGridView.GridItem();
			addItem.setText("");
			addItem.setImage(R.drawable.icon_add);
			addItem.setRoundRadius(0);
			addItem
					.setClickListener(new SelectMemberClickListener(this));
			newItems.add(addItem);
		}
		owner.activity.getActivity().runOnUiThread(
				new GridUpdateTask(this, newItems));
	}
}
