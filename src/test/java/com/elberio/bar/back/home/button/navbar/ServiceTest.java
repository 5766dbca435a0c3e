/*
 * Binds FloatingAccessibilityService through Host and checks the bar it adds to the window
 * manager. The tests cover saved looks, taps and long presses mapped to global actions, dragging,
 * edge snapping, restyle broadcasts and teardown. Touch is driven by synthetic MotionEvents while
 * the main looper's fake clock is advanced, so press length is exact to the millisecond. Settings
 * are written with commit before binding or broadcasting, because the service reads them at those
 * moments.
 */
package com.elberio.bar.back.home.button.navbar;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_HOME;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_RECENTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cpt.nav.bar.assistivetouch.nav.simplecontrol.navigationbar.backhome.recentbutton.smartnavigation.flotngnavbar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The bar drawn by the accessibility service. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    static FloatingAccessibilityService bindWithMainOn() {
        // commit rather than apply stores the flag before onServiceConnected reads it. With the
        // flag off no bar is built, as nothingIsDrawnWhileMainIsOff shows.
        Host.prefs().edit().putBoolean("isCheckedMain", true).commit();
        return Host.bindService();
    }

    static List<View> overlays(FloatingAccessibilityService service) {
        List<View> overlays = new ArrayList<>();
        // Only overlay-type windows are kept, so any other window type the service adds is not
        // counted.
        for (View view : ((ShadowWindowManagerImpl) shadowOf(service.windowManager)).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    static WindowManager.LayoutParams barParams(FloatingAccessibilityService service) {
        // The bar root's layout params are the window params, so their x, width and height are the
        // bar's position and size.
        return (WindowManager.LayoutParams) service.main_fl.getLayoutParams();
    }

    static int resId(ImageView view) {
        // Robolectric records the resource id a drawable was created from, which lets icons be
        // compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Presses the button at x, holds it for the given time, then lets go at releaseX. */
    static boolean press(View button, float x, long millis, float releaseX) {
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        // The move event is sent only when the release point differs, so a still press gets just
        // down and up.
        if (releaseX != x) {
            button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, releaseX, 10, 0));
        }
        // Advancing the fake clock runs any long-press timer that falls due inside the hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        long up = SystemClock.uptimeMillis();
        // The up event carries the advanced time, so the press length the service measures equals
        // millis.
        return button.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, releaseX, 10, 0));
    }

    static void tap(View button) {
        // 100 ms sits below the 200 ms long-press threshold shown in
        // pressLengthDecidesClickLongClickOrNothing.
        press(button, 10, 100, 10);
    }

    static void longPress(View button) {
        // 600 ms falls inside the long-press window, which ends somewhere before 1500 ms.
        press(button, 10, 600, 10);
    }

    static void restyle(String which, String subKey, String sub) {
        Host.prefs().edit().putString("which", which).putString(subKey, sub).commit();
        // The service restyles on the "styling_navbar" broadcast, with "which" and the sub key
        // naming the part to reload. Idling delivers the broadcast.
        Host.context().sendBroadcast(new Intent("styling_navbar"));
        Host.idle();
    }

    @Test
    public void barShowsSavedLookWhenServiceConnects() {
        // height_progress sets the bar's length, applied as window width, and width_progress sets
        // its thickness, applied as height. Opacity 102 of 255 gives the asserted alpha of 0.4.
        Host.prefs().edit().putInt("height_progress", 200).putInt("width_progress", 60)
                .putInt("colornavbar" + R.id.colorpicker_nav_bg, Color.RED)
                .putInt("colornavbar" + R.id.colorpicker_btn, Color.BLUE)
                .putInt("icon_back", R.drawable.ic_back_3).putInt("icon_home", R.drawable.ic_home_3)
                .putInt("icon_task", R.drawable.ic_task_3).putInt("opacity_progress", 102).commit();
        FloatingAccessibilityService service = bindWithMainOn();

        List<View> overlays = overlays(service);
        // The bar is one of exactly two overlay windows added on connect.
        assertEquals(2, overlays.size());
        assertTrue(overlays.contains(service.main_fl));
        assertEquals(200, barParams(service).width);
        assertEquals(60, barParams(service).height);
        assertEquals(0.4f, service.main_fl.getAlpha(), 0.01f);
        assertEquals(Color.RED, ((ColorDrawable) service.bg_imageview.getBackground()).getColor());
        // Without the swipe option, the buttons sit back, home, task from the start of main_ll.
        assertEquals(service.back_ll, service.main_ll.getChildAt(0));
        assertEquals(service.home_ll, service.main_ll.getChildAt(1));
        assertEquals(service.task_ll, service.main_ll.getChildAt(2));
        assertEquals(R.drawable.ic_back_3, resId(service.backIcon));
        assertEquals(R.drawable.ic_home_3, resId(service.homeIcon));
        assertEquals(R.drawable.ic_task_3, resId(service.taskIcon));
        // The button colour reaches the icons as a SRC_ATOP filter, which tints only the pixels
        // the icon draws.
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), service.backIcon.getColorFilter());
    }

    @Test
    public void nothingIsDrawnWhileMainIsOff() {
        FloatingAccessibilityService service = Host.bindService();
        assertTrue(overlays(service).isEmpty());
        // main_fl stays null, so no bar object is built at all, rather than built and hidden.
        assertNull(service.main_fl);
    }

    @Test
    public void tapRunsEachButtonsGlobalActionOnceAfterVibrating() {
        Host.prefs().edit().putBoolean("isCheckedVibrate", true).commit();
        FloatingAccessibilityService service = bindWithMainOn();

        tap(service.back_ll);
        // This is checked right after the first tap, while the vibration is still running.
        assertTrue(shadowOf((Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        tap(service.home_ll);
        tap(service.task_ll);
        // Drains whatever the taps posted before the actions are read.
        Host.idle();

        List<Integer> actions = shadowOf(service).getGlobalActionsPerformed();
        // Each tap yields exactly one action, in tap order, with no second action from a
        // long-press path.
        assertEquals(java.util.Arrays.asList(GLOBAL_ACTION_BACK, GLOBAL_ACTION_HOME, GLOBAL_ACTION_RECENTS), actions);
    }

    @Test
    public void longPressRunsTheSavedAction() {
        // Makes starting an activity with no matching component throw, as a device would, instead
        // of only recording the start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The saved positions pick each button's long-press action. As asserted below, 5 gives
        // quick settings, 2 the camera screen, and 7 ends in the toast.
        Host.prefs().edit().putInt("back_pos", 5).putInt("home_pos", 2).putInt("recent_pos", 7).commit();
        FloatingAccessibilityService service = bindWithMainOn();

        longPress(service.back_ll);
        assertEquals(java.util.Collections.singletonList(GLOBAL_ACTION_QUICK_SETTINGS), shadowOf(service).getGlobalActionsPerformed());

        longPress(service.home_ll);
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The camera action starts OpenCamera_and_Save, not a camera app directly.
        assertEquals(OpenCamera_and_Save.class.getName(), camera.getComponent().getClassName());

        longPress(service.task_ll);
        assertEquals("You don't have this service", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pressLengthDecidesClickLongClickOrNothing() {
        Host.prefs().edit().putInt("back_pos", 5).commit();
        FloatingAccessibilityService service = bindWithMainOn();
        // The shadow's list is read once and checked after each press, so it is expected to grow
        // in place.
        List<Integer> actions = shadowOf(service).getGlobalActionsPerformed();

        // A 199 ms press is still a click and runs back.
        press(service.back_ll, 10, 199, 10);
        Host.idle();
        assertEquals(java.util.Collections.singletonList(GLOBAL_ACTION_BACK), actions);
        // 200 ms is the first length treated as a long press, so the saved quick-settings action
        // runs instead of back.
        press(service.back_ll, 10, 200, 10);
        Host.idle();
        assertEquals(java.util.Arrays.asList(GLOBAL_ACTION_BACK, GLOBAL_ACTION_QUICK_SETTINGS), actions);
        // A 1500 ms hold runs neither action, so long presses are accepted only up to some length
        // below that.
        press(service.back_ll, 10, 1500, 10);
        Host.idle();
        assertEquals(2, actions.size());
    }

    @Test
    public void dragMovesTheBarConsumesTheReleaseAndOpacityComesBack() {
        Host.prefs().edit().putInt("opacity_progress", 102).commit();
        FloatingAccessibilityService service = bindWithMainOn();
        long down = SystemClock.uptimeMillis();
        service.home_ll.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // The first move may shift the bar as the drag begins. x is read after it, so only the
        // second move's 20 px is measured.
        service.home_ll.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 130, 10, 0));
        int x = barParams(service).x;
        service.home_ll.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 150, 40, 0));
        // A 20 px finger move along x moves the window 20 px: the bar follows the finger one to
        // one.
        assertEquals(x + 20, barParams(service).x);

        // Calling onTouch with the up event directly shows that the service consumes the release,
        // so the drag never turns into a click action.
        assertTrue(service.onTouch(service.home_ll, MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 150, 40, 0)));
        Host.idle();
        assertTrue(shadowOf(service).getGlobalActionsPerformed().isEmpty());
        // The bar is fully opaque right after the touch and drops back to the saved alpha of 0.4
        // within 1500 ms.
        assertEquals(1f, service.main_fl.getAlpha(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0.4f, service.main_fl.getAlpha(), 0.01f);
    }

    /** Drags the home button to releaseX and waits until the bar stops moving. */
    private int dragAndSnap(FloatingAccessibilityService service, float releaseX) throws InterruptedException {
        // The press starts at x 100, moves to releaseX, holds for 300 ms and releases there.
        press(service.home_ll, 100, 300, releaseX);
        return waitForRest(service);
    }

    private int waitForRest(FloatingAccessibilityService service) throws InterruptedException {
        int last = barParams(service).x;
        // Sleeps and drains the looper in turns. Any change in x resets the count, and 30
        // unchanged rounds in a row mean the bar has stopped.
        for (int quiet = 0; quiet < 30; ) {
            Thread.sleep(10);
            Host.idle();
            quiet = barParams(service).x == last ? quiet + 1 : 0;
            last = barParams(service).x;
        }
        return last;
    }

    @Test
    public void releaseSnapsToTheNearerEdgeWhenPortraitSnapIsOn() throws InterruptedException {
        Host.prefs().edit().putBoolean("isCheckedPortrait", true).commit();
        FloatingAccessibilityService service = bindWithMainOn();
        // Released 40 px left of the screen centre, the bar goes to x 0. Released 40 px right of
        // it, the bar goes to the right edge minus its own width.
        assertEquals(0, dragAndSnap(service, service.mWidth / 2 - 40));
        assertEquals(service.mWidth - barParams(service).width, dragAndSnap(service, service.mWidth / 2 + 40));

        Host.prefs().edit().putBoolean("isCheckedPortrait", false).commit();
        // With snapping off, the x at release is also where the bar rests.
        press(service.home_ll, 100, 300, 60);
        int released = barParams(service).x;
        assertEquals(released, waitForRest(service));
    }

    @Test
    public void landscapeSnapFollowsItsOwnOption() throws InterruptedException {
        // Switches the configuration to landscape before binding, so the service starts in that
        // orientation.
        RuntimeEnvironment.setQualifiers("+land");
        Host.prefs().edit().putBoolean("isCheckedPortrait", true).commit();
        FloatingAccessibilityService service = bindWithMainOn();
        int released = dragAndSnap(service, 60);
        // The portrait option alone leaves a landscape release where it lands.
        assertTrue(released != 0);

        Host.prefs().edit().putBoolean("isCheckedLandscape", true).commit();
        assertEquals(0, dragAndSnap(service, 60));
    }

    @Test
    public void restyleBroadcastAppliesTheNamedSetting() {
        FloatingAccessibilityService service = bindWithMainOn();

        Host.prefs().edit().putInt("height_progress", 240).commit();
        // Appearance_height reloads the length and applies it as window width: 240.
        restyle("Setting", "setting_sub", "Appearance_height");
        assertEquals(240, barParams(service).width);

        Host.prefs().edit().putInt("opacity_progress", 153).commit();
        // A saved opacity of 153 of 255 gives alpha 0.6.
        restyle("Setting", "setting_sub", "HideOption_opacity");
        assertEquals(0.6f, service.main_fl.getAlpha(), 0.01f);

        Host.prefs().edit().putInt("icon_home", R.drawable.ic_home_7).commit();
        restyle("Theme", "theme_sub", "Bg_Icon");
        assertEquals(R.drawable.ic_home_7, resId(service.homeIcon));

        // With the GIF flag on, gif_pos 3 shows the g7 drawable.
        Host.prefs().edit().putBoolean("isCheckedGif", true).putInt("gif_pos", 3).commit();
        restyle("Theme", "theme_sub", "Bg_Image");
        assertEquals(R.drawable.g7, resId(service.bg_imageview));

        // shapetype 1 selects a radial gradient, and colortwo becomes the middle of the three
        // colours.
        Host.prefs().edit().putBoolean("isCheckedGradient", true).putInt("colorone", Color.RED)
                .putInt("colortwo", Color.GREEN).putInt("colorthree", Color.BLUE).putInt("shapetype", 1).commit();
        restyle("Theme", "theme_sub", "Bg_Gradient");
        GradientDrawable gradient = (GradientDrawable) service.bg_imageview.getDrawable();
        assertEquals(GradientDrawable.RADIAL_GRADIENT, gradient.getGradientType());
        assertEquals(Color.GREEN, gradient.getColors()[1]);
    }

    @Test
    public void mainSwitchBuildsAndRemovesTheBar() {
        FloatingAccessibilityService service = Host.bindService();
        Host.prefs().edit().putBoolean("isCheckedMain", true).commit();
        // "Main" makes the service reread isCheckedMain and build or remove the bar. The sub value
        // is left empty here.
        restyle("Main", "setting_sub", "");
        assertTrue(overlays(service).contains(service.main_fl));

        Host.prefs().edit().putBoolean("isCheckedMain", false).commit();
        restyle("Main", "setting_sub", "");
        assertFalse(overlays(service).contains(service.main_fl));
    }

    @Test
    public void destroyingTheServiceTakesItsWindowsAway() {
        FloatingAccessibilityService service = bindWithMainOn();
        // After onDestroy no overlay window remains, the second window included.
        service.onDestroy();
        assertTrue(overlays(service).isEmpty());
    }
}
