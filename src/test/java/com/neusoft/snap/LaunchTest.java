/*
 * Starts the app from its launcher activity under Robolectric and checks that the application is a
 * SnapApplication, that the first screen is SplashActivity and that the screen it opens next is
 * StartPageActivity.
 */
package com.neusoft.snap;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.neusoft.snap.activities.SplashActivity;
import com.neusoft.snap.activities.account.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void applicationAndLauncherActivityStart() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SnapApplication);
        Activity splash = AppDriver.launch();
        assertTrue(splash instanceof SplashActivity);
        Activity next = AppDriver.next();
        assertTrue(next.getClass().getName(), next instanceof StartPageActivity);
    }
}
