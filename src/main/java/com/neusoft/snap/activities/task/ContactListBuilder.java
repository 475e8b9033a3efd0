/*
 * Builds the teleconference member grid from a contact list. Each contact, up to 100, gets a tile
 * with its avatar, its name and the activity's shared click listener, and an add tile comes last.
 * The grid itself is replaced on the UI thread by GridUpdateRunnable.
 */
package com.neusoft.snap.activities.task;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.List;

class ContactListBuilder implements Runnable {
    final TeleconfrenceActivity activity;
    final List list;

    ContactListBuilder(TeleconfrenceActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        List<SnapIconTextGridView.GridItem> gridItems = new ArrayList<SnapIconTextGridView.GridItem>();
        // Only the first 100 contacts get tiles. For example, 150 contacts give 100 tiles plus the
        // add tile, 101 items in all.
        for(int i = 0; (i < list.size()) && (i < 100); i++) {
            ContactsInfoVO contact = (ContactsInfoVO) list.get(i);
            SnapIconTextGridView.GridItem gridItem = new SnapIconTextGridView.GridItem();
            gridItems.add(gridItem);
            gridItem.setTag(contact);
            gridItem.setImage(ApiUrls.getMiddleUserAvatarUrl(contact.getUserId()));
            gridItem.setText(contact.getUserName());
            gridItem.setClickListener(activity.gridListener);
        }
        // The add tile has no text and no rounded corners. Its AddMemberClickListener reaches the
        // activity through this builder.
        SnapIconTextGridView.GridItem gridItem = new SnapIconTextGridView.GridItem();
        gridItem.setText("");
        gridItem.setImage(new Integer(R.drawable.icon_add_transparent));
        gridItem.setRoundRadius(Integer.valueOf(0));
        gridItem.setClickListener(new AddMemberClickListener(this));
        gridItems.add(gridItem);
        activity.runOnUiThread(new GridUpdateRunnable(this, gridItems));
    }
}
