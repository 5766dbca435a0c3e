/*
 * Stand-in for the ad SDK's banner view (com.google.android.gms.ads.AdView); no ad service is
 * reached from here. It takes its place in a layout and never shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, whereas the SDK's AdView is a ViewGroup that holds the ad's own views.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad service answers, so the banner stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
