/*
 * Writes one string into the shared preferences file. apply returns at once and saves to disk in
 * the background, unlike commit.
 */
package com.elberio.bar.back.home.button.navbar.share;

import android.content.Context;

/**
 * Stores single string settings in the preferences file that every screen and the service share.
 */
public class SharedPrefs {
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
