/*
 * Opens the new-contact form for this inner group while the group is below maxSize, passing the
 * group type, the user and the group label. When the group is full it shows add_fail instead.
 */
package com.neusoft.snap.activities.addresslist;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.neusoft.snap.R;

/**
 * @description: 亲情联系人分组列表页面添加事件(L)
 */
class IntimacyInnerAddClickListener implements android.view.View.OnClickListener {
    final IntimacyInnerListActivity activity;

    IntimacyInnerAddClickListener(IntimacyInnerListActivity intimacyInnerListActivity) {
        activity = intimacyInnerListActivity;
    }

    public void onClick(View view) {
        // The check uses contactList, which holds only real contacts and no letter header rows.
        if (activity.contactList.size() < activity.maxSize) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_INTIMACY_TYPE", activity.intimacyType);
            intent.putExtra("INTENT_USER_ID", activity.userId);
            intent.putExtra("INTENT_INTIMACY_INNER_TYPE", activity.intimacyInnerType);
            intent.putExtra("INTENT_STR_INTIMACY_INNER_TYPE", activity.innerTypeName);
            intent.setClass(activity, com.neusoft.snap.activities.addresslist.AddNewAddressActivity.class);
            // Request code 3 makes the result come back to this activity's onActivityResult.
            activity.startActivityForResult(intent, 3);
        } else {
            Toast.makeText(activity, R.string.add_fail, Toast.LENGTH_LONG).show();
        }
    }
}
