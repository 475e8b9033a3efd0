/*
 * Edits and posts a new announcement for the department in the "deptId" extra. Publishing needs a
 * non-blank trimmed title and content, then posts deptId, title and content as JSON to the mobile
 * API's add endpoint, with AnnouncePublishCallback handling the reply. The back area, the back
 * button and the hardware back key all finish at once when both fields are blank, and otherwise
 * ask for confirmation through AnnouncePublishCancelListener. The title and content fields are
 * rewritten from the inputs by onClick and isContentEmpty, and submitAnnounce sends whatever they
 * last hold.
 */
package com.neusoft.snap.activities.department;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.CustomDialog;
import com.neusoft.snap.utils.JsonRequestBuilder;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.text.TextLimitWatcher;
import com.neusoft.snap.views.EditTextWithDel;

public class AnnouncePublishActivity extends NmafFragmentActivity implements View.OnClickListener{
	private Button backButton;
	private TextView headText;
	private TextView publishButton;
	private LinearLayout backLayout;
	private EditTextWithDel titleEdit;
	private EditText contentEdit;
	private RelativeLayout contentLayout;
	private TextView titleView;
	private TextView wordCountView;
	
	private String deptId;
	/**
	 * Appended to the mobile API base URL to form the request address.
	 */
	private String addUrl = "dept/announcement/add";
	/**
	 * Trimmed title from the most recent onClick or isContentEmpty read; this is the value
	 * submitAnnounce sends.
	 */
	private String title;
	private String content;
	private Intent intent;
	
	CustomDialog progressDialog4;
	
	@Override
  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announce_edit_layout);
		initViews();
	}
	public void initViews(){
		intent = this.getIntent();
		deptId = intent.getStringExtra("deptId");
		progressDialog4 = new CustomDialog(this,R.style.CustomDialog);
		
		backButton = (Button)findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		headText = (TextView)findViewById(R.id.head_text);
		publishButton = (TextView)findViewById(R.id.btn_add_talk);
		publishButton.setOnClickListener(this);
		backLayout = (LinearLayout)findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		
		titleEdit = (EditTextWithDel)findViewById(R.id.announce_title);
		contentEdit = (EditText)findViewById(R.id.announce_content);
		wordCountView = (TextView)findViewById(R.id.changeinfoshowsize);
		// Hands TextLimitWatcher the content box, a limit of 130 and the view that shows the
		// count.
		contentEdit.addTextChangedListener(new TextLimitWatcher(contentEdit,130,wordCountView));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_add_talk:
			title = titleEdit.getText().toString().trim();
			content = contentEdit.getText().toString().trim();
			// Either field blank after trimming blocks publishing, so whitespace-only input counts
			// as empty.
			if("".equals(title) || "".equals(content)){
				Toast.makeText(this, R.string.announce_title_content_not_null, 1000).show();
			}else{
				submitAnnounce();
			}
			break;
		case R.id.back_layout:
			// Leaving skips the dialog only when both fields are blank; a single filled field is
			// enough to ask first.
			if(isContentEmpty()){
				finish();
			}else{
				showCancelDialog();
			}
			break;
		case R.id.back_btn:
			if(isContentEmpty()){
				finish();
			}else{
				showCancelDialog();
			}
			break;
		}
	}
	
	public void submitAnnounce(){
		// The dialog is shown before the network check and dismissed again at once when offline.
		progressDialog4.show();
		if(!NetworkUtils.isNetworkAvailable()){
		  progressDialog4.dismiss();
			Toast.makeText(this, R.string.noti_nonet_text, 1000).show();
		}else{
		JsonRequestBuilder jsonRequestBuilder = new JsonRequestBuilder();
		// The request address is the mobile API base followed by addUrl.
		jsonRequestBuilder.setBody(ApiUrls.getMobileApiUrl()).append(addUrl);
		jsonRequestBuilder.putParam("deptId", deptId);
		jsonRequestBuilder.putParam("title", title);
		jsonRequestBuilder.putParam("content", content);
		jsonRequestBuilder.post(new AnnouncePublishCallback(this));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here; repeats from a held key fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK &&
				event.getRepeatCount() == 0) {
			if(isContentEmpty()){
				finish();
			}else{
				showCancelDialog();
			}
			// Returning true consumes the press, so the default back handling does not also finish
			// the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void showCancelDialog(){
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage(getString(R.string.confirm_cancle_announcement));
		confirmDialog.setTitle(R.string.confirm_tip);
		confirmDialog.setOnConfirmListener(new AnnouncePublishCancelListener(this,confirmDialog));
		if(!confirmDialog.isShowing()){
			confirmDialog.show();
		}
	}
	
	/**
	 * Refreshes the title and content fields as a side effect before comparing them.
	 */
	public boolean isContentEmpty(){
		title = titleEdit.getText().toString().trim();
		content = contentEdit.getText().toString().trim();
		return "".equals(title) && "".equals(content);
	}
}
