/*
 * Processes a group-members reply on a background thread started by GroupMembersTopic. Each entry
 * of the reply becomes a contact holding only its id and name. The list is written as JSON to the
 * per-group store that offline loads and the HTTP member fallback read, then passed to the UI
 * marked as server data. Any exception, including one from a reply without data, is reported as
 * error -1 with the exception text.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.cache.KeyValueStore;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取群组用户列表用的线程
 */
class GroupMembersRunnable implements Runnable {
    /**
     * 群组用户列表加载主题
     */
    final TalkGroupManager.GroupMembersTopic topic;
    /**
     * 数据
     */
    final ReceivedMessageBean data;

    /**
     * 初始化一个新创建的 GroupMembersRunnable 对象
     *
     * @param topic 群组用户列表加载主题
     * @param data 数据
     */
    GroupMembersRunnable(TalkGroupManager.GroupMembersTopic topic, ReceivedMessageBean data) {
        this.topic = topic;
        this.data = data;
    }

    /**
     * 执行线程
     */
    @Override
    public void run() {
        try {
            // 遍历获取结果
            List<ReceivedMessageBodyBean> users = data.getData().getDatas();
            List<ContactsInfoVO> contacts = new ArrayList<>();
            // An empty list from the server still overwrites the cache and is delivered as a
            // success.
            for (ReceivedMessageBodyBean user : users) {
                ContactsInfoVO contact = new ContactsInfoVO();
                contact.setUserId(user.getId());
                contact.setUserName(user.getName());
                contacts.add(contact);
            }

            // 本地存储
            KeyValueStore store = new KeyValueStore("talkgroupMembers_"+topic.groupId, true);
            String contactsJson = JsonUtils.toJson(contacts);
            KeyValueStore.Editor editor = store.getEditor();
            editor.putString("list", contactsJson);
            // The cache is committed before the callback, so a UI that reloads on success already
            // finds the new list locally.
            editor.commit();

            Map<String, Object> values = new HashMap<>();
            values.put("list", contacts);
            // 数据来源：服务器
            values.put("source", GetDataSource.Server);
            UIEventManager.getInstance().sendSuccessCallBack(topic.callback, values);
        } catch (Exception e) {
            e.printStackTrace();
            UIEventManager.getInstance().sendErrorCallBack(topic.callback, -1, e.toString());
        }
    }
}
