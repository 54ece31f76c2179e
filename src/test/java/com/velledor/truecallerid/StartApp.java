/*
 * Reads the "country" property (default "+1") and the "number" property (default ""), selects the
 * matching spinner entry and clicks validate. The started intent goes through AppHost.validate(),
 * and the six result fields are printed along with any toast. Next it clicks View Map. If no map
 * screen starts, or its map never arrives, it prints the latest toast and stops; otherwise it
 * prints every marker and the camera zoom.
 */
package com.velledor.truecallerid;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (mvn -q test -Dtest=StartApp -Dnumber=... -Dcountry=+...): runs the
 * app from its launcher under Robolectric, its host here, as a user would, and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.setUp();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        String country = System.getProperty("country", "+1");
        // Stays -1 if no entry equals the code; with duplicate entries, the last match wins.
        int position = -1;
        for (int i = 0; i < main.mCountryCodeSp.getCount(); i++) {
            if (main.mCountryCodeSp.getItemAtPosition(i).equals(country)) {
                position = i;
            }
        }
        // Fails the run with a readable message instead of silently keeping the default selection.
        assertNotEquals("country code " + country + " is not in the list", -1, position);
        main.mCountryCodeSp.setSelection(position);
        main.mNumberEt.setText(System.getProperty("number", ""));
        main.findViewById(R.id.validate_btn).performClick();

        JasonApiActivity result = AppHost.validate(shadowOf(main).getNextStartedActivity());
        System.out.println("valid:        " + result.validTv.getText());
        System.out.println("local format: " + result.localFormatTv.getText());
        System.out.println("country:      " + result.countryNameDetailTv.getText());
        System.out.println("location:     " + result.locationDetailTv.getText());
        System.out.println("carrier:      " + result.carrierTv.getText());
        System.out.println("line type:    " + result.lineTypeTv.getText());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast:        " + ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        result.mViewMapBtn.performClick();
        Intent mapIntent = shadowOf(result).getNextStartedActivity();
        // The intent is null when JasonApiActivity starts nothing, as it does for a result with no
        // country.
        MapActivity map = mapIntent == null ? null : AppHost.openMap(mapIntent);
        // A null mGoogleMap means the place lookup failed or found nothing, so no marker was
        // placed.
        if (map == null || map.mGoogleMap == null) {
            System.out.println("toast:        " + ShadowToast.getTextOfLatestToast());
            return;
        }
        for (MarkerOptions marker : map.mGoogleMap.markers) {
            System.out.println("marker:       " + marker.getTitle() + " at "
                    + marker.getPosition().latitude + ", " + marker.getPosition().longitude);
        }
        CameraPosition camera = map.mGoogleMap.getCameraPosition();
        System.out.println("zoom:         " + camera.zoom);
    }
}
