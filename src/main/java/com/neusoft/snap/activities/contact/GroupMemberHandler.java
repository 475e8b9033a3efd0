/*
 * Turns messages from the group member screen's workers and callbacks into UI work, on the thread
 * that owns the handler. Message 1 follows the local member read: an empty result starts a server
 * request with the loading bar, and otherwise the members are rebuilt from local contacts. Message
 * 2 updates the adapter after a pull refresh, 3 shows the server text carried in msg.obj, and 4
 * shows a fixed failure toast. Message 5, sent after contacts are saved, requests the members from
 * the server.
 */
package com.neusoft.snap.activities.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.adapter.GroupMemberAdapter;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.GroupAndContantVO;
import com.neusoft.snap.vo.GroupMemberVO;

class GroupMemberHandler extends Handler {
    final GroupMemberActivity callbackActivity;

    GroupMemberHandler(GroupMemberActivity owner) {
        this.callbackActivity = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            if (this.callbackActivity.groupList.size() == 0) {
                this.callbackActivity.requestGroupMembers(this.callbackActivity.memberUrl, this.callbackActivity.groupId, true);
            } else {
                int listSize = this.callbackActivity.groupList.size();
                // The three lists are cleared first, so a repeated message 1 rebuilds them rather
                // than adding duplicates.
                this.callbackActivity.allMembers.clear();
                this.callbackActivity.shownMembers.clear();
                this.callbackActivity.addedMembers.clear();
                for (int i = 0; i < listSize; i++) {
                    ContactsInfoVO contact = this.callbackActivity.contactsDao.getContact(this.callbackActivity.groupList.get(i).getUserId());
                    // A member whose user id has no local contact is skipped and appears in no
                    // list.
                    if (contact != null) {
                        GroupMemberVO member = new GroupMemberVO(contact.getMobilephone(), contact.getEmail(), contact.getAvatarUrl(), contact.getUserId(), contact.getRelation(), this.callbackActivity.groupList.get(i).getRole(), contact.getGender(), contact.getUserName(), contact.getDeptInfos(), contact.getPos(), contact.getSortLetters());
                        this.callbackActivity.allMembers.add(member);
                        // Role "ordinary_member" goes to addedMembers, and every other role goes
                        // to shownMembers. Both lists are handed to GroupMemberAdapter below.
                        if ("ordinary_member".equals(this.callbackActivity.groupList.get(i).getRole())) {
                            this.callbackActivity.addedMembers.add(member);
                        } else {
                            this.callbackActivity.shownMembers.add(member);
                        }
                    }
                }
                GroupAndContantVO self = this.callbackActivity.contactDao.getMember(this.callbackActivity.groupId, UserProfileManager.getInstance().getPersonalInfo().getUserId());
                // When the current user has no local membership row, canManage and the add button
                // keep their previous state. INVISIBLE, unlike GONE, keeps the button's space in
                // the layout.
                if (self != null) {
                    if ("owner".equals(self.getRole()) || "administrator".equals(self.getRole())) {
                        this.callbackActivity.canManage = true;
                        this.callbackActivity.addTalkBtn.setVisibility(View.VISIBLE);
                    } else {
                        this.callbackActivity.canManage = false;
                        this.callbackActivity.addTalkBtn.setVisibility(View.INVISIBLE);
                    }
                }
                this.callbackActivity.buildLetterIndex(this.callbackActivity.addedMembers);
                // memberBackup holds a copy of the ordinary members, and the side bar rebuilds its
                // letter index from that copy.
                this.callbackActivity.memberBackup.clear();
                this.callbackActivity.memberBackup.addAll(this.callbackActivity.addedMembers);
                this.callbackActivity.memberAdapter = new GroupMemberAdapter(this.callbackActivity, this.callbackActivity.shownMembers, this.callbackActivity.addedMembers, this.callbackActivity.groupId);
                this.callbackActivity.memberList.setAdapter(this.callbackActivity.memberAdapter);
                this.callbackActivity.addFilterListener();
            }
            this.callbackActivity.progressBar.setVisibility(View.GONE);
        } else if (msg.what == 2) {
            this.callbackActivity.memberAdapter.updateMembers(this.callbackActivity.shownMembers, this.callbackActivity.addedMembers);
        } else if (msg.what == 3) {
            Toast.makeText(this.callbackActivity, (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
        } else if (msg.what == 4) {
            Toast.makeText(this.callbackActivity, "获取失败", Toast.LENGTH_SHORT).show();
        } else if (msg.what == 5) {
            this.callbackActivity.requestGroupMembers(this.callbackActivity.memberUrl, this.callbackActivity.groupId, true);
        }
    }
}
