/*
 * Opens the chat screen with a newly accepted friend by building a ContactItem from the friend's
 * id, name and small avatar URL. It passes that item to ContactHelper.openChat with the accepting
 * activity as context. AcceptRequestCallback posts this task with a 500 ms delay after the welcome
 * message is sent.
 */
package com.neusoft.snap.activities.friends;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.config.ApiUrls;

class WelcomeMessageTask implements Runnable {

    final AcceptRequestCallback callback;
    final String friendId;
    final String friendName;
    WelcomeMessageTask(AcceptRequestCallback callback, String friendId, String friendName){
        this.callback = callback;
        this.friendId = friendId;
        this.friendName = friendName;
    }
    @Override
    public void run() {
        ContactHelper.ContactItem user = new ContactHelper.ContactItem();
        user.setAvatarUrl(ApiUrls.getSmallUserAvatarUrl(friendId));
        user.setUserId(friendId);
        user.setName(friendName);
        ContactHelper.openChat(callback.clickListener.adapter.activity.getActivity(), user);
    }
}
