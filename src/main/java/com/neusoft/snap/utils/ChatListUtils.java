/*
 * Reads and updates the recent chat entries held in ImFragment.recentChatMap and in the database,
 * and searches plain group lists by id.
 */
package com.neusoft.snap.utils;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ImFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 最近会话列表的工具；会话的键为 id + 类型，如"g7group"
 */
public class ChatListUtils {

    /** 把会话的未读数清零，消息标为已读 */
    public static void markAsRead(String id, String type) {
        // The database is updated first, then the in-memory entry if one exists. A chat missing
        // from the map is still marked read in the database.
        SnapDBManager db = SnapDBManager.getInstance(SnapApplication.getContext());
        db.clearRecentUnread(id, type);
        db.markMessagesRead(MessageUtils.getConversationIdForType(id, type), type);
        ReceivedMessageBodyBean bean = findBean(type, id, ImFragment.recentChatMap);
        if (bean != null) {
            bean.setNewMsgCtr(0);
        }
    }

    public static ReceivedMessageBodyBean findBean(String type, String id, Map<String, ReceivedMessageBodyBean> chats) {
        // The arguments come as type then id, while the key is id followed by type:
        // findBean("group", "g7", map) looks up "g7group".
        return chats.get(id + type);
    }

    public static Integer totalUnreadCount(Map<String, ReceivedMessageBodyBean> chats) {
        // An empty map gives 0.
        int total = 0;
        for (ReceivedMessageBodyBean bean : chats.values()) {
            total += bean.getNewMsgCtr();
        }
        return total;
    }

    /** 按时间排序，最新的在前 */
    public static List<Map.Entry<String, ReceivedMessageBodyBean>> sortedEntries(Map<String, ReceivedMessageBodyBean> chats) {
        // Sorts a copy of the entries, so the map keeps its own order. Long.compare with b before
        // a puts times 300 and 100 in the order 300, 100.
        List<Map.Entry<String, ReceivedMessageBodyBean>> entries = new ArrayList<Map.Entry<String, ReceivedMessageBodyBean>>(chats.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, ReceivedMessageBodyBean>>() {
            public int compare(Map.Entry<String, ReceivedMessageBodyBean> a, Map.Entry<String, ReceivedMessageBodyBean> b) {
                return Long.compare(b.getValue().getTime(), a.getValue().getTime());
            }
        });
        return entries;
    }

    private static ReceivedMessageBodyBean findById(String id, List<ReceivedMessageBodyBean> groups) {
        // Linear search that returns the first match. id must not be null.
        for (ReceivedMessageBodyBean group : groups) {
            if (id.equals(group.getId())) {
                return group;
            }
        }
        return null;
    }

    public static String getNameById(String id, List<ReceivedMessageBodyBean> groups) {
        ReceivedMessageBodyBean group = findById(id, groups);
        return group == null ? null : group.getName();
    }

    public static String getCreatorIdById(String id, List<ReceivedMessageBodyBean> groups) {
        ReceivedMessageBodyBean group = findById(id, groups);
        return group == null ? null : group.getCreatorId();
    }

    public static void removeById(String id, List<ReceivedMessageBodyBean> groups) {
        // Removes every match, not just the first. It goes through the iterator, so removing
        // during the loop does not throw ConcurrentModificationException.
        for (Iterator<ReceivedMessageBodyBean> it = groups.iterator(); it.hasNext(); ) {
            if (id.equals(it.next().getId())) {
                it.remove();
            }
        }
    }

    /** 群组类型"3"为团队群（teamGroup），其余为普通群（group） */
    public static String groupTypeKey(String groupType) {
        // A null type, or any type other than "3", gives "group".
        return "3".equals(groupType) ? "teamGroup" : "group";
    }

    /** 更新会话列表里团队群的头像 */
    public static void updateTeamAvatar(String groupId, String avatar) {
        // Uses the "teamGroup" key, the one groupTypeKey gives for type "3". A team missing from
        // the recent list is ignored.
        ReceivedMessageBodyBean bean = findBean("teamGroup", groupId, ImFragment.recentChatMap);
        if (bean != null) {
            bean.setAvatar(avatar);
        }
    }
}
