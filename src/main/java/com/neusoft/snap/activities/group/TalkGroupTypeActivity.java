/*
 * Lets the user choose a type for a new talk group from three rows, after registering this
 * activity with SelectMembersIntents. The selected and excluded user id lists arrive as intent
 * extras and are kept in fields.
 */
package com.neusoft.snap.activities.group;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersIntents;

import java.util.ArrayList;

public class TalkGroupTypeActivity extends NmafFragmentActivity {
    SnapTitleBar titleBar;
    RelativeLayout companyLayout;
    RelativeLayout normalLayout;
    RelativeLayout teamLayout;

    ArrayList<String> mySelectUserIds = new ArrayList<String>();
    ArrayList<String> myExcludeUserIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectMembersIntents.pushActivity(this);
        setContentView(R.layout.activity_talkgroup_type);
        // getStringArrayListExtra returns null when an extra is missing, so these lines can
        // replace the empty-list defaults with null.
        mySelectUserIds = this.getIntent().getStringArrayListExtra("mySelectUserIds");
        myExcludeUserIds = this.getIntent().getStringArrayListExtra("myExcludeUserIds");
        initViews();
    }

    public void initViews() {
        titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new TalkGroupTypeBackListener(this));
        companyLayout = (RelativeLayout) this.findViewById(R.id.rl_talk_group_company);
        normalLayout = (RelativeLayout) this.findViewById(R.id.rl_talk_group_normal);
        teamLayout = (RelativeLayout) this.findViewById(R.id.rl_talk_group_team);

        // The company row gets the second-option listener, the normal row the first-option
        // listener, and the team row the clear listener.
        companyLayout.setOnClickListener(new TalkGroupTypeSecondOptionListener(this));
        normalLayout.setOnClickListener(new TalkGroupTypeFirstOptionListener(this));
        teamLayout.setOnClickListener(new TalkGroupTypeClearListener(this));
    }
}
