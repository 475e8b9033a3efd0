/*
 * Opens the member picker from the add tile of the teleconference grid. It passes the user ids the
 * picker should exclude and registers the callback that receives the chosen members.
 */
package com.neusoft.snap.activities.task;

import android.content.Intent;
import android.view.View;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.List;

class AddMemberClickListener implements SnapIconTextGridView.GridItem.OnItemClickListener {
    final ContactListBuilder parent;

    AddMemberClickListener(ContactListBuilder parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(View view, SnapIconTextGridView.GridItem gridItem) {
        Intent intent = new Intent();
        intent.setClass(parent.activity, SelectMembersActivity.class);
        intent.putExtra("myTitle", parent.activity.getString(R.string.title_add_tele_conference_member));
        // Every contact already in the application-wide list is excluded, so the picker offers
        // only people not yet added. A null list skips this step.
        List<ContactsInfoVO> members = SnapApplication.getContacts();
        ArrayList<String> excludeMembers = new ArrayList<String>();
        if(members != null) {
            for(ContactsInfoVO member : members) {
                excludeMembers.add(member.getUserId());
            }
        }
        // The current user is added to the excluded ids once, unless already present, so the user
        // cannot pick themselves.
        if(!excludeMembers.contains(UserProfileManager.getInstance().getPersonalInfo().getUserId()))
            excludeMembers.add(UserProfileManager.getInstance().getPersonalInfo().getUserId());
        intent.putStringArrayListExtra("myExcludeUserIds", excludeMembers);
        // The callback is registered before the picker starts, so it is already in place when a
        // selection comes back.
        SelectMembersIntents.setSelectCallback(new MemberSelectCallback(this));
        parent.activity.startActivity(intent);
    }
}
