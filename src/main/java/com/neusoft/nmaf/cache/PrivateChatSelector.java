/*
 * Opens a private chat with the first picked contact. The top picker activity starts
 * SecurityChatActivity with that user's id and name, then the whole activity list goes to
 * finishActivities.
 */
package com.neusoft.nmaf.cache;

import android.content.Intent;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.activities.im.ContactSelectBase;
import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.activities.im.SecurityChatActivity;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;

import java.util.List;

 final class PrivateChatSelector extends ContactSelectBase {
    @Override
    public void onSelected(List<SelectBaseVO> selectList, List<NmafFragmentActivity> activities) {
        NmafFragmentActivity topActivity = SelectMembersIntents.getTopActivity(activities);

        // Only the first selection is used; an empty list throws here, and a non-ContactsInfoVO
        // item fails the cast.
        ContactsInfoVO vo = (ContactsInfoVO) selectList.get(0);
        String userId = vo.getUserId();
        String userName = vo.getUserName();
        
        Intent intent = new Intent();
        intent.setClass(topActivity,SecurityChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("name", userName);
        intent.putExtra("from", 4);
        intent.putExtra("tag", "private");
        topActivity.startActivity(intent);

        finishActivities(activities);
    }
}
