/*
 * Maintains the recent_contacts_db table, one row per contact userId holding display info, an
 * unread count and the last message, through the application-wide database manager. Rows are
 * written either from a server contact list (saveContacts) or from a single message
 * (saveMessageContact); both choose update or insert by first checking hasContact. Rows are read
 * back newest first by lastMsgTime. saveContacts adds new unread counts to the stored ones, and
 * resetUnreadCount clears them. The per-user lookups return the value from the last matching row,
 * or a default when no row matches.
 */
package com.neusoft.nmaf.im.db;

import android.content.ContentValues;

import com.neusoft.nmaf.db.entity.NMafHashMap;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.db.RecentContactsEntity;
import com.neusoft.snap.SnapApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description: Dao实现类 - 最近联系人. <br/>
 */
public class RecentContactsDao {

    private static final String TABLE_NAME = "recent_contacts_db";

    /**
     * insert: 插入操作
     *
     * @param values
     */
    public static boolean insertContact(ContentValues values) {
        // Inserts without any uniqueness check; saveContacts and saveMessageContact call
        // hasContact first so that each userId gets one row.
        return SnapApplication.dbManager.insert(TABLE_NAME, null, values);
    }

    /**
     * updateContactsByUserIds:更新最近联系人表多条记录. <br/>
     *
     * @param values
     * @param userIds
     */
    public static boolean updateContactsByUserIds(ContentValues values, String[] userIds) {
        // The where clause has a single "userId = ?" placeholder, bound from userIds.
        return SnapApplication.dbManager.update(TABLE_NAME, values, "userId = ?", userIds);
    }

    /**
     * deleteContactsByUserIds:删除记录<br/>
     *
     * @param args
     */
    public static boolean deleteContactsByUserIds(String[] args) {
        return SnapApplication.dbManager.delete(TABLE_NAME, "userId = ?", args);
    }

    /**
     * updateContactByUserId:更新最近联系人表单条记录. <br/>
     *
     * @param userId
     * @param values
     */
    public static boolean updateContactByUserId(String userId, ContentValues values) {
        return SnapApplication.dbManager.update(TABLE_NAME, values, "userId = ?", new String[] { userId });
    }

    /**
     * updateContactFromMessage:更新数据库表记录，根据接收到的消息对象来更新.
     *
     * @param mb
     */
    public static boolean updateContactFromMessage(ReceivedMessageBodyBean mb) {
        ContentValues values = new ContentValues();
        // The sender's id selects the row, so this updates the contact the message came from;
        // lastMsg, lastMsgTime and msgType change and the unread count is left as stored.
        values.put("lastMsg", mb.getMessage().getMsg());
        values.put("lastMsgTime", mb.getTime());
        values.put("msgType", getMsgType(mb));

        return SnapApplication.dbManager.update(TABLE_NAME, values, "userId = ?", new String[] { mb.getSender() });
    }

    /**
     * getRecentContacts:读取数据库最新记录20条. <br/>
     */
    public static List<RecentContactsEntity> getRecentContacts() {

        // Ordering by lastMsgTime descending puts the most recent conversation first, and the
        // limit "20" caps the list.
        List result = SnapApplication.dbManager.query(TABLE_NAME, false, null, null, null, null, null, "lastMsgTime DESC",
            "20");

        List<RecentContactsEntity> rcList = new ArrayList<RecentContactsEntity>();

        // A null result yields an empty list, never null.
        if (result != null) {
            for (NMafHashMap rc : (List<NMafHashMap>) result) {
                RecentContactsEntity rce = new RecentContactsEntity();

                rce.setUserId(rc.getString("userId"));
                rce.setName(rc.getString("name"));
                rce.setAvatar(rc.getString("avatar"));

                rce.setAvatarDiskPath(rc.getString("avatarDiskPath"));
                rce.setDeptName(rc.getString("deptName"));
                rce.setPosition(rc.getString("position"));
                rce.setUnreadCount(rc.getInt("unreadCount"));

                rce.setLastMsg(rc.getString("lastMsg"));
                rce.setLastMsgTime(rc.getLong("lastMsgTime"));
                rce.setMsgType(rc.getString("msgType"));

                rcList.add(rce);
            }
        }
        return rcList;
    }

