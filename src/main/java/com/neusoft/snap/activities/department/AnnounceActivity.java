/*
 * Lists the announcements of one department, given by the "deptId" extra, and lets admins, flagged
 * by the "adminState" extra, open AnnouncePublishActivity to add one. onCreate loads with type
 * "0", and every onResume reloads with type "1" behind a progress dialog. On a first start both
 * run, so two requests go out. Each request posts deptId to the list endpoint and leaves the
 * result to AnnounceResponseHandler, which receives the type. Pull-to-refresh is handed to
 * LoadMoreListener.
 */
package com.neusoft.snap.activities.department;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.AnnounceAdapter;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CustomDialog;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AnnounceActivity extends NmafFragmentActivity implements View.OnClickListener {
	
	private Button backButton;
	private TextView headText;
	private Button addButton;
	private LinearLayout backLayout;
	
	AnnounceAdapter announceAdapter;
	PullToRefreshListView announceListView;

	private String listUrl = "dept/announcement/list";
	private RequestParams requestParams;
	List<Object> announces;
	List<Object> cachedAnnounces;
	
	TextView noDataText;
	private String deptId = null;
	private boolean isAdmin = false;
	CustomDialog progressDialog3;
	private Intent intent;
	
	public AnnounceActivity(){
		announces = new ArrayList<Object>();
		cachedAnnounces = new ArrayList<Object>();
	}
	
	@Override
  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announcement_layout);
		initViews();
		loadAnnounces("0");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after returning from the publish screen, so the list is fetched again
		// each time this screen comes back.
		progressDialog3.show();
		noDataText.setVisibility(View.INVISIBLE);
		loadAnnounces("1");
	}
	
	public void initViews(){
		progressDialog3 = new CustomDialog(this,R.style.CustomDialog);
		intent = this.getIntent();
		deptId = intent.getStringExtra("deptId");
		// A missing extra counts as not admin, which hides the add button.
		isAdmin = intent.getBooleanExtra("adminState",false);
		backButton = (Button)findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		headText = (TextView)findViewById(R.id.head_text);
		headText.setText(R.string.announce);
		addButton = (Button)findViewById(R.id.btn_add_talk);
		if(isAdmin){
			addButton.setBackgroundResource(R.drawable.announcement_add);
			addButton.setOnClickListener(this);
		}else{
		  // INVISIBLE, unlike GONE, keeps the button's space in the header.
		  addButton.setVisibility(View.INVISIBLE);
		}
		backLayout = (LinearLayout)findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		
		noDataText = (TextView)findViewById(R.id.nodata_txt);
		announceListView = (PullToRefreshListView)findViewById(R.id.announce_list_view);
		announceListView.setOnRefreshListener(new LoadMoreListener(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The back area and the back button both just finish the activity.
		if(id==R.id.back_layout){
			finish();
		}else if(id==R.id.back_btn){
			finish();
		}else if(id==R.id.btn_add_talk){
			// Replaces the field that held the launching intent; deptId has already been copied
			// out, so nothing else reads the old intent.
			intent = new Intent();
			intent.putExtra("deptId", deptId);
			intent.setClass(this, AnnouncePublishActivity.class);
			startActivity(intent);
		}
	}
	
	public void loadAnnounces(String type){
		if(!NetworkUtils.isNetworkAvailable()){
			progressDialog3.dismiss();
			Toast.makeText(this, R.string.noti_nonet_text, 1000).show();
		}
		
		requestParams = new RequestParams();
		// deptId is the only parameter sent; type goes only to the response handler.
		requestParams.put("deptId", deptId);
		ApiClient.postMain(listUrl, requestParams, new AnnounceResponseHandler(this,type));
	}
}
