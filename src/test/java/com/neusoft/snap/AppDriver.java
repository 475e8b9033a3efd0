package com.neusoft.snap;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import stubserver.Routes;
import stubserver.StubServer;

/**
 * Drives the app as a user does, for the job tests: the server stand-in (one per test JVM, the
 * setting snap.server pointing the app at it), the launcher start, following the screens the app
 * opens, and the real login screen.
 */
public final class AppDriver {
    private static StubServer server;

    private AppDriver() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("snap.server", server.url());
        }
        return server;
    }

    /** Steps of a test, which may throw. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps while the stand-in answers the path with a server error, then gives the path its route back. */
    public static void whileFailing(String path, Steps steps) throws Exception {
        Routes.Route route = server().routes.get(path);
        server().routes.on(path, r -> new Routes.Reply(500, "text/plain", new byte[0]));
        try {
            steps.run();
        } finally {
            server().routes.on(path, route);
        }
    }

    /**
     * Runs the main looper (its clock moving on) until the condition holds; fails after 30 s. Then lets the
     * app finish the work in hand (settle), as a user waits for the screen to settle before the next tap.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pause();
        }
        settle();
    }

    /**
     * Runs the main looper (clock still) until no other thread is at work in the app's code, for at most
     * 5 s: requests in flight, chat frames being handled, background loads, and what they post back.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (appBusy() && System.currentTimeMillis() < end) {
            pause();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whether a thread other than this one runs (or waits for a lock in) the app's code; sleeping or parked ones don't count. */
    static boolean appBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = e.getKey().getState();
            if (e.getKey() != Thread.currentThread() && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                for (StackTraceElement f : e.getValue()) {
                    if (f.getClassName().startsWith("com.neusoft.") || f.getClassName().startsWith("com.belrorix.")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Before each test (a Robolectric plugin, named in META-INF/services): the work that the previous test's
     * app still had running ends first (at most 5 s), so nothing it posts lands in this test; Robolectric
     * then clears the loopers and makes the new application.
     */
    public static final class BetweenTests implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            long end = System.currentTimeMillis() + 5000;
            while (appBusy() && System.currentTimeMillis() < end) {
                pause();
            }
        }
    }

    /** Starts the app from the manifest's launcher activity. */
    public static Activity launch() throws Exception {
        server();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", intent);
        return start(intent);
    }

    /** Waits for the app to open its next screen and starts it. */
    public static Activity next() throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil("the next screen", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return start(started[0]);
    }

    /** Waits for the app to open a screen of the given class (skipping others) and starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> screen) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(screen.getSimpleName(), () -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null
                    && started[0].getComponent().getClassName().equals(screen.getName());
        });
        return (T) start(started[0]);
    }

    /** Starts the screen of the intent as the system does, and lets it load (settle). */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return screen;
    }

    /** Logs in on the real login screen: types the user and password and taps the login button. */
    public static void typeLogin(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.loginusername)).setText(user);
        ((EditText) login.findViewById(R.id.loginpassword)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
    }

    /** The first visible TextView under the view (itself included) whose text is the given one, or null. */
    public static TextView find(View v, String text) {
        return find(v, text::equals);
    }

    /** The first visible TextView under the view (itself included, none under null) whose text passes the test, or null. */
    public static TextView find(View v, Predicate<String> text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.test(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Taps the text as a user does: on the nearest view around its visible TextView that takes a tap. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        if (v == null) {
            throw new AssertionError("nothing to tap for " + text + " in " + texts(root));
        }
        v.performClick();
    }

    /** Opens the me tab of the main screen and, once it shows the row, taps it. */
    public static void openFromMeTab(Activity main, int row) {
        main.findViewById(R.id.btn_setting).performClick();
        waitUntil("the me tab", () -> main.findViewById(row) != null);
        main.findViewById(row).performClick();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The screen closes and hands its result to the screen that opened it, as Android does. */
    public static void returnTo(Activity caller, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Hands the result that a finished screen set back to the screen that started it for a result; the finished screen is paused, as the system does. */
    public static void returnResult(Activity from, Activity to) {
        if (from.isFinishing()) {
            ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnPause(from);
        }
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
