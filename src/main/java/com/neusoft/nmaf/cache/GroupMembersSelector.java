/*
 * Handles a contact picker result by building a member list and passing it, with groupId, to
 * TalkGroupManager.createGroup. GroupChatCallback receives the outcome together with the top
 * picker activity, which shows progress first, and the full activity list.
 */
package com.neusoft.nmaf.cache;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.TalkGroupManager;
import com.neusoft.snap.activities.im.ContactSelectBase;
import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;

import java.util.ArrayList;
import java.util.List;

final class GroupMembersSelector extends ContactSelectBase {
    /**
     * Optional user ids added ahead of the picked contacts; may be null.
     */
    final ArrayList extraUserIds;
    final String groupId;
    GroupMembersSelector(ArrayList<String> extraUserIds, String groupId) {
        this.extraUserIds = extraUserIds;
        this.groupId = groupId;
    }

    @Override
    public void onSelected(List<SelectBaseVO> selectList, List<NmafFragmentActivity> activities) {
        final NmafFragmentActivity topActivity = SelectMembersIntents.getTopActivity(activities);
        topActivity.showProgress();
        List<ContactsInfoVO> list = new ArrayList<ContactsInfoVO>();
        // 增加额外的用户
        if (extraUserIds != null) {
            for (String extraUserId : (ArrayList<String>) extraUserIds) {
                // An extra user is sent as a ContactsInfoVO with only its user id set.
                ContactsInfoVO tmp = new ContactsInfoVO();
                tmp.setUserId(extraUserId);
                list.add(tmp);
            }
        }
        for (SelectBaseVO vo : selectList) {
            // Every picked item must be a ContactsInfoVO, or this cast throws.
            list.add((ContactsInfoVO) vo);
        }

        TalkGroupManager.getInstance().createGroup(list, groupId,new GroupChatCallback(this,topActivity,activities));
    }
}
