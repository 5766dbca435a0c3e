/*
 * Relays notification-button presses to the floating bar. A "hide_navbar" action acts only when
 * the "isCheckedNotification" preference is true, while "show_navbar" always acts. Either way it
 * writes a setting record with the hide flag into the shared preferences file and then broadcasts
 * "styling_navbar", so the listener reads the values from preferences rather than from the intent.
 */
package com.elberio.bar.back.home.button.navbar.Setting_Screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class RecieverNotification extends BroadcastReceiver {
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * Set just before sendToService and read inside it to fill "hide". Any action other than the
     * two handled ones leaves both it and the preferences untouched.
     */
    private boolean isHide;
    Intent styling_navbar;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("NotificationService", intent.getAction() + "");
        String action = intent.getAction();

        sharedPreferences = context.getSharedPreferences(SHARED_PREF,Context.MODE_PRIVATE);

        if ("hide_navbar".equals(action)) {
            Log.v("shuffTest", "Pressed YES");
            if (sharedPreferences.getBoolean("isCheckedNotification",false)){
                isHide = true;
                sendToService(context);
            }
        } else if ("show_navbar".equals(action)) {
            Log.v("shuffTest", "Pressed NO");
            isHide = false;
            sendToService(context);
        }
    }

    private void sendToService(Context context) {
        editor = sharedPreferences.edit();
        editor.putString("which","Setting");
        editor.putString("setting_sub","Option_notification");
        editor.putString("noty","noty");
        editor.putBoolean("hide",isHide);
        styling_navbar = new Intent("styling_navbar");
        // apply updates the in-memory preferences at once and writes to disk later, so the values
        // are in place before the broadcast below goes out.
        editor.apply();
        context.sendBroadcast(styling_navbar);
    }

}
