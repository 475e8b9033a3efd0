/*
 * Last step of group creation. The user picks one of three publicity options, and the name and
 * intro received as extras are posted to group/create. The three check boxes act as one radio
 * group through selectCheckBox, which stores the chosen index in check, and that index selects the
 * publicity string that is sent. Going back restarts EditGroupJS with the same name and intro, so
 * the earlier step can be edited without losing anything.
 */
package com.neusoft.snap.activities.group;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.dialog.ConfirmDialogs;
import com.neusoft.snap.utils.JsonRequestBuilder;
import com.neusoft.snap.utils.NetworkUtils;

public class EditGroupGK extends NmafFragmentActivity {
    private String groupName;
    private String groupIntro;
    /**
     * Indexes match checkBoxes: 0 is public, 1 is private, and 2 is the custom box.
     */
    private String[] quanxian = { "public", "private", "private_customer" };
    /**
     * Starts at 0, so a create with no box tapped sends "public".
     */
    private int check = 0;
    private CheckBox[] checkBoxes = new CheckBox[3];
    RelativeLayout progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creategroupgongkai);
        initViews();
    }
    
    public void initViews() {
        groupName = this.getIntent().getStringExtra("groupName");
        groupIntro = this.getIntent().getStringExtra("groupJS");
        checkBoxes[0] = (CheckBox) findViewById(R.id.creategrouppublic);
        checkBoxes[1] = (CheckBox) findViewById(R.id.creategroupprivate);
        checkBoxes[2] = (CheckBox) findViewById(R.id.creategroupcustom);
        progressBar = (RelativeLayout) findViewById(R.id.progress_bar);
    }
    
    public void create(View v) {
        // Without a network, only a dialog is shown; no request is sent and no progress is shown.
        if (!NetworkUtils.isNetworkAvailable()) {
            ConfirmDialogs.show(this, getResources().getString(R.string.loginnonet));
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        JsonRequestBuilder builder = new JsonRequestBuilder();
        builder.setBody(ApiUrls.getMobileApiUrl()).append("group/create");
        builder.putParam("name", groupName);
        builder.putParam("description", groupIntro);
        builder.putParam("publicity", quanxian[check]);
        // The reply goes to EditGroupCallback, which is given this activity.
        builder.post(new EditGroupCallback(this));
    }

    //返回键
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(this, EditGroupJS.class);
        intent.putExtra("groupName",groupName);
        intent.putExtra("groupJS", groupIntro);
        this.startActivity(intent);
        // The slide transition is only overridden when the platform API level is ECLAIR or later.
        if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
            this.overridePendingTransition(R.anim.slide_bottom_in_group, R.anim.slide_bottom_out_group);
        }
        this.finish();
    }

    public void setPublic(View v) {
        selectCheckBox(0);
    }

    public void setPrivate(View v) {
        selectCheckBox(1);
    }

    public void setCustom(View v) {
        selectCheckBox(2);
    }
    
    /**
     * Checks only the box at index and unchecks the other two. An index outside 0 to 2 unchecks
     * all three and leaves check unchanged.
     */
    public void selectCheckBox(int index) {
        for (int i = 0; i < checkBoxes.length; i++) {
            if (index == i) {
                checkBoxes[i].setChecked(true);
                check = i;
            } else {
                checkBoxes[i].setChecked(false);
            }
        }
    }

    public void exit(View v) {
        // The close control behaves like Back, returning to EditGroupJS instead of leaving the
        // flow.
        onBackPressed();
    }
}
