package com.neusoft.snap.activities.im;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the member tiles plus an optional add tile, then posts them to the UI thread through
 * GridUpdateTask.
 */
class GridBuildTask implements Runnable {
	final ChatDetailInfoActivity.ChatInfoPanel owner;

	final List members;

	GridBuildTask(ChatDetailInfoActivity.ChatInfoPanel chatinfopanel, List list) {
		super();
		owner = chatinfopanel;
		members = list;
	}

	@Override
	public void run() {

		final List newItems = new ArrayList();
		// at most 32 members are shown in the grid
		for (int i = 0; i < members.size() && i < 32; i++) {
			ChatDetailInfoActivity.ContactItem contactitem = (ChatDetailInfoActivity.ContactItem) members
					.get(i);
			SnapIconTextGridView.GridItem griditem = new SnapIconTextGridView.GridItem();
			newItems.add(griditem);
			griditem.setTag(contactitem);
			griditem.setImage(contactitem.getAvatarUrl());
			griditem.setText(contactitem.getUserName());
			griditem.setClickListener(owner.gridListener);
		}
		// The add tile follows the capped member tiles. For example, 40 members give 32 member
		// tiles plus one add tile. In friend-only mode it is added only when loadIsFriend is true.
		if (UserProfileManager.getInstance().isFriendChatOnly()) {
			if (owner.activity.loadIsFriend()) {
				SnapIconTextGridView.GridItem griditem1 = new SnapIconTextGridView.GridItem();
				griditem1.setText("");
				griditem1.setImage(Integer.valueOf(R.drawable.icon_add));
				griditem1.setRoundRadius(Integer.valueOf(0));
				griditem1
						.setClickListener(new AddMemberClickListener(this));
				newItems.add(griditem1);
			}
		} else {
			SnapIconTextGridView.GridItem griditem2 = new SnapIconTextGridView.GridItem();
			griditem2.setText("");
			griditem2.setImage(Integer.valueOf(R.drawable.icon_add));
			griditem2.setRoundRadius(Integer.valueOf(0));
			griditem2
					.setClickListener(new SelectMemberClickListener(this));
			newItems.add(griditem2);
		}
		// The list is fully built before posting, so the UI thread receives it complete.
		owner.activity.getActivity().runOnUiThread(
				new GridUpdateTask(this, newItems));
	}
}
