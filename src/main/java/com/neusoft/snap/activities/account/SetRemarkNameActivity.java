/*
 * Screen for editing a friend's remark name. It prefills the text box from the "remarkName" extra,
 * hands the "friendId" extra to the save listener and puts RemarkCancelListener on the back
 * button. MoreMenuItemListener supplies both extras.
 */
package com.neusoft.snap.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;

public class SetRemarkNameActivity extends NmafFragmentActivity {

    /**备注*/
    EditText remarkEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_remark_name);
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new RemarkCancelListener(this));
        remarkEditText = (EditText) findViewById(R.id.edit_text_simple);

        Intent intent = getIntent();
        final String friendId = intent.getStringExtra("friendId");
        final String remarkName = intent.getStringExtra("remarkName");
        // A missing extra yields null, which leaves the field empty.
        remarkEditText.setText(remarkName);

        titleBar.setRightLayoutClickListener(new RemarkSaveListener(this, friendId));
    }

}
