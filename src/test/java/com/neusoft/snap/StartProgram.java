package com.neusoft.snap;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.account.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): the stand-in, then the app under Robolectric from its launcher,
 * printing each screen it shows with its visible texts. With -Dsnap.user and -Dsnap.password it goes
 * through the guide, types them into the login screen and prints the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + AppDriver.server().url());
        Activity screen = show(AppDriver.launch());
        screen = show(AppDriver.next());
        String user = System.getProperty("snap.user");
        if (user == null) {
            return;
        }
        if (screen instanceof StartPageActivity) {
            Activity guide = screen;
            ((ViewPager) guide.findViewById(R.id.startpageviewpager)).setCurrentItem(2);
            AppDriver.waitUntil("the guide's last page", () -> guide.findViewById(R.id.startpageitembegin) != null);
            guide.findViewById(R.id.startpageitembegin).performClick();
            screen = show(AppDriver.next(LoginActivity.class));
        }
        AppDriver.typeLogin(screen, user, System.getProperty("snap.password", ""));
        show(AppDriver.next(MainTabActivity.class));
    }

    private static Activity show(Activity screen) {
        AppDriver.waitUntil("the screen", () -> true);
        System.out.println("== screen: " + screen.getClass().getName());
        System.out.println("   texts: " + AppDriver.texts(screen.getWindow().getDecorView()));
        return screen;
    }
}
