/*
 * A Robolectric shadow that replaces the GIF library's resource helper while tests run.
 */
package com.elberio.bar.back.home.button.navbar;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The GIF library decodes with native Android code that the host lacks. Reporting "not a GIF"
 * makes GifImageView fall back to ImageView, which shows the drawable as a still image.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        // Every argument is ignored and the answer is always false, whatever the resource id.
        return false;
    }
}
