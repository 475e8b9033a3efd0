/*
 * Listens on the group change topic of the current user and posts a notice text to the activity
 * handler. getCookie builds the topic from RECEIVE_GROUP_CHANGE and currentUserId, and sendMessage
 * only acts on messages with that exact destination. The "dissolved" and "user" types each post a
 * message whose what is SelectMembersIntents.selectLimit and whose obj is the text.
 */
package com.neusoft.snap.activities.department;

import android.os.Message;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersIntents;

class GroupChangeListener2 implements ImSender {

  final OrganizationListActivity activity;

  GroupChangeListener2(OrganizationListActivity activity) {
    this.activity = activity;
   
  }

  @Override
  public String getCookie() {
    return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + activity.currentUserId;
  }

  @Override
  public void sendText(String text) {
    // Do nothing.
  }

  @Override
  public void sendMessage(ReceivedMessageBean receivedMessageBean) {
    String userId = UserProfileManager.getInstance().getPersonalInfo().getUserId();
    if (receivedMessageBean.getDestination().equals(
        Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + activity.currentUserId)) {
      String type = receivedMessageBean.getData().getType();
      String value = receivedMessageBean.getData().getValue();
      if (type.equals("dissolved")) {
        String text = activity.getString(R.string.title_group_dissolved);
        Message message = activity.handler.obtainMessage(SelectMembersIntents.selectLimit, text);
        activity.handler.sendMessage(message);
      } else if (type.equals("user")) {
        String text;
        // An empty value means some member changed; a value naming the current user means that
        // user was removed from the group.
        if (StringUtils.isEmpty(value)) {
          text = activity.getString(R.string.title_group_member_changed);
        } else {
          text = ContactHelper.isCurrentUser(value) ? activity
              .getString(R.string.title_group_removed) : activity
              .getString(R.string.title_group_member_changed);
        }
        Message message = activity.handler.obtainMessage(SelectMembersIntents.selectLimit, text);
        activity.handler.sendMessage(message);
      } else if (type.equals("name")) {
        if (value.isEmpty()) {

        } else {

        }
      }
    }
  }
}
