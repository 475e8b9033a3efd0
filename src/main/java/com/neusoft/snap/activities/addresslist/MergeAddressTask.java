/*
 * Merges contacts read from the device (firstIntimacyList) into the user's ungrouped entries
 * stored locally (secondIntimacyList). It then groups the result by index letter into
 * thirdIntimacyList and records where each letter's group starts. Matching is by id: a matched
 * stored entry takes the device name, and a changed number also resets its status to -1. Unmatched
 * device entries are appended. When reload is true the handler then starts server sync (message
 * 2); otherwise it displays the list (message 3).
 */
package com.neusoft.snap.activities.addresslist;

import android.util.Log;

import com.neusoft.snap.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件名：MergeAddressTask.java
 * 功能描述：本地通讯录和客户端获取的通讯录数据合并任务类
 */
class MergeAddressTask implements Runnable {

    /**
     * 父activity
     */
    final AddressListMainActivity activity;

    /**
     * 合并后是否开始与服务器核对数据
     */
    final boolean reload;

    /**
     * 构造函数
     *
     * @param addressListMainActivity 父activity
     * @param blnReload               合并后是否开始与服务器核对数据
     */
    MergeAddressTask(AddressListMainActivity addressListMainActivity, boolean blnReload) {
        activity = addressListMainActivity;
        reload = blnReload;
    }

    @Override
    public void run() {
        List<AddressInfoVO> moreOne = null;
        if (activity.addressManager == null) {
            activity.addressManager = LocalAddressDbHelper.getInstance(activity, "LocalAddress", null);
        }
        activity.secondIntimacyList = activity.addressManager.getAddressListByGroup(activity.currentUserId,
                "INTIMACY_NONE");

        // With nothing stored, the device list itself becomes the working list, so both fields
        // refer to the same list object afterwards, or both stay null.
        if (activity.secondIntimacyList == null) {
            activity.secondIntimacyList = activity.firstIntimacyList;
        } else if (activity.secondIntimacyList.size() == 0 && activity.firstIntimacyList != null) {
            activity.secondIntimacyList.addAll(activity.firstIntimacyList);
        } else if (activity.secondIntimacyList != null && activity.firstIntimacyList != null) {
            for (AddressInfoVO localVO : activity.firstIntimacyList) {
                boolean blnHave = false;
                // Each device entry is compared against the stored entries until a match; e.g. 200
                // device and 300 stored entries take up to 60,000 comparisons.
                for (AddressInfoVO serverVO : activity.secondIntimacyList) {
                    if (localVO.getId().equals(serverVO.getId())) {
                        serverVO.setName(localVO.getName());
                        if (!localVO.getMobilephone().equals(serverVO.getMobilephone())) {
                            serverVO.setMobilephone(localVO.getMobilephone());
                            serverVO.setStatus(-1);
                        }
                        blnHave = true;
                        break;
                    }

                }
                // Unmatched entries are collected separately and appended after the loop, so the
                // inner scan never sees entries added in this pass.
                if (!blnHave) {
                    if (moreOne == null)
                        moreOne = new ArrayList<AddressInfoVO>();
                    moreOne.add(localVO);
                }
            }

            if (moreOne != null && moreOne.size() > 0) {
                activity.secondIntimacyList.addAll(moreOne);
            }
        }

        // With an empty merged list, thirdIntimacyList and intimacyCountMap keep their previous
        // values.
        if (activity.secondIntimacyList != null && activity.secondIntimacyList.size() > 0) {//进行分组
            Log.e("AddressList", "size:" + activity.secondIntimacyList.size());
            activity.thirdIntimacyList = CommonUtil.groupAddressList(activity.secondIntimacyList);
            activity.intimacyCountMap = new HashMap<String, Integer>();
            // Rows of thirdIntimacyList whose name equals an index letter mark where that letter's
            // group begins; if several rows match one letter, the last one's position is kept.
            for (int i = 0; i < PinyinUtils.INDEX_LETTERS.length; i++) {
                for (int j = 0; j < activity.thirdIntimacyList.size(); j++) {
                    if (activity.thirdIntimacyList.get(j).getName().equals(PinyinUtils.INDEX_LETTERS[i]))
                        activity.intimacyCountMap.put(PinyinUtils.INDEX_LETTERS[i], j);
                }
            }
        }
        if (reload) {
            activity.handler.sendEmptyMessage(2);
        } else {
            activity.handler.sendEmptyMessage(3);
        }
    }
}
