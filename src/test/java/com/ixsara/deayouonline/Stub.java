/*
 * Shared helpers that put the app into a known state and drive it. start clears the app's static
 * state, closes the lock store's file watcher and points the app's signed requests at a new stub
 * server. startApp, ready and login step through real screens. idleUntil runs the main looper
 * until a condition holds and then until every HTTP request has been answered; settled decides
 * that by looking at the HttpClient threads and executor queue. start has to run before the
 * screens are built, because the screens read the server address and the cleared fields.
 */
package com.ixsara.deayouonline;

import android.os.Looper;

import com.ixsara.deayouonline.security.SignedRequest;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the stub server on a free port, with the app's server setting pointed at it. */
public final class Stub {
    private Stub() {
    }

    /** Starts the server and clears what the app keeps in static fields between two tests. */
    public static StubServer start() throws Exception {
        // Each static field is reset to its empty value, null for objects and false for flags, so
        // that every test starts logged out and without a pending gesture check.
        clear("util.PrefsUtil", "prefs", null);
        clear("util.ToastUtil", "toast", null);
        clear("util.LoadingDialog", "current", null);
        clear("util.LockPatternStore", "lockFile", null);
        clear("util.MyApplication", "loggedIn", false);
        clear("util.MyApplication", "gestureCheckPending", false);
        closeLockObserver();
        // Port 0 lets the system choose a free port.
        StubServer server = StubServer.start(0);
        // From here on, every signed request the app makes goes to this server.
        SignedRequest.serverAddress = server.address();
        return server;
    }

    /** The app's start: WelcomeActivity, the launcher, hands on to MainActivity, which is set up. */
    public static com.ixsara.deayouonline.activity.MainActivity startApp() throws Exception {
        android.app.Activity welcome = org.robolectric.Robolectric
                .buildActivity(com.ixsara.deayouonline.activity.WelcomeActivity.class).setup().get();
        // The intent the welcome screen started last is the one that opens MainActivity.
        idleUntil(welcome::isFinishing);
        return ready(org.robolectric.Robolectric.buildActivity(com.ixsara.deayouonline.activity.MainActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get());
    }

    /**
     * Waits for MainActivity's update check (the seeded server offers a newer version) and closes its dialog,
     * and passes over the first run's guide, so that a test's own dialogs and screens come next.
     */
    public static com.ixsara.deayouonline.activity.MainActivity ready(com.ixsara.deayouonline.activity.MainActivity main)
            throws InterruptedException {
        idleUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        // The update dialog is dismissed, then the shadow's record is reset so a later
        // getLatestAlertDialog returns only a dialog the test itself caused.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().dismiss();
        org.robolectric.shadows.ShadowAlertDialog.reset();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /** Logs in through LoginActivity's own views and waits until it hands on (the session is then kept). */
    public static void login(String username, String password) throws Exception {
        android.app.Activity login = org.robolectric.Robolectric
                .buildActivity(com.ixsara.deayouonline.activity.LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(com.ixsara.ningchuangcaifu.R.id.login_et_uesrname)).setText(username);
        ((android.widget.EditText) login.findViewById(com.ixsara.ningchuangcaifu.R.id.login_et_pw)).setText(password);
        login.findViewById(com.ixsara.ningchuangcaifu.R.id.login_btn).performClick();
        // The login screen finishes once the server has accepted the login; a rejected login
        // leaves it open until idleUntil times out.
        idleUntil(login::isFinishing);
    }

    /**
     * Robolectric's FileObserver opens a WatchService (an inotify instance) that nothing closes: close the one
     * LockPatternStore keeps, so that a whole test run stays under the system's inotify limit.
     */
    private static void closeLockObserver() throws Exception {
        java.lang.reflect.Field f = com.ixsara.deayouonline.util.LockPatternStore.class.getDeclaredField("observer");
        f.setAccessible(true);
        Object observer = f.get(null);
        // Null means no observer was opened since the last close, so there is nothing to do.
        if (observer == null) return;
        ((android.os.FileObserver) observer).stopWatching();
        // The WatchService lives in Robolectric's shadow of the observer, not in the observer, so
        // it is read from the shadow by reflection.
        Object shadow = org.robolectric.shadow.api.Shadow.extract(observer);
        java.lang.reflect.Field service = shadow.getClass().getDeclaredField("watchService");
        service.setAccessible(true);
        ((java.nio.file.WatchService) service.get(shadow)).close();
        // Clearing the field makes a second call return early instead of closing the same service
        // again.
        f.set(null, null);
    }

    /**
     * cls is relative to the app's package, as in "util.PrefsUtil". The field has to be static,
     * since set is given no instance.
     */
    private static void clear(String cls, String field, Object value) throws Exception {
        java.lang.reflect.Field f = Class.forName("com.ixsara.deayouonline." + cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Ten seconds for the condition; a condition that never holds fails the test with an
        // AssertionError.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) break;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            // Sleeping gives worker threads time to post their replies to the main looper, and the
            // next idle runs them.
            Thread.sleep(10);
        }
        // then let the replies still on their way arrive (a screen that keeps asking is not waited for long)
        long settle = System.currentTimeMillis() + 5000;
        // The wait for replies stops after five seconds even if requests keep coming, and the test
        // goes on.
        while (!settled() && System.currentTimeMillis() < settle) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** No request of the app's is still on its way: what the screen shows now holds every reply. */
    private static boolean settled() {
        // HttpClient's pool threads wait for work (WAITING) only when they have none; a thread just
        // started for a request, or reading a reply, is in another state.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("HttpClient") && t.getState() != Thread.State.WAITING) return false;
        try {
            // Even with every pool thread waiting, a task still queued in HttpClient's executor
            // means a request has not started yet.
            java.lang.reflect.Field f = com.ixsara.deayouonline.net.HttpClient.class.getDeclaredField("executor");
            f.setAccessible(true);
            return ((java.util.concurrent.ThreadPoolExecutor) f.get(null)).getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Moves the main looper's clock forward and runs each task that falls due, e.g. 30000 lets
     * thirty one-second ticks run.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
