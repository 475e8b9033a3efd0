/*
 * Opens the add-member picker for this inner group while the group has room, and passes how many
 * more members it can take. When the group is full it shows add_fail.
 */
package com.neusoft.snap.activities.addresslist;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.neusoft.snap.R;

/**
 * @description: 亲情联系人分组列表页面添加成员事件(L)
 */
class IntimacyInnerAddMemberClickListener implements android.view.View.OnClickListener {
    final IntimacyInnerListActivity activity;

    IntimacyInnerAddMemberClickListener(IntimacyInnerListActivity intimacyInnerListActivity) {
        activity = intimacyInnerListActivity;
    }

    public void onClick(View view) {
        if (activity.contactList.size() < activity.maxSize) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_INTIMACY_TYPE", activity.intimacyType);
            intent.putExtra("INTENT_USER_ID", activity.userId);
            intent.putExtra("INTENT_INTIMACY_INNER_TYPE", activity.intimacyInnerType);
            intent.putExtra("INTENT_STR_INTIMACY_INNER_TYPE", activity.innerTypeName);
            // Counts the remaining slots, e.g. maxSize 10 with 7 contacts gives 3; the size check
            // above keeps this at 1 or more.
            int count = activity.maxSize - activity.contactList.size();
            intent.putExtra("INTENT_COUNT_INTIMACY_INNER_SIZE", count);
            intent.setClass(activity, IntimacyAddListActivity.class);
            activity.startActivityForResult(intent, 3);
        } else {
            Toast.makeText(activity, R.string.add_fail, Toast.LENGTH_LONG).show();
        }
    }
}
