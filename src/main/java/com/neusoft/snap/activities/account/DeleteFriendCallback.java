/*
 * Receives the result of the delete-friend IM request that DeleteFriendClickListener starts, and
 * updates the contact detail screen through the same view holder. On success it shows a fixed
 * toast, sets the visibility of the delete and chat buttons from the user profile settings, and
 * hides the title bar's right group. On failure it shows a fixed toast.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.utils.ToastUtil;

class DeleteFriendCallback implements ImSendCallback {
    DeleteFriendCallback(DeleteFriendClickListener clickListener) {
        this.clickListener = clickListener;
    }

    final DeleteFriendClickListener clickListener;

    @Override
    public void onSuccess(Object result) {
        ToastUtil.showToast(clickListener.holder.activity.getActivity(), "\u5DF2\u89E3\u9664\u597D\u53CB\u5173\u7CFB");
        // The delete button is made visible only when friends are enabled; otherwise its
        // visibility is left as it was.
        if (UserProfileManager.getInstance().isEnableFriend()) {
            clickListener.holder.deleteButton.setVisibility(View.VISIBLE);
        }
        if (UserProfileManager.getInstance().isFriendChatOnly()) {
            clickListener.holder.chatButton.setVisibility(View.GONE);
        } else {
            clickListener.holder.chatButton.setVisibility(View.VISIBLE);
        }
        clickListener.holder.titleBar.hideGroup(clickListener.holder.titleBar.getRightLayout());
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        ToastUtil.showToast(clickListener.holder.activity.getActivity(), "\u64CD\u4F5C\u5931\u8D25");
    }
}
