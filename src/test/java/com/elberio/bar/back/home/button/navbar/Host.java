/*
 * Test helper that fakes the device state the app expects under Robolectric and drives the real
 * entry points. Tests call grantOverlayAndEnableService first, then launchSettingScreen and
 * bindService. Each of those drains the main looper, so posted work has run before any assertion.
 * prefs opens the same file the app writes.
 */
package com.elberio.bar.back.home.button.navbar;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;

import com.elberio.bar.back.home.button.navbar.Setting_Screen.SettingScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * What a user's phone does before and around the app: the overlay permission granted, the
 * service enabled in accessibility settings, the launcher opening SettingScreen and the system
 * binding the service.
 */
final class Host {

    private Host() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences("Shared Pref FloatingNavBar", Context.MODE_PRIVATE);
    }

    static void grantOverlayAndEnableService() {
        ShadowSettings.setCanDrawOverlays(true);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = context().getPackageName();
        resolveInfo.serviceInfo.name = FloatingAccessibilityService.class.getName();
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // AccessibilityServiceInfo has no public setter for its resolve info, so the field is set
        // by reflection. The service is then listed under this package and
        // FloatingAccessibilityService's class name.
        ReflectionHelpers.setField(info, "mResolveInfo", resolveInfo);
        AccessibilityManager manager = (AccessibilityManager) context().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // This replaces the whole enabled list, so only this service counts as enabled. A test can
        // set an empty list to see the app with the service off.
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.singletonList(info));
    }

    static ActivityController<SettingScreen> launchSettingScreen() {
        // The launcher intent is used so the screen receives the same intent as a real launch.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // setup drives the activity through create, start, resume and becoming visible.
        ActivityController<SettingScreen> controller = Robolectric.buildActivity(SettingScreen.class, launcher).setup();
        idle();
        return controller;
    }

    static FloatingAccessibilityService bindService() {
        FloatingAccessibilityService service = Robolectric.buildService(FloatingAccessibilityService.class).create().get();
        // The system calls onServiceConnected after binding, but create on the controller does
        // not, so it is called by hand.
        service.onServiceConnected();
        idle();
        return service;
    }

    static void idle() {
        // Runs every task already due on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
