/*
 * Routes taps on the group screen's popup items. The two add-member items open AddGroupMemActivity
 * for a result with request code 1, passing the group id and the current member list. The verify
 * item opens VerifyActivity for the group without waiting for a result. Any other view id is
 * ignored.
 */
package com.neusoft.snap.activities.contact;

import android.content.Intent;
import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.activities.group.VerifyActivity;

import java.util.ArrayList;

class GroupMemberClickListener implements View.OnClickListener {
    final GroupMemberActivity callbackActivity;

    GroupMemberClickListener(GroupMemberActivity owner) {
        this.callbackActivity = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_addmem:
                // Each branch dismisses the popup it came from before leaving: tv_addmem closes
                // groupPopup and tv_addmem2 closes memberPopup. A null popup is skipped.
                if (this.callbackActivity.groupPopup != null) {
                    this.callbackActivity.groupPopup.dismiss();
                }
                intent = new Intent();
                intent.setClass(this.callbackActivity, AddGroupMemActivity.class);
                intent.putExtra("groupId", this.callbackActivity.groupId);
                // The cast needs allMembers to be an ArrayList at runtime, or it throws
                // ClassCastException. putParcelableArrayListExtra also needs its elements to be
                // Parcelable.
                intent.putParcelableArrayListExtra("groupmem", (ArrayList) this.callbackActivity.allMembers);
                this.callbackActivity.startActivityForResult(intent, 1);
                return;
            case R.id.tv_verify:
                if (this.callbackActivity.groupPopup != null) {
                    this.callbackActivity.groupPopup.dismiss();
                }
                intent = new Intent();
                intent.putExtra("groupId", this.callbackActivity.groupId);
                intent.setClass(this.callbackActivity, VerifyActivity.class);
                this.callbackActivity.startActivity(intent);
                return;
            case R.id.tv_addmem2:
                if (this.callbackActivity.memberPopup != null) {
                    this.callbackActivity.memberPopup.dismiss();
                }
                intent = new Intent();
                intent.setClass(this.callbackActivity, AddGroupMemActivity.class);
                intent.putExtra("groupId", this.callbackActivity.groupId);
                intent.putParcelableArrayListExtra("groupmem", (ArrayList) this.callbackActivity.allMembers);
                this.callbackActivity.startActivityForResult(intent, 1);
                return;
            default:
                return;
        }
    }
}
