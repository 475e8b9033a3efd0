/*
 * Decides, for one activity, when the app counts as entering or leaving the foreground, and reacts
 * by continuing the server session, checking for updates and starting or stopping the IM
 * connection. An activity creates one with itself and forwards its lifecycle to it. onCreate and
 * onDestroy register it in ActivityStack, and onForeground and onBackground act only while this
 * activity is the stack top. The foreground flag is cleared only in onBackground, so only a
 * background transition arms the next foreground run. Splash and login screens, and any screen
 * after a non-OK intent result, are excluded from these transitions.
 */
package com.neusoft.nmaf.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.neusoft.nmaf.cache.AppUpdater;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.SplashActivity;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.db.dao.GroupDao;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.vo.LastLoginInfo;

/**
 * 控制应用运行在后台的策略，供Activity使用
 *
 */
public class ForegroundMonitor {

    Activity activity;

    // 具体页面影响应用进入后台的标记
    boolean cancelled = false;

    // 标记是否nmaf认为应用在前台
    private boolean foreground = true;

    public Activity getActivity() {
        return activity;
    }

    public ForegroundMonitor(Activity activity) {
        this.activity = activity;
    }

    public void onIntentReceived(Intent intent, int resultCode, Bundle extras) {
        // Any non-OK result marks the screen as excluded until onReturnedFromActivity clears the
        // mark.
        if (resultCode != Activity.RESULT_OK) {
            cancelled = true;
        }
    }

    public void onReturnedFromActivity(int requestCode, int resultCode, Intent data) {
        cancelled = false;
    }

    public void onReady() {

    }

    // 当进入不希望在后台重新申请会话的页面时，设置为true
    private boolean shouldExclude() {
        if (getActivity().getClass().equals(SplashActivity.class)
                || getActivity().getClass().equals(LoginActivity.class)
                || cancelled) {
            Log.d("snap_im", "ExcludeActivity:" + getActivity().getClass());
            return true;
        } else {
            return false;
        }
    }

    public void onDestroy() {
        ActivityStack.getInstance().remove(getActivity());
    }

    public void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().push(getActivity());
    }

    public void onForeground() {

        // Only the monitor of the top activity reacts; foreground starts true, so nothing below
        // runs until onBackground has cleared it.
        if (ActivityStack.getInstance().top() != getActivity()) {
            return;
        }

        if (foreground) {
            return;
        } else if (shouldExclude()) {
            return;
        }

        foreground = true;
        Log.d("snap_im", "onforground:" + getClass().getSimpleName());

        if (!UserProfileManager.getInstance().isUpdateLoading()) {
            new AppUpdater(getActivity()).checkUpdate();
        }

        syncSession();
        // Reconnects only when the socket is down, no connect is already running and a login
        // exists.
        if (!ImHelper.checkConnected(false)) {
            if (!ImHelper.isImConnecting() && ImHelper.isImLogined()) {

                ImHelper.setCanReConnect(true);
                ImHelper.connectIm(true);

            }
        }
    }

    public void onBackground() {

        if (ActivityStack.getInstance().top() != getActivity()) {
            return;
        }

        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // Stays in the foreground while the app is visible or the screen is excluded, except when
        // the screen is off, which always falls through to background.
        if (SystemUtil.isAppInForeground(getActivity()) || shouldExclude()) {
            if (pm.isScreenOn()) { // 当全部activity退出关闭屏幕时也需要stop
                return;
            }
        }

        foreground = false;
        Log.d("snap_im", "onbackground");

        if (ImHelper.checkConnected(false)) {

            ImHelper.shutdownIm();
        }

    }

    // 调用续会接口 session/continue
    public void syncSession() {

        ImHelper.getHttpClient().request(ApiUrls.getImApiUrl() + "session/continue", new SessionContinueCallback(this));

    }

    /**
     * Order matters: the prefs flags, stored session, groups and contacts are cleared and the
     * database instance released before restartApp with true finishes every activity without
     * exiting. Splash is then opened with the last login name and password.
     */
    private void resetAppState() {
        SharedPreferences.Editor edit = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        edit.putBoolean("group", true);
        edit.putBoolean("first", true);
        edit.putBoolean("dept", true);
        edit.commit();
        LoginManager.getInstance().clearSession();
        (new GroupDao(getActivity())).clearGroups();
        (new ContactDao(getActivity())).clearContacts();
        SnapDBManager.getInstance(SnapApplication.getInstance()).releaseInstance();
        // 重启应用
        ActivityStack.getInstance().restartApp(getActivity(), true);
        LastLoginInfo lastLoginInfo = UserProfileManager.getInstance().getLastLoginInfo();
        Bundle bundle = new Bundle();
        bundle.putString("userId", lastLoginInfo.getUsername());
        bundle.putString("passWord", lastLoginInfo.getPassword());
        ContactHelper.openSplash(getActivity(), bundle);
    }


}
