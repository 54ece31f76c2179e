// Stand-in for the Google Mobile Ads SDK (AdMob; ad services are not rebuilt): no ad is ever served.
package com.google.android.gms.ads;

/** Never called back, since no ad loads. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
