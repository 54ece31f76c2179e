/*
 * Looks up one phone number with a web service, shows the answer and hands it to the map screen.
 * onCreate reads the number and country code from the starting intent. networkCall builds the
 * request URL and runs NumberAsyncTask, whose worker thread fetches the body with httpCalls and
 * parses it with filterJson into the shared pojo field. onPostExecute copies that pojo into the
 * text views on the main thread. The map button and the Google interstitial's close handler both
 * read those views back, so MapActivity gets what the lookup displayed, or a toast shows while the
 * country view is empty.
 */
package com.velledor.truecallerid;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JasonApiActivity extends AppCompatActivity {
    /**
     * Filled from pojo by onPostExecute; showIntAddFb and the Google interstitial's close handler
     * read their text back as the extras for MapActivity.
     */
    TextView countryNameDetailTv, locationDetailTv, carrierTv, lineTypeTv, localFormatTv, intFormatTv;
    /**
     * Null until filterJson parses a complete response; written on the worker thread and read by
     * onPostExecute after doInBackground returns.
     */
    JasonPojo pojo;
    /**
     * Wall-clock text taken just before the request is started.
     */
    String updateTime;
    /**
     * Set in initComponent; networkCall needs it to check for an active connection.
     */
    ConnectivityManager cm;
    Button mViewMapBtn;
    /**
     * The parsed "valid" flag, also stored in pojo.
     */
    boolean mValidBoolean;
    TextView validTv;
    /**
     * Google interstitial built by createNewIntAd and loaded in loadIntAdd; closing it opens
     * MapActivity when a country is shown.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Intent extras read in initComponent; networkCall joins country code then number into the
     * request's number value.
     */
    String gotNumber, gotCountryCode;
    private com.google.android.gms.ads.AdView mBannerAd;

    private LinearLayout adView;
    private NativeAd nativeAd;
    private final String TAG = JasonApiActivity.class.getSimpleName();
    private AdView adViews;
    private InterstitialAd interstitialAd;
    /**
     * Lowercase MD5 hex of ANDROID_ID, passed as the test device to both Google ad requests.
     */
    private String mDeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jason_api);
        // Must run first: loadIntAdd and showBannerAd use mInterstitialAd, mBannerAd and mDeviceId
        // set here, and networkCall needs cm.
        initComponent();
        loadIntAdd();
        showBannerAd();
        showBannerfb();
        showInterstitialfb();
        mViewMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows a loaded Facebook interstitial in place of the map, else opens the map
                // from the shown results.
                showIntAddFb();

            }
        });
        // Runs last so every view it fills is already found; it returns at once and the views
        // update later.
        networkCall();
    }


    public void initComponent() {
        cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        validTv = findViewById(R.id.valid_details_tv);
        localFormatTv = findViewById(R.id.local_format_details_tv);
        carrierTv = findViewById(R.id.carrier_details_tv);
        lineTypeTv = findViewById(R.id.line_type_details_tv);
        countryNameDetailTv = findViewById(R.id.country_name_details_tv);
        locationDetailTv = findViewById(R.id.location_details_tv);
        countryNameDetailTv = findViewById(R.id.country_name_details_tv);
        mViewMapBtn = findViewById(R.id.view_map_btn);
        mInterstitialAd = createNewIntAd();
        mBannerAd = findViewById(R.id.banner_AdView_j);
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mDeviceId = md5(android_id);

        Intent i = getIntent();
        gotNumber = i.getStringExtra("number_passed");
        gotCountryCode = i.getStringExtra("selected-country");
    }

    /**
     * Starts the lookup only when an active network is connected; otherwise it just shows a toast
     * asking for a refresh.
     */
    public void networkCall() {

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if (isConnected) {
            Date dateTime = new Date();
            updateTime = dateTime.toString();
            // Uri.encode escapes characters such as '+' or spaces, so the joined country code and
            // number stay one query value.
            // The address before the query comes from the setting validation.api.url, if set.
            String url = System.getProperty("validation.api.url", "https://apilayer.net/api/validate")
                    + "?access_key=YOUR_ACCESS_KEY&number="+Uri.encode(gotCountryCode+gotNumber);
            NumberAsyncTask numberAsyncTask = new NumberAsyncTask();
            // execute runs the task on a worker thread; the URL is its only parameter, read as
            // params[0].
            numberAsyncTask.execute(url);

        } else {
            Toast.makeText(JasonApiActivity.this, "Please Press Refresh", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Runs httpCalls and filterJson off the main thread, then puts the result in the views on the
     * main thread.
     */
    public class NumberAsyncTask extends AsyncTask<String, Void, JasonPojo> {

        @Override
        protected JasonPojo doInBackground(String... params) {
            // Null on a malformed URL or any I/O failure, in which case parsing is skipped.
            String jsonData = httpCalls(params[0]);
            if (jsonData != null) {
                filterJson(jsonData);
            }
            // Returns the field, not a fresh result, so a failed parse yields whatever pojo held
            // before, null on the first lookup.
            return pojo;
        }

        @Override
        protected void onPostExecute(JasonPojo jasonPojo) {
            // Nothing to show when the request or the parsing failed
            if (pojo == null) {
                return;
            }
            // Shown as "true" or "false".
            validTv.setText(String.valueOf(pojo.getValid()));
            localFormatTv.setText(pojo.getLocalFormat());
            countryNameDetailTv.setText(pojo.getCountryName());
            lineTypeTv.setText(pojo.getLine_type());
            carrierTv.setText(pojo.getCarrier());
            locationDetailTv.setText(pojo.getLocation());

            // An empty location or carrier is shown as the text "null"; MapActivity treats a
            // location of "null" as its cue to geocode the country as well.
            if(locationDetailTv.getText().equals("")){
                locationDetailTv.setText("null");
            }
            if(carrierTv.getText().equals("")){
                carrierTv.setText("null");
            }
        }
    }

    /**
     * Opens a GET connection, reads the whole body and returns it; HttpURLConnection throws from
     * getInputStream on an error status, so error responses, like network failures, give null.
     */
    private String httpCalls(String input) {
        InputStream is;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(input);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            is = urlConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            Log.e("http:", "run");
            String s = "", temp;
            // Lines are joined with no separator; JSON parsing does not need the newlines.
            while ((temp = br.readLine()) != null) {
                s += temp;
            }

            Log.e("Httpe", "Data=" + s);
            return s;


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                // Runs on success and failure alike, so the connection is released before either
                // return.
                urlConnection.disconnect();
            }
        }
        return null;
    }


    /**
     * Reads six keys and replaces pojo; a missing key or wrong type throws JSONException, which is
     * only logged, leaving pojo unchanged.
     */
    private void filterJson(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            mValidBoolean = jsonObject.getBoolean("valid");
            Log.e("valid checker", String.valueOf(mValidBoolean));
            String localFormat = jsonObject.getString("local_format");
            String location = jsonObject.getString("location");
            String countryName = jsonObject.getString("country_name");
            String carrier = jsonObject.getString("carrier");
            String lineType = jsonObject.getString("line_type");
            // Constructor order is country, location, carrier, line type, valid, local format.
            pojo = new JasonPojo(countryName, location, carrier, lineType, mValidBoolean, localFormat);
            Log.e("pojodata", pojo.getCountryName());


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests an ad for the layout's Google banner, marking this device as a test device.
     */
    private void showBannerAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(mDeviceId).build();
        mBannerAd.loadAd(adRequest);
    }

    /**
     * Loads the interstitial built in initComponent with the same test-device request.
     */
    private void loadIntAdd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(mDeviceId).build();
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Creates a 50-dp Facebook banner in code and adds it to the banner_container layout before
     * loading it.
     */
    private void showBannerfb(){
        adViews = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(adViews);
        adViews.loadAd();
    }
    /**
     * Creates and loads the Facebook interstitial; its listener only logs, so dismissing the ad
     * leaves the user on this screen.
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
     * A loaded Facebook interstitial is shown instead of opening the map for this tap; otherwise
     * the map opens only if a country name is displayed.
     */
    private void showIntAddFb() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {

            // An empty country view means no result has been shown yet.
            if(!countryNameDetailTv.getText().toString().equals("") && countryNameDetailTv.getText().toString() != null) {
                Intent i = new Intent(JasonApiActivity.this, MapActivity.class);
                // Extra keys must match those MapActivity reads: number, location and country.
                i.putExtra("number", localFormatTv.getText().toString());
                i.putExtra("location",locationDetailTv.getText().toString());
                i.putExtra("country",countryNameDetailTv.getText().toString());
                startActivity(i);
            }

            else
            {
                Toast.makeText(JasonApiActivity.this, "Invalid number data",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Hex-encodes the MD5 digest of the string's default-charset bytes; 16 digest bytes give 32
     * lowercase hex digits, and an empty string comes back if MD5 is unavailable.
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
     * Builds the Google interstitial with the unit id from resources; its close handler repeats
     * showIntAddFb's country check and opens MapActivity with the same extras.
     */
    private com.google.android.gms.ads.InterstitialAd createNewIntAd() {
        com.google.android.gms.ads.InterstitialAd intAd = new com.google.android.gms.ads.InterstitialAd(this);
        intAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        intAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if(!countryNameDetailTv.getText().toString().equals("") && countryNameDetailTv.getText().toString() != null){

                    Intent i=new Intent(JasonApiActivity.this, MapActivity.class);
                    i.putExtra("number",localFormatTv.getText().toString());
                    i.putExtra("location",locationDetailTv.getText().toString());
                    i.putExtra("country",countryNameDetailTv.getText().toString());
                    startActivity(i);
                }

                else{
                    Toast.makeText(JasonApiActivity.this, "Invalid number data",Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        return intAd;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the three ads that onCreate created; each must have been set there.
        mBannerAd.destroy();
        adViews.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
