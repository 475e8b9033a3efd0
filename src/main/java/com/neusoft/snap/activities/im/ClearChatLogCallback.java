/*
 * Completes the request started by the clear-log click listener. Both outcomes hide the progress
 * indicator; success then shows a fixed string resource, and failure shows the message text passed
 * to onFailure.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

class ClearChatLogCallback implements ImSendCallback {
	
	final ClearChatLogClickListener parent;

	ClearChatLogCallback(ClearChatLogClickListener clickListener) {
		super();
		parent = clickListener;
	}

	@Override
	public void onSuccess(Object result) {
		parent.owner.activity.hideProgress();
		ToastUtil.showToastResource(parent.owner.activity.getActivity(),
				R.string.clear_chat_log_success);
	}

	@Override
	public void onFailure(int i, String message) {
		parent.owner.activity.hideProgress();
		ToastUtil.showToast(parent.owner.activity.getActivity(), message);
	}
}
