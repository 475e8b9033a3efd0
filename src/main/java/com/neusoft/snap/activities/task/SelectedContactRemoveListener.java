/*
 * Removes a tapped contact from the strip of selected icons. It unchecks the contact in the
 * section list, drops its id and name from the selections, shrinks the strip and lowers the count
 * on the save button.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import com.neusoft.snap.views.StretchedListView;

class SelectedContactRemoveListener implements StretchedListView.OnItemClickListener {
    final ContactsActivity activity;

    SelectedContactRemoveListener(ContactsActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(StretchedListView parent, View view,int position, long id) {
		// Every lookup uses position before the entry is removed below; removing it earlier would
		// make these reads return the next contact.
		activity.selectedMap.put(activity.filteredContacts.get(position).getUserName(), false);
		activity.sectionAdapter.notifyDataSetChanged();
		activity.selectedIds.remove(activity.filteredContacts.get(position).getUserId());
		activity.selectedNames.remove(activity.filteredContacts.get(position).getUserName());
		activity.filteredContacts.remove(activity.filteredContacts.get(position));
		activity.iconAdapter.updateData(activity.filteredContacts);
		activity.selectedCount--;
		activity.saveButton.setText("保存(" + activity.selectedCount + ")");
		activity.selectionLocked = false;
	}
}
