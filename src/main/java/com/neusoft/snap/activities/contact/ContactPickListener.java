package com.neusoft.snap.activities.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.snap.vo.ContactsInfoVO;

class ContactPickListener implements AdapterView.OnItemClickListener {

    final ContactsActivity activity;

    ContactPickListener(ContactsActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Returns the tapped contact's name under the "name" extra with RESULT_OK, then closes; the
     * callers insert it as "@name".
     * position must index allContacts directly.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("name", this.activity.allContacts.get(position).getUserName());
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
