/*
 * Account security screen that fills one of two layouts from the cached profile. The personal
 * layout (info type 0) shows phone, real name, ID number and ID photo; the company layout shows
 * bank, contact and attorney details. In the personal branch, refreshUserInfo passes a callback to
 * LoginManager, and parseTokenResponse stores the returned token and posts it to the third-party
 * user info URL. refreshBindingView then shows bind or unbind controls based on boundMobile and
 * bindingUnionId. Network replies go to callback objects in this package that are built with this
 * activity, which is why several fields and methods are package-visible. The company branch posts
 * a separate request, and showBankNames turns bank codes into display names.
 */
package com.neusoft.snap.activities.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapColorButton;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.TipDialog;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.AllUsersVO;
import com.neusoft.snap.vo.UserInfoExt;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMAuthListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号安全
 */
public final class AccountSafetyActivity extends NmafFragmentActivity implements View.OnClickListener {

    /**
     * Request code that routes the result of AccountBindingActivity back to onActivityResult.
     */
    private static final int REQUEST_BIND = 1;

    private static final String BINDING_ACTION = "binding";

    private static final String REBINDING_ACTION = "rebinding";

    private static final String UNBINDING_ACTION = "unbinding";


    private TextView phoneNumberView;

    private TextView realNameView;

    private TextView idNumberView;

    private ImageView idImageView;

    private TextView bankView;

    private TextView accountNameView;

    private TextView bankAccountView;

    private TextView attorneyView;

    private TextView enterpriseContactView;

    private TextView fixedTelephoneView;

    private TextView contactPhoneView;

    private TextView contactEmailView;

    private ImageView contactIdImageView;

    private ImageView contactIdImageOppositeView;
    /**
     * 银行名称映射关系
     */
    private Map<String, String> bankNameMap;

    /**
     * Created lazily by getUnbindDialog and reused for every later unbind prompt.
     */
    private ConfirmDialog unbindDialog;

    /**
     * 接口令牌
     */
    private String token = null;

    private SnapColorButton bindButton;

    /**
     * Binding state is package-visible so the reply callbacks can fill it; refreshBindingView
     * reads boundMobile and bindingUnionId.
     */
    String bindingType;
    String bindingUnionId;
    String boundMobile;
    String wechatNickname;

