/*
 * Processes a group-list reply away from the thread that delivered it. The manager converts the
 * reply into group objects and overwrites the cached group list, and the list is handed to the UI
 * marked as server data. Any exception is reported as error -1 carrying the exception text.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.ui.event.UIEventManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取群组列表用的线程
 */
class GroupListRunnable implements Runnable {
    /**
     * 群组列表加载主题
     */
    final TalkGroupManager.GroupListTopic task;
    /**
     * 数据
     */
    final ReceivedMessageBean data;

    /**
     * 初始化一个新创建的 GroupListRunnable 对象
     *
     * @param topic 群组列表加载主题
     * @param data 数据
     */
    GroupListRunnable(TalkGroupManager.GroupListTopic topic, ReceivedMessageBean data) {
        task = topic;

        this.data = data;
    }

    /**
     * 执行线程
     */
    @Override
    public void run() {
        try {
            Map<String, Object> values = new HashMap<>();
            // convertToTalkGroups also writes the converted list into the "talkgroupdata" store,
            // so later offline loads see this result.
            values.put("list", task.manager.convertToTalkGroups(data));
            // 数据来源：服务器
            values.put("source", GetDataSource.Server);
            UIEventManager.getInstance().sendSuccessCallBack(task.callback, values);
        } catch (Exception e) {
            e.printStackTrace();

            UIEventManager.getInstance().sendErrorCallBack(task.callback, -1, e.toString());
        }
    }
}
