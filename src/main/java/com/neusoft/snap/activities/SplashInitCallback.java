/*
 * Log-in callback for the splash screen: success goes through enterMainTab into the main tabs and
 * closes the splash, while failure posts SplashErrorRunnable to the UI thread to show the message.
 */
package com.neusoft.snap.activities;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.nmaf.im.TalkGroupManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;

public class SplashInitCallback implements ImSendCallback {
    final SplashActivity activity;

    SplashInitCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        enterMainTab(activity);
    }

    /**
     * The success path of every log-in: this splash and the login screen's LoginCallback.
     */
    public static void enterMainTab(NmafFragmentActivity activity) {
        // Talk groups are loaded with a no-op callback, so their outcome never affects the steps
        // below.
        TalkGroupManager.getInstance().loadTalkGroups(new SplashEmptyCallback(null));
        SnapApplication app = (SnapApplication) activity.getApplication();
        // The push alias is the logged-in user's id, read from the profile that the log-in has
        // filled.
        app.setPushAlias(UserProfileManager.getInstance().getPersonalInfo().getUserinfoext().getUserid());
        // usermsg/obtain: the new-message settings (SplashActivity.fetchPersonalSettings).
        LoginManager.getInstance().fetchNewMsgSettings(activity);
        SnapDBManager.getInstance(SnapApplication.getInstance()).releaseInstance();
        ContactHelper.openMainTab(activity.getActivity());
        // The caller's activity is finished last, after the main tab has been opened.
        activity.finish();
    }

    @Override
    public void onFailure(int code, String message) {
        this.activity.runOnUiThread(new SplashErrorRunnable(this, message));
    }
}
