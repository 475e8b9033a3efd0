/*
 * Edits a department description. The "id" and "content" extras give the department and the
 * starting text, and saveInfo posts deptId and description as JSON to the mobile API's description
 * edit endpoint. ChangeDetailCallback receives the activity and the text that was sent. When
 * offline, saving shows a no-network dialog and sends nothing. exit and saveInfo have the public
 * void (View) form that layout onClick attributes require.
 */
package com.neusoft.snap.activities.department;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.dialog.ConfirmDialogs;
import com.neusoft.snap.utils.JsonRequestBuilder;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.text.TextLimitWatcher;

public class ChangeDetailActivity extends NmafFragmentActivity {
	private EditText infoEdit;
	private TextView wordCountView;
	private TextView titleView;
	RelativeLayout progressBar;
	String infoId = null;
	
	@Override
  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_detailed_info);
		initViews();
	}
	
	public void initViews(){
		titleView = (TextView)findViewById(R.id.edit_info_title);
		Intent intent = this.getIntent();
		infoId = intent.getStringExtra("id");
		titleView.setText(getString(R.string.jieshao));
		infoEdit = (EditText)findViewById(R.id.nowinfo);
		wordCountView = (TextView)findViewById(R.id.changeinfoshowsize);
		// Hands TextLimitWatcher the edit box, a limit of 140 and the count view.
		infoEdit.addTextChangedListener(new TextLimitWatcher(infoEdit,140,wordCountView));
		String content = intent.getStringExtra("content");
		// A missing extra becomes an empty string, so setText never receives null.
		content = (content == null) ? "" : intent.getStringExtra("content");
		infoEdit.setText(content);
		//以下这行代码是使光标始终处于EditText的结尾
    Editable etext = infoEdit.getText();
    Selection.setSelection(etext, etext.length());

		progressBar = (RelativeLayout)findViewById(R.id.progress_bar);
	}

    public void exit(View v){
      finish();
    }
    
    public void saveInfo(View v){
      if(!NetworkUtils.isNetworkAvailable()){
        ConfirmDialogs.show(this, getResources().getString(R.string.loginnonet));
      }else{
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
        
        if (imm != null) {
          // Hides the keyboard using the decor view's window token, which works whichever view has
          // focus.
          imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); 
        }
        String detailed_url = "dept/description/edit";
        // Guarded because findViewById returns null when the layout has no progress_bar view.
        if(progressBar != null){
          progressBar.setVisibility(View.VISIBLE);
        }
        // Sent exactly as typed, without trimming; the same string is given to the callback.
        final String info = infoEdit.getText().toString();
        JsonRequestBuilder jsonRequestBuilder = new JsonRequestBuilder();
        jsonRequestBuilder.setBody(ApiUrls.getMobileApiUrl()).append(detailed_url);
        jsonRequestBuilder.putParam("deptId", infoId);
        jsonRequestBuilder.putParam("description", info);
        jsonRequestBuilder.post(new ChangeDetailCallback(this,info));
      }
    }
}
