/*
 * Opens the H5 link of a work message when its view is clicked, filling the user id and a token
 * into the link's placeholders.
 */
package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.R;

/**
 * 工作消息H5链接监听器
 */
class H5LinkClickListener implements View.OnClickListener {

    final SystemWorkMsgChatActivity.MessageAdapter holder;

    H5LinkClickListener(SystemWorkMsgChatActivity.MessageAdapter holder) {
        this.holder = holder;
    }

    public void onClick(View view) {
        //获取UserID
        String userID = UserProfileManager.getInstance().getUserId();
        // The message comes from the clicked view's tag_msg tag, so the adapter must set that tag
        // when it binds the row.
        ReceivedMessageBodyBean message = (ReceivedMessageBodyBean) view.getTag(R.id.tag_msg);
        String url = message.getMessage().getUrl();
        String token = "token123456";
        // A message with no URL gets no response to the click.
        if (url != null) {
            // Every occurrence of each placeholder is replaced; e.g. ".../a?u={USERID}" for user
            // 42 becomes ".../a?u=42".
            url = url.replace("{USERID}", userID).replace("{TOKEN}", token);
            Intent intent = new Intent();
            intent.putExtra("H5_URL", url);
            ContactHelper.openH5App(holder.activity.getActivity(), intent);
        }
    }
}
