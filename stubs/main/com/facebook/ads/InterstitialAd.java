// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): no ad is ever served.
package com.facebook.ads;

import android.content.Context;

/** Never loaded, so show() shows nothing and the caller's own path decides. */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdExtendedListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
