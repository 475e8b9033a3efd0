/*
 * Runnable that builds the member grid items for the meeting editor and then posts
 * RefreshAdapterTask with runOnUiThread to load them into memberGrid. Items are appended to the
 * activity's gridItems in a fixed order: the current user first, then each selected contact except
 * the current user, then the add button.
 */
package com.neusoft.snap.activities.group.team;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.vo.ContactsInfoVO;

/**
 * 异步展示头像
 */
class LoadMembersTask implements Runnable{

    final TeamMeetEditActivity activity;

    LoadMembersTask(TeamMeetEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //第一个显示自己的按钮
        SnapIconTextGridView.GridItem gridItem= new SnapIconTextGridView.GridItem();
        ContactsInfoVO vo = new ContactsInfoVO();
        // The user id is read once and reused below to skip the current user among the selected
        // contacts, so the user never appears twice even when selected.
        String userId = UserProfileManager.getInstance().getUserId();
        String userName = UserProfileManager.getInstance().getPersonalInfo().getUserName();
        vo.setUserId(userId);
        vo.setUserName(userName);
        gridItem.setTag(vo);
        gridItem.setText(userName);
        gridItem.setImage(ApiUrls.getMiddleUserAvatarUrl(userId));
        gridItem.setClickListener(activity.memberGridListener);
        activity.gridItems.add(gridItem);
        // Example: with the user and two other contacts selected, the grid ends with four items:
        // the user, the two others, then the add button.
        for (int i = 0; i < activity.selectedContacts.size(); i++) {
            ContactsInfoVO contact = activity.selectedContacts.get(i);
            if (contact.getUserId().equals(userId)) {
                continue;
            }
            SnapIconTextGridView.GridItem memberItem = new SnapIconTextGridView.GridItem();
            activity.gridItems.add(memberItem);
            memberItem.setTag(contact);
            memberItem.setImage(ApiUrls.getMiddleUserAvatarUrl(contact.getUserId()));
            memberItem.setText(contact.getUserName());
            memberItem.setClickListener(activity.memberGridListener);
        }
        // The add button always comes last. A square icon (round radius 0) and an empty name set it
        // apart from member items, and it opens the member picker instead of the member listener.
        SnapIconTextGridView.GridItem addItem = new SnapIconTextGridView.GridItem();
        addItem.setText("");
        addItem.setImage(new Integer(R.drawable.icon_add));
        addItem.setRoundRadius(0);
        addItem.setClickListener(new AddMemberClickListener(this));
        activity.gridItems.add(addItem);
        activity.getActivity().runOnUiThread(new RefreshAdapterTask(this));
    }

}
