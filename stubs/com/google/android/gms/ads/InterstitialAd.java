/*
 * Stand-in for the ad SDK's full-screen ad (com.google.android.gms.ads.InterstitialAd). No ad
 * service is rebuilt: a load never brings an ad, so isLoaded() stays false and the app's own
 * no-ad paths run.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is dropped, so no callback ever fires, unlike the SDK, which reports load,
     * failure and close through it.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
