/*
 * Opens the contact detail screen for a tapped member, with the close button hidden. The user id
 * comes from the ContactItem stored as the grid item's tag.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.ContactHelper.ContactDetailArgs;

class GridItemClickListener implements
		SnapIconTextGridView.GridItem.OnItemClickListener {
	final ChatDetailInfoActivity.ChatInfoPanel owner;

	GridItemClickListener(ChatDetailInfoActivity.ChatInfoPanel panel) {
		super();
		owner = panel;
	}

	@Override
	public void onItemClick(View view, SnapIconTextGridView.GridItem item) {
		// Reading the tag relies on GridBuildTask having set each member item's tag to its
		// ContactItem.
		ChatDetailInfoActivity.ContactItem contact = (ChatDetailInfoActivity.ContactItem) item
				.getTag();
		ContactDetailArgs args = new ContactDetailArgs();
		args.setShowBtnClose(false);
		args.setUserId(contact.getUserId());
		ContactHelper.openContactDetail(owner.activity.getActivity(),
				args, 1);
	}
}
