/*
 * Toggles one contact's selection when its row in AddGroupMemActivity's sectioned list is clicked.
 * section indexes sectionLetters and position indexes the list filterByLetter returns for that
 * letter, so the pair must match what the adapter drew. The contact's userId keys checkedState,
 * and the same contact object is added to or removed from selectedContacts. requestCount moves by
 * one, and the button text and memberAdapter are refreshed to match.
 */
package com.neusoft.snap.activities.contact;

import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.Map;

class SelectMemberClickListener implements View.OnClickListener {

    final int position;
    final int section;
    final AddGroupMemActivity.SectionAdapter adapter;

    SelectMemberClickListener(AddGroupMemActivity.SectionAdapter adapter, int section, int position) {
        super();
        this.adapter = adapter;
        this.section = section;
        this.position = position;
    }

    public void onClick(View view) {
        ContactsInfoVO contact;
        // A true entry means the contact is already selected, so this branch deselects it: dark
        // background, false in checkedState, and one fewer in requestCount.
        if (this.adapter.activity.checkedState.get(this.adapter.activity.filterByLetter(this.adapter.contacts,
                this.adapter.activity.sectionLetters[this.section]).get(this.position).getUserId())) {
            view.setBackgroundResource(R.drawable.addmem_dark);
            Map checked = this.adapter.activity.checkedState;
            contact = this.adapter.activity.filterByLetter(this.adapter.contacts, this.adapter.activity.sectionLetters[this.section]).get(this.position);
            checked.put(contact.getUserId(), false);
            // The removal depends on filterByLetter giving back an object equal to the one added
            // in the other branch.
            this.adapter.activity.selectedContacts.remove(this.adapter.activity.filterByLetter(this.adapter.contacts, this.adapter.activity.sectionLetters[this.section]).get(this.position));
            --this.adapter.activity.requestCount;
            // With two contacts picked and one deselected, requestCount goes from 2 to 1 and the
            // text becomes 保存(1).
            this.adapter.activity.saveButton.setText("保存(" + this.adapter.activity.requestCount + ")");
            this.adapter.activity.memberAdapter.updateList(this.adapter.activity.selectedContacts);
        } else {
            view.setBackgroundResource(R.drawable.addmem_green);
            Map checked = this.adapter.activity.checkedState;
            contact = this.adapter.activity.filterByLetter(this.adapter.contacts, this.adapter.activity.sectionLetters[this.section]).get(this.position);
            checked.put(contact.getUserId(), true);
            this.adapter.activity.selectedContacts.add(this.adapter.activity.filterByLetter(this.adapter.contacts, this.adapter.activity.sectionLetters[this.section]).get(this.position));
            ++this.adapter.activity.requestCount;
            this.adapter.activity.saveButton.setText("保存(" + this.adapter.activity.requestCount + ")");
            this.adapter.activity.memberAdapter.updateList(this.adapter.activity.selectedContacts);
        }

    }
}
