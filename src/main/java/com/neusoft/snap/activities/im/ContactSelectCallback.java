/*
 * Receives the contact picked while a mention is typed, inserts it into the chat input through the
 * owning filter's activity, and then closes the picker activities.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;

import java.util.List;

class ContactSelectCallback extends ContactSelectBase {
    final TalkGroupChatActivity.MentionInputFilter owner;

    ContactSelectCallback(TalkGroupChatActivity.MentionInputFilter mentionInputFilter) {
        owner = mentionInputFilter;
    }

    @Override
    public void onSelected(List<SelectBaseVO> list, List<NmafFragmentActivity> activities) {
        // Only the first selection is used. The list must be non-empty and its first element a
        // ContactsInfoVO, or this cast or get throws.
        ContactsInfoVO contactsInfoVO = (ContactsInfoVO) list.get(0);
        owner.activity.insertMention(contactsInfoVO);
        finishActivities(activities);
    }
}
