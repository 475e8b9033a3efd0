package com.neusoft.snap.utils;

import com.google.gson.Gson;
import com.neusoft.snap.vo.ContactsInfoVO;

import org.json.JSONObject;

/**
 * 组织机构接口数据转为视图对象
 */
public class ModelNewHelper {

    /** 组织成员的JSON（字段名同ContactsInfoVO）转为联系人 */
    public static ContactsInfoVO orgParse2Personal(JSONObject user) {
        return new Gson().fromJson(user.toString(), ContactsInfoVO.class);
    }
}
