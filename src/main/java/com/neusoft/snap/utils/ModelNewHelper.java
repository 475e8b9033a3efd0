/*
 * Converts an organisation-member JSON object into a ContactsInfoVO: Gson maps it to
 * PersonalInfoVO, ContactHelper converts that, and the sort letter comes from the user name.
 */
package com.neusoft.snap.utils;

import com.google.gson.Gson;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;

import org.json.JSONObject;

/**
 * 组织机构接口数据转为视图对象
 */
public class ModelNewHelper {

    /** 组织成员的JSON（字段名同PersonalInfoVO，与部门成员列表相同）转为联系人 */
    public static ContactsInfoVO orgParse2Personal(JSONObject user) {
        // toString reserialises the JSONObject so that Gson can match fields by name; keys that
        // PersonalInfoVO lacks are ignored.
        ContactsInfoVO contact = ContactHelper.toContactsInfo(new Gson().fromJson(user.toString(), PersonalInfoVO.class));
        // 列表按姓名首字母分组
        contact.setSortLetters(ContactHelper.getSortLetter(contact.getUserName()));
        return contact;
    }
}
