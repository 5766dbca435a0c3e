/*
 * Hosts one customisation page full screen in android.R.id.content, chosen from an intent extra,
 * and receives the background pages' callbacks. Each callback writes into the same preferences
 * file that SharedPrefs and Host use. It switches off the opposing background flag only when
 * called with true; false changes nothing. Back presses are offered to Action_Fragment before the
 * default handling runs.
 */
package com.elberio.bar.back.home.button.navbar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elberio.bar.back.home.button.navbar.Fragment_container.Action_Fragment;
import com.elberio.bar.back.home.button.navbar.Fragment_container.Background_Icons_Theme;
import com.elberio.bar.back.home.button.navbar.Fragment_container.Background_image_Fragment;
import com.elberio.bar.back.home.button.navbar.Fragment_container.GIF_image_Fragment;
import com.elberio.bar.back.home.button.navbar.Fragment_container.Gradient_Theme_Fragment;
import com.elberio.bar.back.home.button.navbar.Fragment_container.Theme_Fragment;

/**
 * Opened from the settings rows: "which_frag" names the part shown, "1" the button icons, "2" the
 * backgrounds and "3" the long-press actions. It hosts the background pages, so it clears the
 * other background flag the way SettingScreen does.
 */
public class custom_navigation_button extends AppCompatActivity implements Gradient_Theme_Fragment.gradient_image, GIF_image_Fragment.image_gradient, Background_image_Fragment.image_gradient {
    /**
     * This must match the file name used by SharedPrefs and Host, or these flags would land in a
     * separate file.
     */
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        // On recreation the fragment manager restores the page already shown, and replacing it
        // would swap in a fresh instance.
        if (savedInstanceState == null) {
            String which = getIntent().getStringExtra("which_frag");
            Fragment fragment;
            if ("1".equals(which)) {
                fragment = new Background_Icons_Theme();
            } else if ("2".equals(which)) {
                fragment = new Theme_Fragment();
            } else {
                fragment = new Action_Fragment();
            }
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A false answer from BackPressed consumes the press and keeps the activity open. Any
        // other fragment goes straight to the default handling.
        if (fragment instanceof Action_Fragment && !((Action_Fragment) fragment).BackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void image_gradient(boolean b) {
        if (b) {
            // commit writes synchronously, so the flag is stored before the callback returns.
            sharedPreferences.edit().putBoolean("isCheckedGradient", false).commit();
        }
    }

    @Override
    public void gradient_image(boolean b) {
        if (b) {
            sharedPreferences.edit().putBoolean("isCheckedImage", false).commit();
        }
    }
}
