/*
 * Places a marker for a phone number's location on a map. onCreate finds the views, starts the
 * ads, forwards create and resume to the MapView, reads the number, location and country extras
 * sent by JasonApiActivity, then geocodes them on an AsyncTask worker. That worker writes latt,
 * lon and located, which onPostExecute reads on the main thread to either show a toast or ask for
 * the map; onMapReady then adds a marker titled with the number at those coordinates and zooms to
 * it. Back press shows a loaded Facebook interstitial, and onDestroy releases the map view and
 * ads.
 */
package com.velledor.truecallerid;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Set only in onMapReady.
     */
    GoogleMap mGoogleMap;
    MapView mMapView;
    /**
     * Intent extras; gotLocation is the text "null" when the lookup screen had no location.
     */
    String gotNumber, gotLocation, gotCountry;
    /**
     * Coordinates of the first geocoder match; they stay 0 until a lookup succeeds, and a country
     * match overwrites a location match.
     */
    double latt, lon;
    /**
     * True once any lookup matched; written on the worker thread, read in onPostExecute after it
     * ends.
     */
    boolean located;
    private com.google.android.gms.ads.AdView mBannerAd;
    /**
     * MD5 hex of ANDROID_ID, the test device for the Google banner request.
     */
    private String mDeviceId;
    private LinearLayout adView;
    private NativeAd nativeAd;
    private final String TAG = MapActivity.class.getSimpleName();
    private AdView adViews;
    private InterstitialAd interstitialAd;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_map);
        // Must precede showBannerAd, which uses mBannerAd and mDeviceId set here.
        initComponent();
        showBannerAd();
        showBannerfb();
        showInterstitialfb();
        // MapView needs the activity lifecycle calls forwarded before getMapAsync can deliver a
        // map; the map is asked for once the lookup below has ended.
        if (mMapView != null) {
            mMapView.onCreate(null);
            mMapView.onResume();
        }
        Intent i = getIntent();
        gotNumber = i.getStringExtra("number");
        gotLocation = i.getStringExtra("location");
        Log.e("location data", gotLocation);
        gotCountry = i.getStringExtra("country");
        final Geocoder gc = new Geocoder(this);
        // Geocoding may wait on the network, so it runs on an AsyncTask's worker thread, not the
        // main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Asks for at most one match for the location text.
                    List<Address> list = gc.getFromLocationName(gotLocation, 1);
                    // The geocoder may find no match
                    if (list != null && !list.isEmpty()) {
                        Address add = list.get(0);
                        latt = add.getLatitude();
                        lon = add.getLongitude();
                        located = true;
                    }
                    // Example: location "null" and country "Peru": the first lookup runs on the
                    // literal text "null", then this one geocodes "Peru" and its coordinates
                    // replace any earlier match.
                    if (gotLocation.equals("null")) {
                        List<Address> list1 = gc.getFromLocationName(gotCountry, 1);
                        if (list1 != null && !list1.isEmpty()) {
                            Address add1 = list1.get(0);
                            latt = add1.getLatitude();
                            lon = add1.getLongitude();
                            located = true;
                        }
                    }

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Without a match or with the geocoder failing there is no place to mark.
                if (!located) {
                    Toast.makeText(MapActivity.this, "Location not found", Toast.LENGTH_SHORT).show();
                } else if (mMapView != null) {
                    mMapView.getMapAsync(MapActivity.this);
                }
            }
        }.execute();
    }

    /**
     * Same Facebook banner setup as in JasonApiActivity, added to this layout's banner_container.
     */
    private void showBannerfb(){
        adViews = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(adViews);
        adViews.loadAd();
    }
    /**
     * Loaded here so onBackPressed can show it; its listener only logs.
     */
    private void showInterstitialfb(){
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdExtendedListener() {

            @Override
            public void onInterstitialActivityDestroyed() {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Finds the Google banner and map view and derives mDeviceId; the map view may be absent,
     * which onCreate and onDestroy check for.
     */
    public void initComponent() {
        mBannerAd = findViewById(R.id.banner_AdView_m);
        mMapView = findViewById(R.id.map);
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mDeviceId = md5(android_id);
    }

    private void showBannerAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(mDeviceId).build();
        mBannerAd.loadAd(adRequest);
    }

    /**
     * Same hex MD5 as JasonApiActivity.md5, so both screens send the same test device id.
     */
    public String md5(String s) {

        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs on the main thread after getMapAsync; adds one marker titled with the number.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Only asked for once a lookup has found a match, so latt and lon are a real place.
        LatLng latLng = new LatLng(latt, lon);
        mGoogleMap.addMarker(new MarkerOptions().position(latLng)
                .title(gotNumber));
        // Centres on the marker at zoom level 8.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));

    }

    /**
     * Shows the Facebook interstitial only if it has finished loading; the default back handling
     * then runs either way.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Matches the create call forwarded in onCreate, made only when the map view exists.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Releases the three ads created in onCreate.
        mBannerAd.destroy();
        adViews.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
