/*
 * Stand-in for the ad SDK's listener (com.google.android.gms.ads.AdListener): the callbacks that
 * the app overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
