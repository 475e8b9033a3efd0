/*
 * Base activity that sets the status bar colour, registers for UI events, owns a loading dialog
 * and forwards lifecycle calls to a ForegroundMonitor. It reacts to two UI events. An offline
 * message clears the session and stored messages and shows a logout prompt. A conference message
 * shows an accept/ignore dialog wired to ConferenceAcceptListener and ConferenceDeclineListener.
 * The dialog fields are package-visible so those listener classes can dismiss them. Prompts appear
 * only in the activity on top of ActivityStack, and getResources resets the configuration to its
 * defaults on every call.
 */
package com.neusoft.nmaf.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.LoadingDialog;
import com.neusoft.libuicustom.PromptDialog;
import com.neusoft.snap.utils.StatusBarHelper;
import com.neusoft.nmaf.common.ActivityStack;
import com.neusoft.nmaf.common.ForegroundMonitor;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventDispatcher;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NmafFragmentActivity extends FragmentActivity {
    public LoadingDialog progressDialog = null;
    /**
     * Shared by showDismissableDialog and showBlockingDialog; each call replaces its message,
     * cancel flags and confirm listener.
     */
    PromptDialog dialog = null;

    PromptDialog offlineDialog = null;

    ConfirmDialog conferenceDialog = null;

    protected UIEventDispatcher eventDispatcher = null;
    /**
     * Kept across calls so that getResources does not allocate a new Configuration each time.
     */
    Configuration configuration;

    private ForegroundMonitor lifecycleHelper = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore, the colour is set only when the saved "title_bar" flag is false or missing;
        // a fresh start always sets it.
        if (savedInstanceState != null) {
            boolean hasTitle = savedInstanceState.getBoolean("title_bar",false);
            if (!hasTitle) {
                StatusBarHelper.setStatusBarColor(this, R.color.main_color);
            }
        } else {
            StatusBarHelper.setStatusBarColor(this, R.color.main_color);
        }

        if (UIEventManager.getInstance().canHandleUIEvent(this.getClass())) {
            eventDispatcher = new UIEventDispatcher(this);
            UIEventManager.getInstance().register(eventDispatcher.getEventTypes(), eventDispatcher);
        }

        // getActivity() returns this, so the dialog is bound to this activity.
        progressDialog = new LoadingDialog(getActivity());

        // The monitor is created here and nulled in onDestroy; onStop, onResume and
        // onActivityResult use it without a null check, so they rely on running between those two
        // points.
        if (lifecycleHelper == null) {
            lifecycleHelper = new ForegroundMonitor(this);
        }
        lifecycleHelper.onCreate(savedInstanceState);
        SnapApplication app = (SnapApplication) this.getApplication();
        if (app.pushAgent != null) {
            app.pushAgent.onAppStart();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public Activity getActivity() {
        return this;
    }

    public final void exit2() {
        this.finish();
    }

    @Override
    public void finish() {
        // finish can be called after onDestroy has cleared the monitor, hence the check.
        if (lifecycleHelper != null) {
            lifecycleHelper.onReady();
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the final exit2, which calls finish, so an override of finish also
        // changes what the back key does.
        this.exit2();
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (eventDispatcher != null) {
            UIEventManager.getInstance().unregister(eventDispatcher);
            eventDispatcher = null;
        }
        // Teardown order is dialog, event dispatcher, then monitor, all before the framework's
        // onDestroy.
        lifecycleHelper.onDestroy();
        lifecycleHelper = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        lifecycleHelper.onBackground();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHelper.onForeground();
        SystemUtil.cancelNotifications();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Launches made through this overload are reported to the monitor before they start.
        if (lifecycleHelper != null) {
            lifecycleHelper.onIntentReceived(intent, requestCode, options);
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        lifecycleHelper.onReturnedFromActivity(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showProgress() {
        // Skips show when the dialog is already visible, unlike showBlockingProgress, which always
        // calls show.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showBlockingProgress() {
        if (progressDialog != null) {
            // These flags stay on the shared dialog, so later showProgress calls also show a
            // non-cancelable dialog.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void showDismissableDialog(final String msg) {
        // Only the top activity shows the prompt; any other activity finishes at once instead.
        if (ActivityStack.getInstance().top() != getActivity()) {
            finish();
            return;
        }
        if (dialog == null) {
            dialog = new PromptDialog(getActivity());

        }
        dialog.setMessage(msg);
        // Back and outside touches close the dialog, while the confirm button finishes the
        // activity through FinishOnClickListener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnConfirmListener(new FinishOnClickListener(this));
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    public void showBlockingDialog(final String msg) {
        if (ActivityStack.getInstance().top() != getActivity()) {
            finish();
            return;
        }
        if (dialog == null) {
            dialog = new PromptDialog(getActivity());
        }
        dialog.setMessage(msg);
        // Neither back nor an outside touch closes it; the only way out is confirm, which
        // dismisses the dialog and finishes the activity.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnConfirmListener(new DismissAndFinishListener(this));
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    public boolean isSessionValid() {
        return getSupportFragmentManager().isDestroyed();
    }

    @UIEventHandler(UIEventType.OfflineMsg)
    public void handleOfflineMsg(UIEvent event) {

        // Acts only when this activity is on top of ActivityStack and the IM login is active;
        // otherwise the event is ignored.
        if (ActivityStack.getInstance().top() == getActivity() && ImHelper.isImLogined()) {

            LoginManager.getInstance().clearSession();
            (new Thread(new DatabaseReleaseTask(this))).start();

            if (offlineDialog == null) {
                offlineDialog = new PromptDialog(getActivity());
            }

            offlineDialog.setCancelable(false);
            offlineDialog.setCanceledOnTouchOutside(false);

            // The trailing space in the pattern becomes part of the text inserted into the
            // offline_msg resource.
            String date = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss ")
                    .format(new Date(System.currentTimeMillis()));
            // offline_msg needs a format slot for the time string, or String.format throws.
            String msg = String.format(getResources().getString(R.string.offline_msg), date);
            offlineDialog.setMessage(msg);
            offlineDialog.setOnConfirmListener(new LogoutOnClickListener(this));
            if (!offlineDialog.isShowing()) {
                offlineDialog.show();
            }
        }

    }

    @UIEventHandler(UIEventType.ConferenceMsg)
    public void handleConferenceMsg(UIEvent event) {
        Log.e("wm_init", "event Confrence");
        String callerId = event.getString("conferenceId");
        // Drops the last six characters of the id to get the displayed name; for example,
        // "ab123456" (length 8) gives "ab", a 6-character id gives "", and null or shorter ids are
        // used unchanged.
        String callingName = (callerId != null && callerId.length() >= 6)
                ? callerId.substring(0, callerId.length() - 6) : callerId;

        Log.e("wm_init", callingName + "---" + callerId);
        // When the dialog is shown, callingType is dereferenced, so the event must carry
        // conferenceType in that case.
        String callingType = event.getString("conferenceType");

        if (ActivityStack.getInstance().top() == getActivity() && callerId != null
                && !callerId.equals("")) {

            // The dialog and its button texts are created once; later events reuse it and only
            // replace the message and listeners.
            if (conferenceDialog == null) {
                conferenceDialog = new ConfirmDialog(getActivity());
                conferenceDialog.setConfirmText(getString(R.string.confrence_accept));
                conferenceDialog.setCancelText(getString(R.string.confrence_ignore));
            }
            conferenceDialog.setCancelable(true);
            conferenceDialog.setCanceledOnTouchOutside(true);
            // For a type other than voice or video, the message from the previous event stays in
            // place.
            if (callingType.equals("voice")) {
                conferenceDialog.setMessage(callingName + "邀请您加入电话会议");
            } else if (callingType.equals("video")) {
                conferenceDialog.setMessage(callingName + "邀请您加入视频会议");

            }
            // New listeners are attached on each event, so an accept uses the type and full id of
            // the latest event.
            conferenceDialog.setOnConfirmListener(new ConferenceAcceptListener(this, callingType, callerId));
            conferenceDialog.setCancelListener(new ConferenceDeclineListener(this));
            if (!conferenceDialog.isShowing()) {
                conferenceDialog.show();
            }

        }

    }

    @Override
    public Resources getResources() {
        // Every call resets the shared Configuration to its defaults, such as a font scale of 1,
        // and applies it to the resources before returning them.
        Resources res = super.getResources();
        if (configuration == null) {
            configuration = new Configuration();
        }
        configuration.setToDefaults();
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }
}
