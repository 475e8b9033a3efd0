/*
 * Middle step of group creation. The user edits the group intro, prefilled from the groupJS extra,
 * while the group name from the first step is only carried along. Next passes the name and the
 * trimmed intro to EditGroupGK, and Back passes the same pair to CreateGroup, so whichever screen
 * opens next can restore both values. Either way this screen finishes itself.
 */
package com.neusoft.snap.activities.group;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.text.TextLimitWatcher;

public class EditGroupJS extends NmafFragmentActivity {
    private EditText introEdit;
    private String groupName;

    private TextView sizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creategroupjieshao);
        initViews();
    }
    
    public void initViews() {
        introEdit = (EditText) findViewById(R.id.groupjieshao);
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the soft keyboard at once, so the intro can be typed without tapping the field
        // first.
        im.showSoftInput(introEdit, InputMethodManager.SHOW_FORCED);
        sizeText = (TextView) findViewById(R.id.groupshowsize);
        // The watcher is attached before the prefilled intro is set, so it also sees that text. It
        // is given 140 and sizeText as its limit and the label it works with.
        introEdit.addTextChangedListener(new TextLimitWatcher(introEdit, 140, sizeText));

        groupName = this.getIntent().getStringExtra("groupName");

        Intent intent = this.getIntent();
        if (intent.hasExtra("groupJS")) {
            introEdit.setText(intent.getStringExtra("groupJS"));
            Editable etext = introEdit.getText();
            Selection.setSelection(etext, etext.length());
        }
        if (intent.hasExtra("groupName")) {
            groupName = intent.getStringExtra("groupName");
        }
    }
    
    public void next(View v) {
        Intent intent = new Intent();
        intent.setClass(this, EditGroupGK.class);
        intent.putExtra("groupName", groupName);
        // Trimmed, so leading and trailing spaces never reach EditGroupGK or the create request.
        intent.putExtra("groupJS", introEdit.getText().toString().trim());
        this.startActivity(intent);
        if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
            this.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
        }
        this.finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(this, CreateGroup.class);
        intent.putExtra("groupName", groupName);
        // The current intro is sent back too, so CreateGroup can keep it and return it here on the
        // next forward step.
        intent.putExtra("groupJS", introEdit.getText().toString().trim());
        this.startActivity(intent);
        if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
            this.overridePendingTransition(R.anim.slide_bottom_in_group, R.anim.slide_bottom_out_group);
        }
        this.finish();
    }

    public void exit(View v) {
        onBackPressed();
    }
}
