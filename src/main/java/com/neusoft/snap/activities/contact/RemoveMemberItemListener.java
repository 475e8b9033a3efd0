/*
 * Removes a tapped contact from the selected-members strip. It unchecks the contact in the main
 * list, drops it from selectedContacts, refreshes both adapters and lowers the count on the save
 * button.
 */
package com.neusoft.snap.activities.contact;

import android.view.View;

import com.neusoft.snap.views.StretchedListView;
import com.neusoft.snap.vo.ContactsInfoVO;

class RemoveMemberItemListener implements StretchedListView.OnItemClickListener {
    final AddGroupMemActivity callbackActivity;

    RemoveMemberItemListener(AddGroupMemActivity owner) {
        this.callbackActivity = owner;
    }

    @Override
    public void onItemClick(StretchedListView stretchedListView, View view, int position, long id) {
        this.callbackActivity.checkedState.put(this.callbackActivity.selectedContacts.get(position).getUserId(), false);
        this.callbackActivity.sectionAdapter.notifyDataSetChanged();
        // The item is looked up by position before it is removed. Example: a requestCount of 3
        // becomes 2, and the button label then shows 2 in parentheses.
        this.callbackActivity.selectedContacts.remove(this.callbackActivity.selectedContacts.get(position));
        this.callbackActivity.memberAdapter.updateList(this.callbackActivity.selectedContacts);
        this.callbackActivity.requestCount = this.callbackActivity.requestCount - 1;
        this.callbackActivity.saveButton.setText("保存(" + this.callbackActivity.requestCount + ")");
    }
}
