/*
 * Read-only page showing the "title" and "content" extras of its launching intent, as
 * GroupDetailedInfo.editGroupItem sends them; exit closes it.
 */
package com.neusoft.snap.activities.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;

public class OtherPersonInfo extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otherdetailedinfo);
        initViews();
    }
    
    public void initViews(){
        TextView title = (TextView)findViewById(R.id.otherinfotitle);
        TextView content = (TextView)findViewById(R.id.otherinfocontent);
        title.setText(getIntent().getStringExtra("title"));
        content.setText(getIntent().getStringExtra("content"));
    }
    
    public void exit(View v){
        finish();
    }

}
