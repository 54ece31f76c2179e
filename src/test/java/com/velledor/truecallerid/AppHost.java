package com.velledor.truecallerid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

import stubs.ValidationApiServer;

/**
 * The host's part of a run, for the tests and the start command: the validation API replacement
 * with the setting pointing at it, the device's ANDROID_ID, and an AsyncTask executor to drain.
 */
class AppHost {
    static HttpServer api;
    static final PausedExecutorService background = new PausedExecutorService();

    static void setUp() throws IOException {
        if (api == null) {
            api = ValidationApiServer.start();
        }
        System.setProperty("validation.api.url", apiUrl("/api/validate"));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "robolectric-device");
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    static String apiUrl(String path) {
        return "http://127.0.0.1:" + api.getAddress().getPort() + path;
    }

    /** Opens JasonApiActivity as the intent says, lets its request end and its answer show. */
    static JasonApiActivity validate(Intent intent) {
        JasonApiActivity activity = Robolectric.buildActivity(JasonApiActivity.class, intent).setup().get();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens MapActivity as the intent says, lets its place be looked up and the map be delivered. */
    static MapActivity openMap(Intent intent) {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