    UMAuthListener authListener = new WechatAuthListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_safety);

        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new FinishClickListener3(this));

        UserInfoExt userInfoExt = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext();
        // Info type 0 selects the personal layout and any other value selects the company layout.
        // Only the personal branch assigns phoneNumberView and bindButton.
        if (userInfoExt.getInfo_tpye() == 0) {
            phoneNumberView = (TextView) findViewById(R.id.tv_phone_number);
            realNameView = (TextView) findViewById(R.id.tv_real_name);
            idNumberView = (TextView) findViewById(R.id.tv_id_number);
            idImageView = (ImageView) findViewById(R.id.iv_id_image);

            phoneNumberView.setText(userInfoExt.getC_shoujihao());
            realNameView.setText(userInfoExt.getC_zhenshiname());
            idNumberView.setText(userInfoExt.getC_shenfenzhenghao());

            ImageLoader.getInstance().displayImage(userInfoExt.getC_shenfenzheng_pic(), idImageView);

            findViewById(R.id.layout_user).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_phone_number).setOnClickListener(this);
            findViewById(R.id.layout_edit_user_password).setOnClickListener(this);
            findViewById(R.id.layout_real_name).setOnClickListener(this);
            findViewById(R.id.layout_id_number).setOnClickListener(this);
            findViewById(R.id.layout_id_image).setOnClickListener(this);

            // 绑定与解绑
            findViewById(R.id.btn_mobile_binding).setOnClickListener(this);
            this.bindButton = (SnapColorButton) findViewById(R.id.btn_binding);

            // 刷新绑定信息
            this.refreshUserInfo();

        } else {
            bankView = (TextView) findViewById(R.id.tv_banks);
            accountNameView = (TextView) findViewById(R.id.tv_account_name);
            bankAccountView = (TextView) findViewById(R.id.tv_banks_account);
            attorneyView = (TextView) findViewById(R.id.tv_power_of_attorney);
            enterpriseContactView = (TextView) findViewById(R.id.tv_enterprise_contact);
            fixedTelephoneView = (TextView) findViewById(R.id.tv_fixed_telephone);
            contactPhoneView = (TextView) findViewById(R.id.tv_contact_phone);
            contactEmailView = (TextView) findViewById(R.id.tv_contact_email);
            contactIdImageView = (ImageView) findViewById(R.id.iv_contact_id_image);
            contactIdImageOppositeView = (ImageView) findViewById(R.id.iv_contact_id_image_opposite);

            // The raw gs_bank value is shown first; showBankNames replaces it with a display name
            // if the code is in the fetched map.
            bankView.setText(userInfoExt.getGs_bank());
            accountNameView.setText(userInfoExt.getGs_bankname());
            bankAccountView.setText(userInfoExt.getGs_bankno());
            attorneyView.setText(userInfoExt.getGs_sqs());
            enterpriseContactView.setText(userInfoExt.getGs_lxr());
            fixedTelephoneView.setText(userInfoExt.getGs_gddh());
            contactPhoneView.setText(userInfoExt.getGs_lxrsj());
            contactEmailView.setText(userInfoExt.getGs_emal());

            ImageLoader.getInstance().displayImage(userInfoExt.getGs_lxrzjzzm(), contactIdImageView);
            ImageLoader.getInstance().displayImage(userInfoExt.getGs_lxrzjzfm(), contactIdImageOppositeView);

            findViewById(R.id.layout_company).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_banks).setOnClickListener(this);
            findViewById(R.id.layout_banks_account_name).setOnClickListener(this);
            findViewById(R.id.layout_banks_account).setOnClickListener(this);
            findViewById(R.id.layout_power_of_attorney).setOnClickListener(this);
            findViewById(R.id.layout_enterprise_contact).setOnClickListener(this);
            findViewById(R.id.layout_contact_id_image).setOnClickListener(this);
            findViewById(R.id.layout_contact_id_image_opposite).setOnClickListener(this);
            findViewById(R.id.layout_fixed_telephone).setOnClickListener(this);
            findViewById(R.id.layout_contact_phone).setOnClickListener(this);
            findViewById(R.id.layout_contact_email).setOnClickListener(this);
            findViewById(R.id.layout_edit_password).setOnClickListener(this);

            // 绑定与解绑
            findViewById(R.id.btn_mobile_binding).setOnClickListener(this);

            // 刷新账户
            this.loadBankInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // boundMobile is updated only by a RESULT_OK from the binding screen that carries a
        // "mobile" extra; a cancelled or empty result leaves the view unchanged.
        if (requestCode == REQUEST_BIND) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("mobile")) {
                    this.boundMobile = data.getStringExtra("mobile");

                    this.refreshBindingView();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mobile_binding:
                // 绑定与解绑

                // 是否是主账号
                UserInfoExt userInfoExt = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext();

                // The saved account list is read from shared preferences as JSON. If it is
                // missing, empty, or has no entry for the current user id flagged as the main
                // account, the not-bound toast below is shown.
                Application app = SnapApplication.getInstance();
                SharedPreferences sp = app.getSharedPreferences("login_allUsers",
                        Context.MODE_PRIVATE);
                String usersJson = sp.getString("allUsers", null);

                if (usersJson != null) {
                    List<AllUsersVO> usersVOLst = JsonUtils.listFromJson(usersJson, AllUsersVO.class);
                    if (usersVOLst != null && usersVOLst.size() > 0) {
                        AllUsersVO userVO;
                        for (int i = 0; i < usersVOLst.size(); i++) {
                            userVO = usersVOLst.get(i);
                            if (userInfoExt.getUserid().equals(userVO.getUserId())
                                    && userVO.isMainAccount()) {
                                // 为主账号时跳转
                                if (this.token == null || this.token.length() < 1) {
                                    // Reached for a matching main account that has no token: it
                                    // shows a data error, and the return below skips the not-bound
                                    // toast.
                                    ToastUtil.showToastResource(this, R.string.data_error);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(this, AccountBindingActivity.class);
                                    // token
                                    intent.putExtra("token", this.token);
                                    // Launched for a result so that the bound number returned
                                    // under "mobile" reaches onActivityResult.
                                    this.startActivityForResult(intent, REQUEST_BIND);
                                }

                                return;
                            }
                        }
                    }
                }

                ToastUtil.showToastResource(this, R.string.account_not_binding);

                break;
            default:
                break;
        }

    }

    /**
     * 加载登录账户信息
     */
    private void loadBankInfo() {
        this.showProgress();
        // No parameters are sent; the reply goes to a callback built with this activity.
        ApiClient.postRaw(ApiUrls.getUserCodeUrl(), null, new SafetyInfoCallback(this));
    }

    /**
     * 显示银行名称
     *
     * @param data
     */
    void showBankNames(HashMap<String, LinkedHashMap<String, String>> data) {
        // Expects the "gs_bank" entry to map the code held in the profile's gs_bank to a display
        // name. If either the entry or the code is absent, the raw code stays on screen, though
        // the map is still kept in bankNameMap.
        if (data != null && data.containsKey("gs_bank")) {
            UserInfoExt userInfoExt = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext();

            this.bankNameMap = data.get("gs_bank");
            if (this.bankNameMap != null && this.bankNameMap.containsKey(userInfoExt.getGs_bank())) {
                this.bankView.setText(this.bankNameMap.get(userInfoExt.getGs_bank()));
            }
        }
    }

    /**
     * 重新加载用户绑定信息
     */
    private void refreshUserInfo() {
        // Passes a callback built with this activity to LoginManager; the token used by later
        // requests is set only in parseTokenResponse.
        LoginManager.fillThirdPartyLoginResult(new JsBridgeCallback(this));
    }

    /**
     * 解析TokenId返回
     *
     * @param data
     */
    final void parseTokenResponse(String data) {
        // A reply that is not valid JSON or that lacks token_id shows a toast and stops before any
        // request, leaving the previous token in place.
        try {
            JSONObject json = new JSONObject(data);

            if (!json.has("token_id")) {
                ToastUtil.showToastResource(this, R.string.data_error);
                return;
            }

            this.token = json.getString("token_id");
        } catch (JSONException e) {
            ToastUtil.showToastResource(this, R.string.json_parse_error);
            return;
        }

        this.showProgress();

        RequestParams params = new RequestParams();
        params.put("token_id", this.token);
        // Progress is shown before this post, and its reply goes to a callback built with this
        // activity.
        ApiClient.postRaw(ApiUrls.getThirdUserInfoUrl(), params, new SafetyUserInfoCallback(this));
    }

    /**
     * Builds the unbind confirmation on first use and returns the same instance afterwards, so its
     * confirm listener is attached only once.
     */
    final ConfirmDialog getUnbindDialog() {
        if (this.unbindDialog == null) {
            this.unbindDialog = new ConfirmDialog(this.getActivity());
            this.unbindDialog.setMessage(R.string.confirm_unbinding);
            this.unbindDialog.setOnConfirmListener(new WechatUnbindClickListener(this));
        }

        return this.unbindDialog;
    }

    /**
     * 刷新绑定信息
     */
    final void refreshBindingView() {
        // Any RuntimeException is swallowed. For example, on the company layout phoneNumberView
        // and bindButton are never assigned, so this method stops at their first use without
        // crashing.
        try {
            UserInfoExt userInfoExt = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext();

            // A non-null dataFrom hides the WeChat binding section and leaves only the mobile
            // number to handle.
            if (userInfoExt.getDataFrom() != null) {
                this.findViewById(R.id.tv_binding_show).setVisibility(View.GONE);
                this.findViewById(R.id.layout_binding).setVisibility(View.GONE);

                // Traced: null, "" or "11100000000" shows the bind button and hides the number;
                // "13800000000" is shown as the number and the button is hidden.
                if (this.boundMobile == null || this.boundMobile.length() < 1 || this.boundMobile.startsWith("111")) {
                    this.findViewById(R.id.btn_mobile_binding).setVisibility(View.VISIBLE);
                    phoneNumberView.setVisibility(View.GONE);
                } else {
                    this.findViewById(R.id.btn_mobile_binding).setVisibility(View.GONE);
                    phoneNumberView.setText(this.boundMobile);
                    phoneNumberView.setVisibility(View.VISIBLE);
                }

            } else {
                // With no dataFrom, the number stays visible and the WeChat row is shown. An empty
                // bindingUnionId makes the button offer binding; otherwise it offers unbinding
                // with a different listener.
                phoneNumberView.setVisibility(View.VISIBLE);
                this.findViewById(R.id.btn_mobile_binding).setVisibility(View.GONE);

                this.findViewById(R.id.tv_binding_show).setVisibility(View.VISIBLE);
                this.findViewById(R.id.layout_binding).setVisibility(View.VISIBLE);
                if (this.bindingUnionId == null || this.bindingUnionId.length() < 1) {
                    bindButton.setText(R.string.binding);
                    bindButton.setOnClickListener(new WechatBindClickListener(this));
                } else {
                    bindButton.setText(R.string.unbinding);
                    bindButton.setOnClickListener(new ShowDialogClickListener(this));
                }
            }
        } catch (RuntimeException e) {
            // do nothing
        }
    }

    /**
     * 请求第三方绑定
     *
     * @param unionId
     * @param action  binding/rebinding/unbinding
     */
    void requestThirdPartyBinding(String unionId, String action) {
        // Sends the current token, the unionId and the action string; the callback also receives
        // the action and the unionId.
        this.showProgress();

        // 参数
        RequestParams requestParams = new RequestParams();
        requestParams.put("token_id", this.token);
        requestParams.put("unionId", unionId);
        requestParams.put("type", action);

        ApiClient.postRaw(ApiUrls.getBindWeixinUrl(), requestParams, new WechatBindingCallback(this, action, unionId));
    }

    /**
     * 弹出我知道了确定框
     *
     * @param message
     */
    public void showConfirmDialog(String message) {

        // Not cancelable, so the back key and touches outside do not close it; the confirm
        // listener is given the dialog itself.
        TipDialog confirmDialog = new TipDialog(this.getActivity());
        confirmDialog.setCancelable(false);
        confirmDialog.setMessage(message);
        confirmDialog.setOnConfirmListener(new DismissDialogClickListener(this, confirmDialog));
        confirmDialog.show();

    }
}
