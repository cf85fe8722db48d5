package com.lorvomex.buyer;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test plumbing: the backend stand-in on 127.0.0.1, waiting for loopj answers, following started screens.
 */
public final class TestSupport {
    private static backend.BackendServer server;

    private TestSupport() {
    }

    /** Starts the backend stand-in once per JVM, on the port of the app's settings. */
    public static synchronized void startBackend() {
        if (server == null) {
            try {
                server = backend.BackendServer.start(Integer.getInteger("backend.port", 18080));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The running backend stand-in (started by startBackend). */
    public static backend.BackendServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds (loopj posts its answers there), or fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the manifest's launcher with the real App, as the system would, and follows it past the
     * splash (its 3 s delay) to the screen it opens; each screen reached is handed to the listener.
     */
    public static Activity startFromLauncher(java.util.function.Consumer<Activity> reached) throws ClassNotFoundException {
        startBackend();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = launch(launcher);
        reached.accept(splash);
        idleUntil(() -> App.getInstance().appConfig != null);
        ShadowLooper.idleMainLooper(com.lorvomex.buyer.login.ui.SplashActivity.SPLASH_DELAY, java.util.concurrent.TimeUnit.MILLISECONDS);
        Activity main = launch(nextStarted());
        reached.accept(main);
        return main;
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds, starts and shows the activity that the given intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
