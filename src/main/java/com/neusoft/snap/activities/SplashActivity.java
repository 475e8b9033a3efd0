/*
 * A splash screen that fades its content in over 1000 ms and then decides where the app goes.
 * SplashAnimationListener calls checkStartupRoute when the fade ends, except on Huawei devices,
 * which the application resumes instead; MSG_CONTINUE and MSG_PREPARE_THEN_CONTINUE run that
 * routing later. Routing picks the start page on a first launch, the main tab after auto-login, a
 * credential login when the intent carries userId and passWord, and otherwise the logout route.
 * Screen switches go through SplashHandler messages, and each of the three switching cases
 * finishes this activity.
 */
package com.neusoft.snap.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;

import com.neusoft.libuicustom.MessageDialog;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.utils.StatusBarHelper;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.account.StartPageActivity;
import com.neusoft.snap.huawei.HuaWeiApiCallbacks;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.vo.PersonalSettingVO;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;

/**
 * 应用开屏欢迎界面
 */
public class SplashActivity extends NmafFragmentActivity{

    /**
     * When sent to messageHandler, for example through sendMessageNow, this reruns
     * checkStartupRoute.
     */
    public static final int MSG_CONTINUE = 400;
    //静态常量
    private static final int MSG_NONE = 0;
    /**
     * Opens StartPageActivity; it is sent on a first launch.
     */
    private static final int MSG_OPEN_START_PAGE = 200;
    /**
     * Shares the value 100 with MSG_OPEN_HOME. The handler's switch uses this name, so what 100
     * sent under either name takes the logout path.
     */
    static final int MSG_OPEN_HOME_FALLBACK = 100;
    private static final int MSG_OPEN_HOME = 100;
    /**
     * Sent 100 ms after obtainUser(null) when auto-login is on; the handler then opens the main
     * tab.
     */
    private static final int MSG_AUTO_LOGIN_DONE = 300;

    //消息处理
    public SplashHandler messageHandler = new SplashHandler(SplashActivity.this);

