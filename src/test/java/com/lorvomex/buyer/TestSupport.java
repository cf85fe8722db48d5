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
    static backend.BackendServer server;

    private TestSupport() {
    }

    /**
     * Starts the backend stand-in once per JVM on a free port of 127.0.0.1 (several test JVMs may run at once)
     * and points this test's App at it. App keeps its first instance in a static field, which outlives the
     * Application of one test: the App of this test is made the instance and initialised, as on a fresh start.
     */
    public static synchronized void startBackend() {
        if (server == null) {
            try {
                server = backend.BackendServer.start(Integer.getInteger("backend.port", 0));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        App app = (App) RuntimeEnvironment.getApplication();
        if (App.instance != app) {
            App.instance = null;
            // PreferenceHelper also keeps the first context's preferences and editor in static fields: drop them too.
            for (String cached : new String[] {"editor", "preferences"}) {
                try {
                    java.lang.reflect.Field field = com.draroro.lib.util.PreferenceHelper.class.getDeclaredField(cached);
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            app.onCreate();
        }
        String port = String.valueOf(server.getPort());
        app.serverValue = "127.0.0.1:" + port;
        app.urlConfig.api_port = port;
        app.urlConfig.pic_port = port;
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

    /** Sends one of the app's requests and waits for its answer ("" for none); fails with the server's message. */
    public static Object call(java.util.function.Consumer<com.lorvomex.buyer.network.callback.RequestCallback> action) {
        Object[] answer = new Object[2];
        action.accept(new com.lorvomex.buyer.network.callback.RequestCallback() {
            @Override
            public void onSuccess(Object t) {
                answer[0] = t == null ? "" : t;
            }

            @Override
            public void onFailure(String message, com.lorvomex.buyer.network.callback.ApiException e) {
                answer[1] = String.valueOf(message);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
            }
        });
        idleUntil(() -> answer[0] != null || answer[1] != null);
        if (answer[1] != null) {
            throw new AssertionError(answer[1]);
        }
        return answer[0];
    }

    /** Registers a fresh mobile (password 123456) through the app's requests and logs it in; returns the mobile. */
    public static String login() {
        String mobile = "146" + String.format("%08d", new java.util.Random().nextInt(100000000));
        com.lorvomex.buyer.network.request.GetCodeRequest code = new com.lorvomex.buyer.network.request.GetCodeRequest();
        code.username = mobile;
        code.type = VerificationScene.Register.getValue();
        call(code::action);
        com.lorvomex.buyer.network.request.RegisterRequest register = new com.lorvomex.buyer.network.request.RegisterRequest();
        register.username = mobile;
        register.password = com.draroro.lib.util.Md5Util.md5("123456"); // as RegisterActivity sends it
        register.Code = server.lastCode(mobile, VerificationScene.Register.getValue());
        Object user = call(register::action);
        App.getInstance().saveLoginInfo(mobile, "123456", com.lorvomex.buyer.util.JsonUtils.toJson(user));
        return mobile;
    }
}