    /**
     * searchRecentContacts: 搜索最近联系人. <br/>
     *
     * @param keyWorld
     */
    public static List<RecentContactsEntity> searchRecentContacts(String keyWorld) {
        // The keyword is wrapped in % on both sides, so any name containing it matches, and % or _
        // inside the keyword keep their LIKE meaning. Unlike getRecentContacts, no row limit is
        // applied.
        List result = SnapApplication.dbManager.query(TABLE_NAME, false, null, "name like ?",
            new String[] { "%" + keyWorld + "%" }, null, null, "lastMsgTime DESC", null);

        List<RecentContactsEntity> rcList = new ArrayList<RecentContactsEntity>();

        if (result != null) {

            for (NMafHashMap rc : (List<NMafHashMap>) result) {
                RecentContactsEntity rce = new RecentContactsEntity();

                rce.setUserId(rc.getString("userId"));
                rce.setName(rc.getString("name"));
                rce.setAvatar(rc.getString("avatar"));

                rce.setAvatarDiskPath(rc.getString("avatarDiskPath"));
                rce.setDeptName(rc.getString("deptName"));
                rce.setPosition(rc.getString("position"));
                rce.setUnreadCount(rc.getInt("unreadCount"));

                rce.setLastMsg(rc.getString("lastMsg"));
                rce.setLastMsgTime(rc.getLong("lastMsgTime"));
                rce.setMsgType(rc.getString("msgType"));

                rcList.add(rce);
            }
        }
        return rcList;
    }

