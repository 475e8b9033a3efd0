/*
 * First step of a three-screen group-creation flow. The user enters a group name, which is checked
 * and then passed, together with any intro text, to EditGroupJS. When EditGroupJS sends the user
 * back, it restarts this screen with both values as extras, so the typed name is restored and the
 * intro survives the round trip. Each step finishes itself after starting the next, so only one
 * screen of the flow stays on the back stack.
 */
package com.neusoft.snap.activities.group;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;

public class CreateGroup extends NmafFragmentActivity {
    private EditText nameEdit;
    /**
     * Kept only to hand on to EditGroupJS; stays empty unless the launching intent carried
     * groupJS.
     */
    private String intro = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creategroupname);
        initViews();
    }

    public void initViews() {
        nameEdit = (EditText) findViewById(R.id.groupname);
        Intent intent = this.getIntent();
        if (intent.hasExtra("groupName")) {
            nameEdit.setText(intent.getStringExtra("groupName"));
            Editable etext = nameEdit.getText();
            // Places the cursor after the restored name instead of at its start.
            Selection.setSelection(etext, etext.length());
        }
        if (intent.hasExtra("groupJS")) {
            intro = intent.getStringExtra("groupJS");
        }
    }

    public void next(View v) {
        if ("".equals(nameEdit.getText().toString().trim())) {
            Toast.makeText(CreateGroup.this, getResources().getString(R.string.qunnamecannotbenull), 1000).show();
        } else if (countNameWidth(nameEdit.getText().toString().trim()) > 32) {
            Toast.makeText(CreateGroup.this, getResources().getString(R.string.qunnametoolong), 1000).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, EditGroupJS.class);
            intent.putExtra("groupName", nameEdit.getText().toString().trim());
            intent.putExtra("groupJS", intro);
            this.startActivity(intent);
            if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
                this.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
            }
            this.finish();
        }
    }

    /**
     * Each character in the range U+0391 to U+FFE5 counts as 2 and any other character as 1. For
     * example, three such characters plus "ab" give 3*2+2 = 8, which is under the limit of 32.
     */
    public int countNameWidth(String name) {
        int charCount = 0;
        for (int i = 0; i < name.length(); i++) {
            String ch = name.substring(i, i + 1);
            if (ch.matches("[\u0391-\uFFE5]")) {
                charCount += 2;
            } else {
                charCount++;
            }
        }
        return charCount;
    }

    // 返回键
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void exit(View v) {
        this.finish();
    }
}
