package com.neusoft.nmaf.cache;

import android.content.Context;

import com.neusoft.nmaf.im.config.ApiUrls;

/**
 * Opens the chat with the fixed demo user that a message was just forwarded to.
 */
final class AddDemoUserTask implements Runnable {

    AddDemoUserTask(Context context) {
        this.context = context;
    }

    public void run() {
        // The avatar URL and the user id use the same fixed id and must be changed together.
        ContactHelper.ContactItem contactItem = new ContactHelper.ContactItem();
        contactItem.setAvatarUrl(ApiUrls.getSmallUserAvatarUrl("demo.user"));
        contactItem.setUserId("demo.user");
        contactItem.setName("演示用户");
        ContactHelper.openChat(context, contactItem);
    }

    final Context context;
}