    /**
     * parseTime:解析时间字符串为毫秒数. <br/>
     *
     * @param time
     */
    public static long parseTime(String time) {
        // If parsing fails, the exception is printed and the current time, captured before the
        // attempt, is returned; a string in "yyyy-MM-dd HH:mm:ss" form parses in the device's
        // default time zone.
        Date d = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            d = simpleDateFormat.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    public static void clearContacts() {
        SnapApplication.dbManager.clearRecentContacts();
    }

    /**
     * saveContacts:保存最近联系人记录. <br/>
     *
     * @param contacts
     */
    public static void saveContacts(List<ReceivedMessageBodyBean> contacts) {
        // contacts must not be null. Each entry is written with an empty lastMsg and msgType and
        // the current time as lastMsgTime, which moves it to the top of getRecentContacts.
        for (int i = 0; i < contacts.size(); i++) {
            ContentValues values = new ContentValues();

            values.put("userId", contacts.get(i).getId());
            values.put("name", contacts.get(i).getName());
            values.put("avatar", contacts.get(i).getAvatar());

            // The disk path is derived from the display name, not the id; for example, the name
            // abc gives "/SnapCache/tx/abc".
            values.put("avatarDiskPath", "/SnapCache/tx/" + contacts.get(i).getName());
            values.put("deptName", contacts.get(i).getDept());
            values.put("position", "");

            int newMsgCtr = contacts.get(i).getNewMsgCtr();
            // Adds the new count to the stored one: 3 unread already stored plus a newMsgCtr of 2
            // gives 5. For a contact not yet stored, getUnreadCount returns 0, so the new count is
            // used alone.
            values.put("unreadCount", newMsgCtr + getUnreadCount(contacts.get(i).getId()));
            values.put("lastMsg", "");

            values.put("lastMsgTime", Calendar.getInstance().getTimeInMillis());
            values.put("msgType", "");

            if (hasContact(contacts.get(i).getId())) {
                updateContactByUserId(contacts.get(i).getId(), values);
            } else {
                insertContact(values);
            }
        }
    }

    /**
     * resetUnreadCount: 重置未读消息消息数. 指定id为0
     *
     * @param userId
     */
    public static boolean resetUnreadCount(String userId) {
        ContentValues values = new ContentValues();
        values.put("unreadCount", 0);
        return SnapApplication.dbManager.update(TABLE_NAME, values, "userId = ?", new String[] { userId });
    }

    /**
     * isLastMsgEmpty: 指定用户的最后一条消息是否为空.
     *
     * @param userId
     */
    public static boolean isLastMsgEmpty(String userId) {
        boolean result = false;
        ArrayList<NMafHashMap<String>> allHashMap = SnapApplication.dbManager.query(TABLE_NAME, new String[] { "lastMsg" }, "userId = ?", new String[] { userId }, null, null, null);
        // If several rows match, only the last one decides; with no matching row the result stays
        // false.
        for (int i = 0; i < allHashMap.size(); i++) {
            result = "".equals(allHashMap.get(i).getString("lastMsg"));
        }
        return result;
    }

    /**
     * getLastMsgTime: 获得最后一次的消息时间,依照用户Id. <br/>.
     *
     * @param userId
     */
    public static long getLastMsgTime(String userId) {
        long result = 0;
        ArrayList<NMafHashMap<String>> allHashMap = SnapApplication.dbManager.query(TABLE_NAME, new String[] { "lastMsgTime" }, "userId = ?", new String[] { userId }, null, null, null);
        // No matching row gives 0, and with several matches the last one wins.
        for (int i = 0; i < allHashMap.size(); i++) {
            result = allHashMap.get(i).getLong("lastMsgTime");
        }
        return result;
    }

    /**
     * getUnreadCount: 获得最新消息数量. <br/>
     *
     * @param userId
     */
    public static int getUnreadCount(String userId) {
        int result = 0;
        ArrayList<NMafHashMap<String>> allHashMap = SnapApplication.dbManager.query(TABLE_NAME, new String[] { "unreadCount" }, "userId = ?", new String[] { userId }, null, null, null);
        for (int i = 0; i < allHashMap.size(); i++) {
            result = allHashMap.get(i).getInt("unreadCount");
        }
        return result;
    }

    /**
     * saveMessageContact: 保存消息联系人.
     *
     * @param mb
     */
    public static void saveMessageContact(ReceivedMessageBodyBean mb) {
        ContentValues values = new ContentValues();

        values.put("userId", mb.getId());
        values.put("name", mb.getName());
        values.put("avatar", mb.getAvatar());

        values.put("avatarDiskPath", "/SnapCache/tx/" + mb.getName());
        values.put("deptName", mb.getDept());
        values.put("position", "");

        // Unlike saveContacts, the unread count is overwritten with the message's counter instead
        // of added to the stored one.
        values.put("unreadCount", mb.getNewMsgCtr());
        values.put("lastMsg", mb.getMessage().getMsg());

        // The stored time is the device's current time, not the message's own time.
        values.put("lastMsgTime", Calendar.getInstance().getTimeInMillis());
        values.put("msgType", getMsgType(mb));

        if (hasContact(mb.getId())) {
            updateContactByUserId(mb.getId(), values);
        } else {
            insertContact(values);
        }
    }

    /**
     * getMsgType: 获得消息类型.
     *
     * @param mb
     */
    public static String getMsgType(ReceivedMessageBodyBean mb) {
        String msgType;
        // Needs the message, its file bean and that bean's id to be non-null. An empty id means
        // plain text; a file whose from is "image" is an image, and anything else is a file.
        if (mb.getMessage().getFmfb().getId().equals("")) {
            msgType = "text";
        } else {
            if (mb.getMessage().getFmfb().getFrom().equals("image")) {
                msgType = "image";
            } else {
                msgType = "file";
            }
        }
        return msgType;
    }

    /**
     * hasContact:是否有该联系人. <br/>
     *
     * @param userId
     */
    public static boolean hasContact(String userId) {
        ArrayList<NMafHashMap<String>> allHashMap = SnapApplication.dbManager.query(TABLE_NAME, new String[] { "userId" }, "userId = ?", new String[] { userId }, null, null, null);
        // A null query result counts as an existing contact, which makes callers update instead of
        // insert.
        if (allHashMap == null)
            return true;
        // Otherwise any matching row means the contact exists.
        return !(allHashMap.size() == 0);
    }
}
