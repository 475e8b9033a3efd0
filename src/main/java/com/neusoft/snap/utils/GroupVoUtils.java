/*
 * Turns a GroupVO into the label/value rows of the group-info screen, and writes an edited value
 * back into the group by field name.
 */
package com.neusoft.snap.utils;

import com.neusoft.snap.vo.GroupVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 群资料的显示行与字段修改
 */
public class GroupVoUtils {

    /** 每行一个"标签-值"；第1行群介绍、第4行群公告可编辑 */
    public static List<Map<String, String>> buildInfoList(GroupVO group) {
        // Each row is a one-entry immutable map from label to value, in this fixed order; the
        // editable-row indexes in the comment above (1 and 4) assume this order, and a null field
        // gives a row with a null value.
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        items.add(Collections.singletonMap("群名称", group.getName()));
        items.add(Collections.singletonMap("群介绍", group.getDescription()));
        items.add(Collections.singletonMap("群号", group.getGroupId()));
        items.add(Collections.singletonMap("群主", group.getOwner()));
        items.add(Collections.singletonMap("群公告", group.getAnnouncement()));
        return items;
    }

    /** 按编辑页返回的字段名（name、description、announcement）修改群资料 */
    public static void setFieldValue(String field, String value, GroupVO group) {
        // Any other field name, including null, leaves the group unchanged; putting the constant
        // first keeps a null field from throwing.
        if ("name".equals(field)) {
            group.setName(value);
        } else if ("description".equals(field)) {
            group.setDescription(value);
        } else if ("announcement".equals(field)) {
            group.setAnnouncement(value);
        }
    }
}
