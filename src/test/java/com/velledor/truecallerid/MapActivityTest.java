/*
 * Tests MapActivity on intents carrying "number", "location" and "country" extras, built either by
 * View Map on a validated result or directly by mapOf(). AppHost.openMap() drains the background
 * executor, where the place lookup runs, and then the main looper, where getMapAsync posts the
 * map. Place names resolve through ShadowPlacesGeocoder's table. The tests read the marker and
 * camera that the activity left on mGoogleMap.
 */
package com.velledor.truecallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.ShadowPlacesGeocoder;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    static void assertOneMarker(MapActivity map, String title, double latitude, double longitude) {
        // There must be exactly one marker, titled with the number and placed within 1e-6 degrees.
        assertEquals(1, map.mGoogleMap.markers.size());
        MarkerOptions marker = map.mGoogleMap.markers.get(0);
        assertEquals(title, marker.getTitle());
        assertEquals(latitude, marker.getPosition().latitude, 1e-6);
        assertEquals(longitude, marker.getPosition().longitude, 1e-6);
        // Zoom is compared with zero tolerance, so it must be exactly 8.
        assertEquals(8f, map.mGoogleMap.getCameraPosition().zoom, 0f);
        // LatLng defines no equals(), so this passes only if the camera target is the same LatLng
        // object as the marker's position.
        assertEquals(marker.getPosition(), map.mGoogleMap.getCameraPosition().target);
    }

    @Test
    public void viewMapAfterValidationMarksTheNumbersLocation() {
        // "+1" with "4158586273" comes back as "(415) 858-6273", California, United States, and
        // View Map forwards those three values as extras.
        JasonApiActivity result = AppHost.validate(JasonApiActivityTest.validation("+1", "4158586273"));
        result.mViewMapBtn.performClick();

        Intent started = shadowOf(result).getNextStartedActivity();
        assertEquals("(415) 858-6273", started.getStringExtra("number"));
        assertEquals("California", started.getStringExtra("location"));
        assertEquals("United States", started.getStringExtra("country"));
        assertOneMarker(AppHost.openMap(started), "(415) 858-6273", 36.7783, -119.4179);
    }

    static Intent mapOf(String number, String location, String country) {
        return new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("number", number).putExtra("location", location).putExtra("country", country);
    }

    @Test
    public void locationNullMarksTheCountryAndBackFinishes() {
        // With location equal to the text "null", the test expects the country, India, to be
        // marked instead.
        MapActivity map = AppHost.openMap(mapOf("098765 43210", "null", "India"));
        assertOneMarker(map, "098765 43210", 20.5937, 78.9629);

        map.onBackPressed();
        assertTrue(map.isFinishing());
    }

    @Test
    public void placeIsLookedUpOffTheMainThread() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class,
                mapOf("(415) 858-6273", "California", "United States")).setup().get();
        // Still null after setup(), which shows that neither the lookup nor the map delivery
        // happens synchronously.
        assertNull(map.mGoogleMap);
        AppHost.background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertOneMarker(map, "(415) 858-6273", 36.7783, -119.4179);
    }

    @Test
    public void failedOrEmptyLookupMarksNothingAndSaysSo() {
        // Makes the geocoder throw IOException; the flag is static, so it is restored in finally
        // for the other tests.
        ShadowPlacesGeocoder.serviceAvailable = false;
        try {
            assertNull(AppHost.openMap(mapOf("(415) 858-6273", "California", "United States")).mGoogleMap);
        } finally {
            ShadowPlacesGeocoder.serviceAvailable = true;
        }
        assertEquals("Location not found", ShadowToast.getTextOfLatestToast());
        // Cleared so the second check cannot pass on the first toast.
        ShadowToast.reset();
        // "Atlantis" is not in the table, so the lookup returns an empty list and again nothing is
        // marked.
        assertNull(AppHost.openMap(mapOf("1234", "null", "Atlantis")).mGoogleMap);
        assertEquals("Location not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bothScreensLoadTheirBanners() {
        JasonApiActivity result = AppHost.validate(JasonApiActivityTest.validation("+1", "4158586273"));
        MapActivity map = AppHost.openMap(mapOf("(415) 858-6273", "California", "United States"));
        // Each screen's banner container must hold a Facebook AdView as its first child, and each
        // layout's banner id must resolve to a Google AdView.
        for (Activity screen : new Activity[]{result, map}) {
            LinearLayout container = screen.findViewById(R.id.banner_container);
            assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        }
        assertTrue(result.findViewById(R.id.banner_AdView_j) instanceof com.google.android.gms.ads.AdView);
        assertTrue(map.findViewById(R.id.banner_AdView_m) instanceof com.google.android.gms.ads.AdView);
    }
}
