/*
 * Runs the login screen. onCreate clears any existing session, builds the views and starts an
 * update check. The username and password fields are prefilled from UserProfileManager, and the
 * register and change-password links follow profile flags that are applied again on a
 * GetConfigInfoSuccess event. A login tap disables the button and checks network and non-empty
 * input, re-enabling it on failure. It then stores the typed values, shows blocking progress and
 * calls LoginManager.login with a LoginCallback. Activity results are forwarded to UMShareAPI.
 */
package com.neusoft.snap.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.AppUpdater;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.NewMsgSettingCallback;
import com.neusoft.snap.activities.register.H5RegisterActivity;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;

public class LoginActivity extends NmafFragmentActivity{

    EditText usernameEdit;
    EditText passwordEdit;

    TextView changePwdView;
    private SnapTitleBar titleBar;

    com.google.gson.Gson gson = new com.google.gson.Gson();

    /**
     * 第三方登录回调
     */
    UMAuthListener authListener = new WeixinAuthListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the session first means this screen always starts from a logged-out state.
        LoginManager.getInstance().clearSession();
        setContentView(R.layout.activity_new_login);
        initViews();

        AppUpdater client = new AppUpdater(getActivity());
        client.checkUpdate();
    }

    /**
     * initialize views
     */
    public void initViews() {
        titleBar = (SnapTitleBar) findViewById(R.id.title_bar); 
        // The register action is wired only when registration is allowed; otherwise the title
        // bar's right text is emptied.
        if(UserProfileManager.getInstance().isRegisterable())
        {                
            titleBar.setRightLayoutClickListener(new LoginRegisterClickListener(this));
        }
        else{
            titleBar.setRightLayoutText("");
        }

        usernameEdit = (EditText) findViewById(R.id.loginusername);
        passwordEdit = (EditText) findViewById(R.id.loginpassword);
        final ImageView clearUsername = (ImageView) findViewById(R.id.iv_clear_loginusername);
        final ImageView clearPassword = (ImageView) findViewById(R.id.iv_clear_loginpassword);

        UserProfileManager manager2 = UserProfileManager.getInstance();
        // Only non-empty stored values are filled in, and each filled field shows its clear icon.
        if (manager2.getShowUserName() != null && manager2.getShowUserName().length() > 0) {
            usernameEdit.setText(manager2.getShowUserName());
            clearUsername.setVisibility(View.VISIBLE);
        }
        if (manager2.getShowLastPassword() != null && manager2.getShowLastPassword().length() > 0) {
            passwordEdit.setText(manager2.getShowLastPassword());
            clearPassword.setVisibility(View.VISIBLE);
        }
        changePwdView = (TextView) findViewById(R.id.change_pwd);
        changePwdView.setOnClickListener(new LoginForgetPasswordClickListener(this));
        // The change-password link keeps its place in the layout when hidden (INVISIBLE, not
        // GONE).
        if(UserProfileManager.getInstance().isNeedChangePassword())
        {
            changePwdView.setVisibility(View.VISIBLE);
        }
        else{
            changePwdView.setVisibility(View.INVISIBLE);
        }
        TextView versionView = (TextView) findViewById(R.id.tv_login_version);
        // Appends "V", the app's version name and a fixed build line to the text from the layout.
        versionView.setText(versionView.getText() + "V" + SystemUtil.getVersionName(getActivity()) + " build 20170811\nCopyright © 2017 company.example");
        usernameEdit.addTextChangedListener(new LoginUsernameTextWatcher(this, clearUsername));
        usernameEdit.setOnFocusChangeListener(new LoginUsernameFocusListener(this));
        passwordEdit.addTextChangedListener(new LoginPasswordTextWatcher(this, clearPassword));
        passwordEdit.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
        // clear the username text
        clearUsername.setOnClickListener(new LoginClearUsernameListener(this));
        // clear the password text
        clearPassword.setOnClickListener(new LoginClearPasswordListener(this));

        findViewById(R.id.btn_weixin_login).setOnClickListener(new WeixinLoginClickListener(this));
    }

    String getUsername() {
        return usernameEdit.getText().toString();
    }

    String getPassword() {
        return passwordEdit.getText().toString();
    }

    public void login(View view) {
        // Disabled to block repeated taps; on the paths shown here it is re-enabled only when
        // doLogin rejects early.
        findViewById(R.id.loginBtn).setEnabled(false);
        String username = getUsername();
        String password = getPassword();

        doLogin(username, password);
    }

    public void register(View view) {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, H5RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * do real login logic
     *
     * @param username java.lang.String, the username that will log in
     * @param password java.lang.String, the password that will log in
     */
    public void doLogin(final String username, final String password) {

        if (NetworkUtils.isNetworkAvailable() == false) {
            showNoNetDialog(getResources().getString(R.string.loginnonet));
            findViewById(R.id.loginBtn).setEnabled(true);

            return;
        }

        // Only truly empty strings are rejected; whitespace-only input passes.
        if (username.equals("") || password.equals("")) {
            ToastUtil.showToast(getActivity(), "请输入用户名或密码");
            findViewById(R.id.loginBtn).setEnabled(true);
            return;
        }
        UserProfileManager tempManager = UserProfileManager.getInstance();
        // Saved before the request, so the values prefill the form next time even if the login
        // fails.
        tempManager.setShowUserName(username);
        tempManager.setShowLastPassword(password);

        showBlockingProgress();
        LoginManager.getInstance().login(username, password, createLoginListener());
    }

    /**
     * 登录后的回调
     *
     * @return com.neusoft.nmaf.im.ImSendCallback
     */
    final ImSendCallback createLoginListener() {
        return new LoginCallback(this);
    }

    /**
     * With network, requests the user's message settings and passes the reply to
     * NewMsgSettingCallback; without network it does nothing.
     */
    final void checkAutoLogin() {

        if (NetworkUtils.isNetworkAvailable()) {
            ImHelper.getHttpClient().requestWithParams(ApiUrls.getUsermsgObtainUrl(), null, new NewMsgSettingCallback(this));
        }

    }

    public void showNoNetDialog(String msg) {
        final SnapConfirmDialog dialog = new SnapConfirmDialog(
                getActivity());
        // Not cancelable, so only the confirm listener closes it.
        dialog.setCancelable(false);
        dialog.setMessage(msg);
        dialog.setOnConfirmListener(new LoginDialogDismissListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理获取系统配置信息事件
     *
     * @param event com.neusoft.nmaf.im.ui.event.UIEvent, the event of GetConfigInfoSuccess
     */
    @UIEventHandler(UIEventType.GetConfigInfoSuccess)
    public void eventOnGetConfigInfoSuccess(UIEvent event) {
        // Config can change these flags after the screen is built, so both links are re-applied,
        // and the register label text is set here as well.
        if(UserProfileManager.getInstance().isRegisterable())
        {
            titleBar.setRightLayoutText(getResources().getString(R.string.registbtn));  
            titleBar.setRightLayoutClickListener(new LoginRegisterClickListener(this)); 
        }
        else{
            titleBar.setRightLayoutText("");
        }

        if(UserProfileManager.getInstance().isNeedChangePassword())
        {
            changePwdView.setVisibility(View.VISIBLE);
        }
        else{
            changePwdView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded so UMShareAPI can finish its third-party login flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
