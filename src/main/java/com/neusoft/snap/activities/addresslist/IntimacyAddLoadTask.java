/*
 * Loads the contacts of targetUserId that are in no intimacy group, groups them by letter, records
 * where each letter's header row sits, fills the adapter and sends code 2 to the activity's
 * handler. It writes contactList, selectedList, intimacyCountMap and adapter on the activity, and
 * the index and item listeners read these fields afterward.
 */
package com.neusoft.snap.activities.addresslist;

import com.neusoft.snap.utils.CommonUtil;

import java.util.HashMap;

/**
 * @description: 亲情联系人添加成员页面加载任务(M)
 */
class IntimacyAddLoadTask implements Runnable {
    final IntimacyAddListActivity activity;

    IntimacyAddLoadTask(IntimacyAddListActivity intimacyAddListActivity) {
        activity = intimacyAddListActivity;
    }

    public void run() {
        if (null == activity.addressManager) {
            activity.addressManager = LocalAddressDbHelper.getInstance(activity, "LocalAddress", null);
        }
        activity.contactList = activity.addressManager.getAddressListByGroup(activity.targetUserId, "INTIMACY_NONE");
        activity.selectedList = CommonUtil.groupAddressList(activity.contactList);
        activity.intimacyCountMap = new HashMap();
        // For each index letter, stores the position of the row whose name equals that letter; if
        // several rows match, the last one wins.
        for (int i = 0; i < PinyinUtils.INDEX_LETTERS.length; i++) {
            for (int j = 0; j < activity.selectedList.size(); j++) {
                AddressInfoVO addressInfo = activity.selectedList.get(j);
                if (addressInfo.getName().equals(PinyinUtils.INDEX_LETTERS[i]))
                    activity.intimacyCountMap.put(PinyinUtils.INDEX_LETTERS[i], j);
            }
        }
        // On reloads the existing adapter is kept and only its data is replaced.
        if (null == activity.adapter) {
            activity.adapter = new AddressListAdapter(activity, activity.selectedList);
        } else {
            activity.adapter.setData(activity.selectedList);
        }
        activity.handler.sendEmptyMessage(2);
    }
}
