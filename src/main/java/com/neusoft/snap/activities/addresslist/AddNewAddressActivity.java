/*
 * Screen for typing a new address-book entry. onCreate copies the group, inner-group and user
 * values from the starting intent and opens the LocalAddress database helper. It then wires the
 * title bar's back and save buttons. checkUserByMobile shows a progress indicator and posts the
 * entry's mobile number, as a one-element JSON array, to the mobile identity check URL. It hands
 * the reply to AddAddressCallback together with the entry.
 */
package com.neusoft.snap.activities.addresslist;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;

/**
 * 新增通信录Activity
 */
public class AddNewAddressActivity extends NmafFragmentActivity {

    String intimacyGroup = "INTIMACY_FIRST";
    String intimacyInnerGroup = "INTIMACY_INNER_A";
    EditText phoneEditText;
    EditText nameEditText;
    LocalAddressDbHelper addressManager;
    String userId;
    String intimacyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        Intent intent = getIntent();
        // These intent reads replace the field defaults, so an extra that the caller did not put
        // leaves its field null.
        intimacyGroup = intent.getStringExtra("INTENT_INTIMACY_TYPE");
        userId = intent.getStringExtra("INTENT_USER_ID");
        intimacyInnerGroup = intent.getStringExtra("INTENT_INTIMACY_INNER_TYPE");
        intimacyType = intent.getStringExtra("INTENT_STR_INTIMACY_INNER_TYPE");
        // Opened with the same database name, LocalAddress, that the other address-list screens
        // use.
        addressManager = LocalAddressDbHelper.getInstance(this, "LocalAddress", null);
        initViews();
    }

    private void initViews() {
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new FinishClickListener(this));
        titleBar.setRightLeftLayoutClickListener(new AddNewAddressSaveClickListener(this));

        nameEditText = (EditText)findViewById(R.id.edit_text_name);
        phoneEditText = (EditText)findViewById(R.id.edit_text_phone);
    }

    void checkUserByMobile(AddressInfoVO info) {
        showProgress();
        RequestParams params = new RequestParams();
        // The array is built by plain concatenation, so a mobile number 123 becomes ["123"].
        String jsonArray = "[\"" + info.getMobilephone() + "\"]";
        params.put("data",jsonArray);
        ApiClient.postRaw(ApiUrls.getCheckMobileIdentityUrl(), params,
                new AddAddressCallback(this, info));

    }

}
