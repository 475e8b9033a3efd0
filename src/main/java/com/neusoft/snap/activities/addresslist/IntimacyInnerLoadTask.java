/*
 * Loads the contacts of one inner group for the current user, groups them by letter and records
 * where each letter's header row sits. It then fills the adapter and sends code 2 with a count
 * suffix to the activity's handler, which applies them to the views. It writes contactList,
 * selectedList, intimacyCountMap and adapter on the activity for the listeners to read.
 */
package com.neusoft.snap.activities.addresslist;

import android.os.Message;

import com.neusoft.snap.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description: 亲情联系人分组列表页面加载任务(M)
 */
class IntimacyInnerLoadTask implements Runnable {
    final IntimacyInnerListActivity activity;

    IntimacyInnerLoadTask(IntimacyInnerListActivity intimacyInnerListActivity) {
        activity = intimacyInnerListActivity;
    }

    public void run() {
        if (null == activity.addressManager) {
            activity.addressManager = LocalAddressDbHelper.getInstance(activity, "LocalAddress", null);
        }
        activity.contactList = activity.addressManager.getAddressListByInnerGroup(activity.userId, activity.intimacyType, activity.intimacyInnerType);
        // A null query result becomes an empty list, so an empty group still gets grouped, counted
        // and shown.
        if (null == activity.contactList) {
            activity.contactList = new ArrayList();
        }
        activity.selectedList = CommonUtil.groupAddressList(activity.contactList);
        activity.intimacyCountMap = new HashMap();
        // For each index letter, stores the position of the matching header row; if several rows
        // match, the later position overwrites the earlier one.
        for (int i = 0; i < PinyinUtils.INDEX_LETTERS.length; i++) {
            for (int j = 0; j < activity.selectedList.size(); j++) {
                AddressInfoVO addressInfo = activity.selectedList.get(j);
                if (addressInfo.getName().equals(PinyinUtils.INDEX_LETTERS[i])) {
                    activity.intimacyCountMap.put(PinyinUtils.INDEX_LETTERS[i], j);
                }
            }
        }
        if (null == activity.adapter) {
            activity.adapter = new AddressListAdapter(activity, activity.selectedList);
        } else {
            activity.adapter.setData(activity.selectedList);
        }
        // For example, 3 contacts with maxSize 10 give (3/10); the count comes from contactList,
        // so header rows are not counted.
        String countSuffix = (new StringBuilder()).append("(").append(activity.contactList.size()).append("/").append(activity.maxSize).append(")").toString();
        Message message = activity.handler.obtainMessage();
        message.what = 2;
        message.obj = countSuffix;
        activity.handler.sendMessage(message);
    }
}
