/*
 * Reports the result of the request sent by ClearHistoryClickListener. Both outcomes first hide
 * the progress that onClick showed, then show a toast: a fixed success string, or the failure
 * message.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

class ClearHistoryCallback implements ImSendCallback {
    final ClearHistoryClickListener owner;

    ClearHistoryCallback(ClearHistoryClickListener clearHistoryClickListener) {
        owner = clearHistoryClickListener;
    }

    @Override
    public void onSuccess(Object result) {
        owner.owner.activity.hideProgress();
        ToastUtil.showToastResource(owner.owner.activity.getActivity(), R.string.clear_chat_log_success);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        owner.owner.activity.hideProgress();
        // The errorCode is not shown; only the message text reaches the user.
        ToastUtil.showToast(owner.owner.activity.getActivity(), message);
    }
}
