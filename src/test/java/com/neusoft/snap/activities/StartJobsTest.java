/*
 * Robolectric tests that drive the app from its first launch: the guide pages, the login screen,
 * the main tab screen and its five tabs, the back-press exit prompt, the chat channel's reaction
 * to screen-off and connectivity broadcasts, and logging out from settings. The helpers chain:
 * microApps calls login, which calls firstLaunchToLogin, which starts with launch(), so each
 * helper-built test begins at a fresh first launch. The other test classes reuse login in the same
 * way. Outcomes are checked on screen and in the server reached through server(), whose sessions,
 * chat presence and data show what the app sent.
 */
package com.neusoft.snap.activities;

import static com.neusoft.snap.AppDriver.launch;
import static com.neusoft.snap.AppDriver.next;
import static com.neusoft.snap.AppDriver.openFromMeTab;
import static com.neusoft.snap.AppDriver.server;
import static com.neusoft.snap.AppDriver.typeLogin;
import static com.neusoft.snap.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapService;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.account.StartPageActivity;
import com.neusoft.snap.activities.set.SettingActivity;
import com.neusoft.snap.fragments.BridgeWebFragment;
import com.neusoft.snap.fragments.ContactsFragment;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.fragments.MoreFragment;
import com.neusoft.snap.fragments.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /** First launch: the guide's last page and its start button lead to the login screen. */
    static LoginActivity firstLaunchToLogin() throws Exception {
        launch();
        StartPageActivity guide = (StartPageActivity) next();
        ((ViewPager) guide.findViewById(R.id.startpageviewpager)).setCurrentItem(2);
        waitUntil("the guide's last page", () -> guide.findViewById(R.id.startpageitembegin) != null);
        guide.findViewById(R.id.startpageitembegin).performClick();
        return next(LoginActivity.class);
    }

    /** From the first launch, logs in on the login screen and reaches the main screen. */
    public static MainTabActivity login(String user, String password) throws Exception {
        // typeLogin fills in and submits the screen the guide reached; next must then find
        // MainTabActivity as the screen started after it.
        typeLogin(firstLaunchToLogin(), user, password);
        return next(MainTabActivity.class);
    }

    /** Logs in and opens the micro-app grid by a long press on the work tab; returns the grid's screen. */
    public static View microApps(String user) throws Exception {
        // All seeded users share the password 123456; the long press on the work button is what
        // must start CommonFragmentActivity, whose decor view is returned.
        login(user, "123456").findViewById(R.id.btn_work).performLongClick();
        return next(CommonFragmentActivity.class).getWindow().getDecorView();
    }

    @Test
    public void loginWithSeededUserReachesMainScreenWithChatConnected() throws Exception {
        MainTabActivity main = login("zhangsan", "123456");
        // Both sides must agree: ImHelper reports the app's own connection and the server lists
        // user 10001 as online.
        waitUntil("chat channel", () -> ImHelper.isImConnected() && server().chat.isOnline("10001"));
        assertTrue(main.findViewById(R.id.btn_conversation).isShown());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        LoginActivity screen = firstLaunchToLogin();
        typeLogin(screen, "lisi", "wrong");
        // The toast must carry the server's refusal text; an enabled login button and no started
        // activity show the screen stayed in place.
        waitUntil("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.findViewById(R.id.loginBtn).isEnabled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyUserNameIsCaughtByTheScreen() throws Exception {
        LoginActivity screen = firstLaunchToLogin();
        // The session count is taken before typing, so the later equality proves the empty name
        // never reached the server.
        int sessions = server().data.sessions.size();
        typeLogin(screen, "", "123456");
        assertEquals("请输入用户名或密码", ShadowToast.getTextOfLatestToast());
        assertEquals(sessions, server().data.sessions.size());
    }

    @Test
    public void theNextStartLogsInByItself() throws Exception {
        // Finishing the main screen and calling launch again starts the app anew; next must return
        // MainTabActivity with no guide or login screen in between, and user 10003 coming online
        // shows it signed in.
        login("wangwu", "123456").finish();
        launch();
        MainTabActivity main = next(MainTabActivity.class);
        waitUntil("chat channel", () -> server().chat.isOnline("10003"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void eachMainTabOpens() throws Exception {
        MainTabActivity main = login("zhangsan", "123456");
        // The two arrays pair by index: the button at position i must show the fragment class at
        // position i.
        int[] buttons = {R.id.btn_community, R.id.btn_conversation, R.id.btn_address_list, R.id.btn_work, R.id.btn_setting};
        Class<?>[] tabs = {WebViewFragment.class, ImFragment.class, ContactsFragment.class, BridgeWebFragment.class, MoreFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            waitUntil("tab " + i, () -> true);
            // If several fragments report visible, the last one in the manager's list wins; a null
            // result fails the isInstance check.
            Fragment shown = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    shown = f;
                }
            }
            assertTrue(tabs[i].getSimpleName(), tabs[i].isInstance(shown));
        }
    }

    /**
     * Back on the main screen asks to press again, and each press after the 2 s window has passed asks
     * again rather than exiting. The window runs on a java.util.Timer (wall clock), so the test waits in real time.
     */
    @Test
    public void backAfterTheExitWindowHasPassedAsksAgainInsteadOfExiting() throws Exception {
        MainTabActivity main = login("zhangsan", "123456");
        for (int press = 1; press <= 3; press++) {
            if (press > 1) {
                // From the second press on, 2.5 s of wall time pass first, past the 2 s window, so
                // each press starts a new window.
                long end = System.currentTimeMillis() + 2500;
                waitUntil("the exit window over", () -> System.currentTimeMillis() > end);
            }
            // Resetting the toasts makes sure the asserted text comes from this press and not from
            // an earlier one.
            ShadowToast.reset();
            main.onBackPressed();
            assertEquals("press " + press, main.getString(R.string.press_again_and_exit), ShadowToast.getTextOfLatestToast());
            assertFalse("press " + press, main.isFinishing());
        }
    }

    @Test
    public void screenOffDropsTheChatChannelAndANetworkChangeReconnectsIt() throws Exception {
        login("lisi", "123456");
        waitUntil("chat channel", () -> server().chat.isOnline("10002"));
        Application app = RuntimeEnvironment.getApplication();
        // Screen-off must close the channel; the connectivity broadcast then has to start
        // SnapService with the extra CMD set to RESET.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitUntil("the channel closed", () -> !server().chat.isOnline("10002"));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("SnapReceiver starting SnapService", () -> shadowOf(app).peekNextStartedService() != null);
        Intent reset = shadowOf(app).getNextStartedService();
        assertEquals("RESET", reset.getStringExtra("CMD"));
        // Robolectric records a started service without running it, so the test builds SnapService
        // with the captured intent and delivers the start command itself.
        Robolectric.buildService(SnapService.class, reset).create().startCommand(0, 1);
        waitUntil("the channel back", () -> server().chat.isOnline("10002"));
    }

    @Test
    public void loggingOutFromSettingsReturnsToLoginAndDropsTheSession() throws Exception {
        MainTabActivity main = login("zhaoliu", "123456");
        openFromMeTab(main, R.id.setting);
        SettingActivity settings = next(SettingActivity.class);
        settings.findViewById(R.id.logout).performClick();
        // The logout click shows a confirmation dialog; its OK button, from the custom UI library,
        // carries out the logout.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.neusoft.libuicustom.R.id.btnOk).performClick();
        next(LoginActivity.class);
        // The session map's values are user ids, so the logout is complete once no value equals
        // 10004.
        waitUntil("the session dropped", () -> !server().data.sessions.containsValue("10004"));
    }
}
