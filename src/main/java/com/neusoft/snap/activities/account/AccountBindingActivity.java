/*
 * Screen where the user enters a mobile number, requests a verification code, and submits the
 * number with the code to bind it to the account named by the token from the launching intent.
 * Both buttons route through onClick. Each action checks the inputs, hides the keyboard, shows
 * progress and posts to the server, and the reply goes to a callback object built with this
 * activity. The token is read once in onCreate and is sent as token_id with both requests.
 */
package com.neusoft.snap.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.neusoft.libuicustom.SnapColorButton;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.utils.ToastUtil;

/**
 * 账号绑定页面
 */
public class AccountBindingActivity extends NmafFragmentActivity implements View.OnClickListener {
    /**
     * 接口令牌
     */
    private String token = null;

    SnapColorButton validateButton;

    /**
     * The handler and countdown task are package-visible and are built with this activity, so code
     * in the package can reach the activity through them.
     */
    Handler handler = new AccountBindingHandler(this);

    int countdown = 1;

    /**
     * 此页面是否已销毁
     */
    boolean destroyed = false;

    Runnable countdownTask = new CountdownRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_binding);
        SnapTitleBar titleBar = (SnapTitleBar) this.findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new AccountBindingFinishListener(this));

        // 验证码按钮
        this.validateButton = (SnapColorButton) this.findViewById(R.id.btn_get_validate);
        this.validateButton.setOnClickListener(this);
        // 绑定按钮
        this.findViewById(R.id.btn_mobile_binding).setOnClickListener(this);

        Intent intent = this.getIntent();
        // Without this extra the token stays null, and requestValidateCode then shows a data error
        // instead of sending.
        if (intent.hasExtra("token")) {
            this.token = intent.getStringExtra("token");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_validate:
                // 验证码
                requestValidateCode();
                break;
            case R.id.btn_mobile_binding:
                // 绑定
                submitBinding();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Becomes true once the screen is destroyed, so package code that still holds this
        // activity can tell that the screen is gone.
        this.destroyed = true;
    }

    /**
     * 请求验证码
     */
    private void requestValidateCode() {
        if (this.token == null || this.token.length() == 0) {
            ToastUtil.showToastResource(this, R.string.data_error);
            return;
        } else {
            EditText mobileInput = (EditText) this.findViewById(R.id.edit_mobile);
            String mobile = mobileInput.getText().toString();
            // Only the length is checked: any text of 11 or more characters passes. For example,
            // "1381234567" (10 characters) is rejected and "13812345678" is sent.
            if (mobile == null || mobile.length() < 11) {
                ToastUtil.showToast(this, this.getString(R.string.string_right_rule)
                        + this.getString(R.string.mobile_phone_num));
            } else {
                SystemUtil.hideKeyboard(this, mobileInput);
                showProgress();

                // 异步请求验证码
                RequestParams params = new RequestParams();
                params.put("token_id", this.token);
                params.put("mobile", mobile);
                ApiClient.postRaw(ApiUrls.getSendBindingPhoneCodeUrl(), params, new AccountBindingCallback(this));
            }
        }
    }

    /**
     * 提交绑定手机号
     */
    private void submitBinding() {
        EditText mobileInput = (EditText) this.findViewById(R.id.edit_mobile);
        String mobile = mobileInput.getText().toString();
        if (mobile == null || mobile.length() < 11) {
            ToastUtil.showToast(this, this.getString(R.string.string_right_rule)
                    + this.getString(R.string.mobile_phone_num));
        } else {
            EditText validateInput = (EditText) this.findViewById(R.id.edit_validate);
            String validateCode = validateInput.getText().toString();
            // Codes shorter than 4 characters are rejected before any request; longer ones are
            // sent unchanged.
            if (validateCode == null || validateCode.length() < 4) {
                ToastUtil.showToast(this, this.getString(R.string.string_right_rule)
                        + this.getString(R.string.validate));
            } else {
                SystemUtil.hideKeyboard(this, validateInput);
                showProgress();

                // 异步请求绑定手机号
                RequestParams params = new RequestParams();
                params.put("token_id", this.token);
                params.put("mobile", mobile);
                params.put("checkCode", validateCode);
                // The callback is given the submitted mobile as well as the activity.
                ApiClient.postRaw(ApiUrls.getSetMobileUrl(), params, new AccountBindingCallback2(this, mobile));
            }
        }
    }
}
