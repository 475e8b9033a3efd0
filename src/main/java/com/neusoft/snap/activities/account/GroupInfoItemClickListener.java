/*
 * Sends a tap on a row of the group's info list to editGroupItem, passing the row position and
 * that row's value.
 */
package com.neusoft.snap.activities.account;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 点击群资料的一行：群主编辑该项，其他人查看全文
 */
class GroupInfoItemClickListener implements AdapterView.OnItemClickListener {
    final GroupDetailedInfo activity;

    GroupInfoItemClickListener(GroupDetailedInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> item = (Map<String, String>) activity.memberAdapter.getItem(position);
        // Only the first value in the map's iteration order is passed. An empty row map would
        // throw NoSuchElementException.
        activity.editGroupItem(position, item.values().iterator().next());
    }
}