    /**
     * Registers push with the application, then routes the same way as MSG_CONTINUE.
     */
    public static final int MSG_PREPARE_THEN_CONTINUE = 500;

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(savedInstanceState == null){
            // An empty Bundle replaces null so the title_bar flag can always be passed to the base
            // onCreate.
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putBoolean("title_bar",true);
        super.onCreate(savedInstanceState);
        StatusBarHelper.init(this);

        setContentView(R.layout.startpage);

        //华为设备初始化客户端
        if (((SnapApplication) this.getApplication()).isHuaweiDevice()) {
            ((SnapApplication) this.getApplication()).initHuaweiClient();
        }

        //开启一个渐显动画，动画结束后跳转页面
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0F,1.0F);
        alphaAnim.setDuration(1000);
        // When the fade ends, the listener either routes or hands a Huawei device to the
        // application.
        alphaAnim.setAnimationListener(new SplashAnimationListener(this));
        getWindow().getDecorView().findViewById(android.R.id.content).startAnimation(alphaAnim);

    }

    /**
     * 根据启动状态决定跳转的页面
     */
    final void checkStartupRoute() {
        // The config query starts first, with a null callback, on every route.
        UserProfileManager.getInstance().queryAllConfig(null);
        if (isFirstLaunch()) {
            // MSG_NONE serves as the delay here, so the message is queued with a 0 ms delay rather
            // than handled inline.
            messageHandler.sendEmptyMessageDelayed(MSG_OPEN_START_PAGE,MSG_NONE);
        } else {
            if (UserProfileManager.getInstance().getLastLoginInfo().isAutoLogin()) {
                UserProfileManager.getInstance().obtainUser(null);
                messageHandler.sendEmptyMessageDelayed(MSG_AUTO_LOGIN_DONE, 100);
            } else {
                Intent receiveAccountIntent = getIntent();
                String accountCode = receiveAccountIntent.getStringExtra("userId");
                String accountPwd = receiveAccountIntent.getStringExtra("passWord");
                // Both extras must be present. If either is missing, the flow falls back to the
                // logout route through MSG_OPEN_HOME_FALLBACK.
                if (accountCode != null && accountPwd != null ) {
                    //走登录流程
                    loginWithCredentials(accountCode, accountPwd);
                } else {
                    //直接跳转下一页面
                    messageHandler.sendEmptyMessageDelayed(MSG_OPEN_HOME_FALLBACK, MSG_NONE);
                }
            }
        }
    }

    public void sendMessageNow(int msgcode) {
        // Posts with no delay. Codes other than the five that SplashHandler handles are ignored.
        messageHandler.sendEmptyMessage(msgcode);
    }
    /**
     * 判断是否第一次启动
     */
    private boolean isFirstLaunch() {
        SharedPreferences sp = getSharedPreferences("neusoft-start", MODE_PRIVATE);
        // A missing key counts as a first launch; this class only reads the flag.
        return sp.getBoolean("start", true);
    }

    /**
     * 检测版本是否改变更新，改变更新版本信息
     */
    public boolean checkVersionChanged() {
        // Compares the installed versionCode and versionName with the stored ones, which default
        // to -888 and "". When either differs, it saves the new pair. On a fresh install the
        // stored -888 differs, so it saves and returns true, and the next call returns false.
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, packageInfo stays null, nothing is written and the method
            // returns false.
            e.printStackTrace();
        }

        SharedPreferences sp = getSharedPreferences("neusoft-start", MODE_PRIVATE);
        boolean versionChanged = false;
        // 版本检查
        if (packageInfo != null) {
            if (packageInfo.versionCode != sp.getInt("version", -888) || !packageInfo.versionName.equals(sp.getString("versionName", ""))) {
                // 保存最新的版本号
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("version", packageInfo.versionCode);
                editor.putString("versionName", packageInfo.versionName);
                // commit writes synchronously before the method returns its result.
                editor.commit();
                versionChanged = true;
            }else{
                versionChanged = false;
            }
        }
        return versionChanged;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 使用账号密码登录
     */
    public void loginWithCredentials(String userName, String passWord) {
        //显示进度
        showProgress();
        // Progress is shown before the login call, and SplashInitCallback receives the login
        // result.
        LoginManager.getInstance().login(userName, passWord, new SplashInitCallback(SplashActivity.this));
    }


    /**
     * 获取用户配置项
     */
    final void fetchPersonalSettings(){
        // Without a network connection nothing is requested and the callback never runs.
        if (NetworkUtils.isNetworkAvailable()) {
            ImHelper.getHttpClient().requestWithParams(ApiUrls.getUsermsgObtainUrl(), null, new NewMsgSettingCallback(SplashActivity.this));
        }
    }

    public void showErrorDialog(String errMsg){
        final MessageDialog errDialog = new MessageDialog(getActivity());
        // The dialog is not cancelable, so back or an outside touch leaves it open. The confirm
        // listener receives the dialog itself.
        errDialog.setCancelable(false);
        errDialog.setMessage(errMsg);
        errDialog.setOnConfirmListener(new SplashDialogClickListener(SplashActivity.this,errDialog));
        errDialog.show();
    }

    //重写OnActivityResult回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 回调 */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // The Huawei callbacks are optional and get the result only when the application has set
        // them.
        HuaWeiApiCallbacks callback = ((SnapApplication) getApplication()).huaweiCallbacks;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Drives every screen switch of the splash screen. It is an inner class, so getIntent and
     * getApplication below belong to the enclosing SplashActivity.
     */
    class SplashHandler extends Handler {

        /**
         *
         * 产生弱引用对象
         */
        WeakReference<Activity> activityRef;

        public SplashHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the referenced activity has already been collected, the message is dropped.
            Activity activity = activityRef.get();

            if (activity != null) {
                switch (msg.what) {
                    //未自动登录
                    case MSG_OPEN_HOME_FALLBACK:
                        // The intent extras go along to the logout route before this screen
                        // closes.
                        ContactHelper.logout(activity, getIntent().getExtras());
                        activity.finish();
                        break;
                    //从启动页进入新手引导页
                    case MSG_OPEN_START_PAGE:
                        Intent intent = new Intent(activity, StartPageActivity.class);
                        Bundle extras = getIntent().getExtras();
                        // Extras are copied to the start page intent only when present.
                        if (extras != null){
                            intent.putExtras(extras);
                        }
                        activity.startActivity(intent);
                        activity.finish();
                        break;
                    //已经自动登录 跳过登录页直接跳转main页面
                    case MSG_AUTO_LOGIN_DONE:
                        // The no-disturb flag and the user id for the push alias come from the
                        // cached profile before the main tab opens.
                        PersonalSettingVO setVO = UserProfileManager.getInstance().getPersonalSetting();
                        ((SnapApplication) getApplication())
                                .setNoDisturbMode(setVO.isAcceptNotDisturbMode());
                        ((SnapApplication) getApplication())
                                .setPushAlias(UserProfileManager.getInstance().getPersonalInfo()
                                        .getUserinfoext().getUserid());
                        ContactHelper.openMainTab(activity, getIntent().getExtras());
                        activity.finish();
                        break;
                    case MSG_CONTINUE:
                        checkStartupRoute();
                        break;
                    // Push registration happens before routing in this case only.
                    case MSG_PREPARE_THEN_CONTINUE:
                        ((SnapApplication) getApplication()).registerPush();
                        checkStartupRoute();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
