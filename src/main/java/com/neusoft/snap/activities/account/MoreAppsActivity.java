/*
 * Shows the entries of a MoreAppAdapter in a list under a fixed title. The back button and the
 * back layout both close the screen.
 */
package com.neusoft.snap.activities.account;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.MoreAppAdapter;

public class MoreAppsActivity extends NmafFragmentActivity implements
		OnClickListener {

	private Button addTalkButton;
	private LinearLayout backLayout;
	private Button backButton;
	private TextView titleView;
	private MoreAppAdapter appAdapter;
	private ListView appList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_application);
		initViews();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_text);
		titleView.setText("更多应用");
		addTalkButton = (Button) findViewById(R.id.btn_add_talk);
		// The shared header's add button has no use here, so it is hidden but keeps its space.
		addTalkButton.setVisibility(View.INVISIBLE);

		appList = (ListView) findViewById(R.id.applist);
		appAdapter = new MoreAppAdapter(this);
		appList.setAdapter(appAdapter);
	}

	@Override
	public void onClick(View v) {
		// Both back views finish the activity; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}
	}

}
