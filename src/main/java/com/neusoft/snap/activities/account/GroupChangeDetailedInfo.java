/*
 * Edits a group's description or announcement text, choosing which one from the "itemposition"
 * extra. initViews sets the title label, attaches a 140-character limit watcher, fills in the
 * current content and puts the cursor at the end. saveInfo checks the network, hides the keyboard
 * and shows the progress overlay. It then posts the text and the groupId to the group edit URL for
 * that field and passes the text to GroupChangeCallback. addFieldParams and putFieldParams fill
 * personal-info request parameters from index 9 onward, using the edited content for the current
 * position and the stored profile values for the rest.
 */
package com.neusoft.snap.activities.account;

import android.content.Context;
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
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.GroupInfoAdapter;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.utils.JsonRequestBuilder;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.PersonalInfoFields;
import com.neusoft.snap.utils.text.TextLimitWatcher;

/**
 * 编辑群详细信息
 */
public class GroupChangeDetailedInfo extends NmafFragmentActivity {
    private TextView titleView;
    private TextView sizeTextView;
    RelativeLayout progressBar;
    private EditText contentEditText;
    /**
     * Stays -1 when the extra is missing; in that case no title is set.
     */
    int itemPosition = -1;
    //当前群组ID
    private String groupId;
    // 可编辑的群信息字段
    private String[] fieldKeys = {"description","announcement"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_detailed_info);
        initViews();
    }

    public void initViews(){
        titleView = (TextView)findViewById(R.id.edit_info_title);
        Intent intent = getIntent();
        groupId =intent.getStringExtra("groupId");
        itemPosition = intent.getIntExtra("itemposition", -1);
        if (-1 != itemPosition) {
            // Positions above 2 share label index 2; for example, itemposition 4 shows label 2 and
            // itemposition 1 shows label 1.
            final int index = itemPosition > 2? 2 : itemPosition;
            titleView.setText(GroupInfoAdapter.groupInfoLabels[index]);
        }
        contentEditText = (EditText)findViewById(R.id.nowinfo);
        sizeTextView = (TextView)findViewById(R.id.changeinfoshowsize);
        // The watcher is attached before setText, so it also sees the prefilled content.
        contentEditText.addTextChangedListener(new TextLimitWatcher(contentEditText, 140,sizeTextView));
        // A missing "content" extra starts the editor empty.
        String gContent = intent.getStringExtra("content")==null?"":intent.getStringExtra("content");
        contentEditText.setText(gContent);
        Editable ea = contentEditText.getText();
        //光标移到末尾
        Selection.setSelection(ea, ea.length());
        //progressBar
        progressBar = (RelativeLayout)findViewById(R.id.progress_bar);
    }

    public void saveInfo(View view){
        if(!NetworkUtils.isNetworkAvailable()){
            ToastUtil.showToast(GroupChangeDetailedInfo.this,getResources().getString(R.string.loginnonet));
        }else{
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm!=null){
                imm.hideSoftInputFromWindow(GroupChangeDetailedInfo.this.getWindow().getDecorView().getWindowToken(), 0);
            }
            if(progressBar!=null){
                // The overlay is made visible here before the request is sent.
                progressBar.setVisibility(View.VISIBLE);
            }
            final String content = contentEditText.getText().toString();
            JsonRequestBuilder builder = new JsonRequestBuilder();
            // Item position 1 posts to the mobile API base plus "group/description/edit", and
            // position 4 posts to "group/announcement/edit".
            builder.setBody(ApiUrls.getMobileApiUrl())
                    .append("group/")
                    .append(itemPosition == 1 ? fieldKeys[0]:itemPosition == 4 ? fieldKeys[1] : "")
                    .append("/edit");
            // The parameter name matches the URL segment above, so the edited text goes under
            // "description" or "announcement".
            builder.putParam(itemPosition == 1 ? fieldKeys[0]:itemPosition == 4 ? fieldKeys[1] : "",content);
            builder.putParam("groupId", groupId);
            builder.post(new GroupChangeCallback(this,content));

        }
    };
    public void addFieldParams(JsonRequestBuilder builder, int currentPosition, String content){
            // Covers FIELD_NAMES from index 9 to the end; the field at currentPosition gets the
            // new content and every other field gets its current value from the stored personal
            // info, so the request carries the full set.
            for (int j = 9; j < PersonalInfoFields.FIELD_NAMES.length; j++) {
                if(currentPosition == j){
                    builder.putParam(PersonalInfoFields.FIELD_NAMES[j], content);
                }else{
                    builder.putParam(PersonalInfoFields.FIELD_NAMES[j], PersonalInfoFields.getFieldValue(PersonalInfoFields.FIELD_NAMES[j], UserProfileManager.getInstance().getPersonalInfo()));
                }
            }
    };
    /**
     * Same filling as addFieldParams but into RequestParams; it returns the object it was given so
     * calls can be chained.
     */
    public RequestParams putFieldParams( RequestParams builder, int currentPosition, String content){
        for (int j = 9; j < PersonalInfoFields.FIELD_NAMES.length; j++) {
            if(currentPosition == j){
                builder.put(PersonalInfoFields.FIELD_NAMES[j], content);
            }else{
                builder.put(PersonalInfoFields.FIELD_NAMES[j], PersonalInfoFields.getFieldValue(PersonalInfoFields.FIELD_NAMES[j], UserProfileManager.getInstance().getPersonalInfo()));
            }
        }
        return builder;
    }

    public void exit(View view) {
        // Closes the page without sending anything.
        finish();
    }


}
