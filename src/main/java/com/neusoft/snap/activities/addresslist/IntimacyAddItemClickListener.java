/*
 * Handles taps on the add-member list, ignoring letter header rows and passing real contacts to
 * the adapter's selectItem together with a limit and a message.
 */
package com.neusoft.snap.activities.addresslist;

import android.view.View;
import android.widget.AdapterView;

import com.neusoft.snap.R;

/**
 * @description: 亲情联系人添加成员列表条目点击事件(L)
 */
class IntimacyAddItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final IntimacyAddListActivity activity;

    IntimacyAddItemClickListener(IntimacyAddListActivity intimacyAddListActivity) {
        activity = intimacyAddListActivity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        AddressInfoVO addressInfo = activity.selectedList.get(position);
        // 索引字母行不可选
        if (addressInfo.getName().length() == 1 && (addressInfo.getId() == null || addressInfo.getId().length() == 0))
            return;
        // A groupSize above 7 passes 7 with max_request_size; otherwise groupSize itself passes
        // with max_size, e.g. 10 gives 7 and 3 gives 3.
        if (activity.groupSize > 7)
            activity.adapter.selectItem(7, R.string.max_request_size, position, view);
        else
            activity.adapter.selectItem(activity.groupSize, R.string.max_size, position, view);
    }
}
