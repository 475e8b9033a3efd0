package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.ContactHelper.ContactDetailArgs;

/**
 * Opens contact details for a member tile. The tile's tag must be a ContactItem, which
 * GridBuildTask sets.
 */
class GridItemClickListener implements
		SnapIconTextGridView.GridItem.OnItemClickListener {
	final ChatDetailInfoActivity.ChatInfoPanel owner;

	GridItemClickListener(ChatDetailInfoActivity.ChatInfoPanel chatinfopanel) {
		super();
		owner = chatinfopanel;
	}

	@Override
	public void onItemClick(View view, SnapIconTextGridView.GridItem griditem) {
		ChatDetailInfoActivity.ContactItem contactitem = (ChatDetailInfoActivity.ContactItem) griditem
				.getTag();
		ContactDetailArgs contactdetailargs = new ContactDetailArgs();
		// The close button is hidden, and 1 is passed as the last argument.
		contactdetailargs.setShowBtnClose(false);
		contactdetailargs.setUserId(contactitem.getUserId());
		ContactHelper.openContactDetail(owner.activity.getActivity(),
				contactdetailargs, 1);
	}
}
