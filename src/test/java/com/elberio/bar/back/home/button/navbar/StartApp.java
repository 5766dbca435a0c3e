/*
 * Boots the app in Robolectric the way a first run would, then prints rather than asserts what the
 * settings screen and the bar's overlay windows look like.
 */
package com.elberio.bar.back.home.button.navbar;

import android.view.View;
import android.view.WindowManager;
import android.widget.ToggleButton;

import com.cpt.nav.bar.assistivetouch.nav.simplecontrol.navigationbar.backhome.recentbutton.smartnavigation.flotngnavbar.R;
import com.elberio.bar.back.home.button.navbar.Setting_Screen.SettingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host as a user's phone would and prints what the screen and the bar show.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // The overlay permission and the enabled service are set up first, before the screen
        // launches and the service binds.
        Host.grantOverlayAndEnableService();
        SettingScreen screen = Host.launchSettingScreen().get();
        FloatingAccessibilityService service = Host.bindService();
        ToggleButton master = screen.findViewById(R.id.mainsettingtoggle);
        // The switch is clicked only when it is off, because a click on a switch that is already
        // on would turn it off. The idle call then runs the work the click posts, before the
        // overlay windows are listed.
        if (!master.isChecked()) {
            master.performClick();
            Host.idle();
        }
        System.out.println("Settings screen: " + screen.getSupportFragmentManager().findFragmentById(R.id.mainfragment).getClass().getSimpleName()
                + " tab, master switch " + (master.isChecked() ? "on" : "off"));
        for (View window : ServiceTest.overlays(service)) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            // The bar's own window is main_fl, and the line for it counts the buttons in main_ll.
            // Every other overlay is printed as topLeftView.
            String what = window == service.main_fl
                    ? "the bar: back, home, recents buttons = " + service.main_ll.getChildCount() + ", alpha " + window.getAlpha()
                    : "topLeftView";
            System.out.println("Overlay window " + params.width + "x" + params.height + " at " + params.x + "," + params.y + ", " + what);
        }
    }
}
