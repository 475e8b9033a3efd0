/*
 * Screen that shows the as_snap layout with a title bar whose left area closes it through
 * FinishClickListener.
 */
package com.neusoft.snap.activities.im;

import android.os.Bundle;
import android.view.View;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;

public class AsSnapActivity extends NmafFragmentActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as_snap);
        setupTitleBar();
    }
    public void setupTitleBar(){
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new FinishClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // Also closes the screen when a view with id back_btn is clicked, and ignores other ids.
        // This only runs for views that have this activity set as their click listener.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }

    }
}
