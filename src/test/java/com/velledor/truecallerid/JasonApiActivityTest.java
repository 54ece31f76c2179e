/*
 * Runs JasonApiActivity against the local validation server that AppHost.setUp() starts and points
 * validation.api.url at. Each test builds its intent with validation(). AppHost.validate() then
 * drains the paused AsyncTask executor and the main looper, so the request has ended and its
 * answer is on screen. The tests then read the six result TextViews. setUp must run before every
 * test because it restores the URL property and the executor override, and one test here changes
 * that URL.
 */
package com.velledor.truecallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class JasonApiActivityTest {
    @Before
    public void setUp() throws Exception {
        // Resets validation.api.url, which failedRequestOrAnswerOfAnotherShapeLeavesTheFieldsEmpty
        // points at other paths.
        AppHost.setUp();
    }

    static Intent validation(String country, String number) {
        return new Intent(RuntimeEnvironment.getApplication(), JasonApiActivity.class)
                .putExtra("selected-country", country).putExtra("number_passed", number);
    }

    static void assertShown(JasonApiActivity a, String valid, String local, String country,
                            String location, String carrier, String lineType) {
        // The order of views must match the order of the expected arguments: valid, local format,
        // country, location, carrier, line type.
        TextView[] views = {a.validTv, a.localFormatTv, a.countryNameDetailTv, a.locationDetailTv, a.carrierTv, a.lineTypeTv};
        String[] expected = {valid, local, country, location, carrier, lineType};
        for (int i = 0; i < views.length; i++) {
            assertEquals(expected[i], views[i].getText().toString());
        }
    }

    @Test
    public void validNumberShowsTheApiAnswer() {
        assertShown(AppHost.validate(validation("+44", "7400123456")),
                "true", "07400 123456", "United Kingdom", "United Kingdom", "Three", "mobile");
    }

    @Test
    public void missingLocationAndCarrierShowNullAndNoCountryGivesNoMap() {
        // One digit short of a US number, so it is invalid; the test expects the literal text
        // "null" for location and carrier, but "" for country and line type.
        JasonApiActivity a = AppHost.validate(validation("+1", "415858627"));
        assertShown(a, "false", "415858627", "", "null", "null", "");

        // With no country shown, View Map must raise a toast and start no activity.
        a.mViewMapBtn.performClick();
        assertEquals("Invalid number data", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void noNetworkAsksForRefreshAndSendsNoRequest() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Built without AppHost.validate(), so the executor is not drained and hasQueuedTasks()
        // can show whether a request was ever queued.
        Robolectric.buildActivity(JasonApiActivity.class, validation("+44", "7400123456")).setup();
        assertEquals("Please Press Refresh", ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.background.hasQueuedTasks());
    }

    @Test
    public void failedRequestOrAnswerOfAnotherShapeLeavesTheFieldsEmpty() {
        // Answers with only "valid" and none of the other fields.
        AppHost.api.createContext("/partial", exchange -> {
            byte[] body = "{\"valid\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            // "/missing" has no context, so the server answers 404; both the failed request and
            // the partial answer must leave all six fields empty.
            for (String path : new String[]{"/missing", "/partial"}) {
                System.setProperty("validation.api.url", AppHost.apiUrl(path));
                assertShown(AppHost.validate(validation("+44", "7400123456")), "", "", "", "", "", "");
            }
        } finally {
            // The server is static and shared by every test, so the extra context is removed even
            // when an assertion fails.
            AppHost.api.removeContext("/partial");
        }
    }
}
