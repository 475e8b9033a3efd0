/*
 * Remove button handler in the member list. It reads the contact stored under the R.id.tag_msg
 * view tag and asks the activity to show the removal confirmation for that contact.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.vo.ContactsInfoVO;

class RemoveClickListener implements View.OnClickListener {

    final TalkGroupMemActivity.MemberListAdapter adapter;

    RemoveClickListener(TalkGroupMemActivity.MemberListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        ContactsInfoVO contact = (ContactsInfoVO) v.getTag(R.id.tag_msg);
        adapter.activity.showRemoveDialog(contact);
    }
}
