/*
 * Click handler for one contact row's check button in a sectioned list, where a tap toggles that
 * contact in or out of the activity's shared selection. The contact is found by the section title
 * at groupPosition and the row index childPosition. The selection is kept in step across
 * selectedMap, filteredContacts, selectedIds, selectedNames and selectedCount, and the save label
 * and icon strip are refreshed after each change.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import com.neusoft.snap.R;

class ContactCheckListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Each findBySortLetter call resolves the same contact again from its section title.
        // selectedMap is keyed by user name, so a true entry means this tap deselects.
        if (holder.activity.selectedMap.get(holder.activity.findBySortLetter(holder.contacts, holder.activity.sectionTitles[groupPosition]).get(childPosition).getUserName())) {
            v.setBackgroundResource(R.drawable.addcontact_dark);
            holder.activity.selectedMap.put(holder.activity.findBySortLetter(holder.contacts, holder.activity.sectionTitles[groupPosition]).get(childPosition).getUserName(), false);
            holder.activity.filteredContacts.remove(holder.activity.findBySortLetter(holder.contacts, holder.activity.sectionTitles[groupPosition]).get(childPosition));
            holder.activity.selectedIds.remove(holder.activity.findBySortLetter(holder.contacts, holder.activity.sectionTitles[groupPosition]).get(childPosition).getUserId());
            holder.activity.selectedNames.remove(holder.activity.findBySortLetter(holder.contacts, holder.activity.sectionTitles[groupPosition]).get(childPosition).getUserName());
            // Deselecting undoes every add made in the select branch. For example, with three
            // selected the count drops to 2 and the label reads 保存(2).
            holder.activity.selectedCount--;
            //保存统计
            holder.activity.saveButton.setText("保存(" + holder.activity.selectedCount + ")");
            //设置适配器
            holder.activity.iconAdapter.updateData(holder.activity.filteredContacts);

            // Clearing selectionLocked lets an unselected row be selected again.
            holder.activity.selectionLocked = false;
        } else if (!holder.activity.selectionLocked) {
            v.setBackgroundResource(R.drawable.addcontact_green);
            holder.activity.selectedMap.put(holder.activity.findBySortLetter(holder.contacts, holder.activity.sectionTitles[groupPosition]).get(childPosition).getUserName(), true);
            holder.activity.filteredContacts.add(holder.activity.findBySortLetter(holder.contacts, holder.activity.sectionTitles[groupPosition]).get(childPosition));
            holder.activity.selectedIds.add(holder.activity.findBySortLetter(holder.contacts, holder.activity.sectionTitles[groupPosition]).get(childPosition).getUserId());
            holder.activity.selectedNames.add(holder.activity.findBySortLetter(holder.contacts, holder.activity.sectionTitles[groupPosition]).get(childPosition).getUserName());
            holder.activity.selectedCount++;
            //保存统计
            holder.activity.saveButton.setText("保存(" + holder.activity.selectedCount + ")");
            //设置适配器
            holder.activity.iconAdapter.updateData(holder.activity.filteredContacts);

            holder.activity.selectionLocked = true;
        }
    }

    ContactCheckListener(ContactsActivity.SectionListAdapter holder, int groupPosition, int childPosition) {
        this.holder = holder;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }


    final ContactsActivity.SectionListAdapter holder;
    final int groupPosition;
    final int childPosition;
}
