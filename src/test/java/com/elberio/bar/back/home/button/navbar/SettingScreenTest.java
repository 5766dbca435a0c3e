/*
 * Launches SettingScreen as the launcher would and drives its tabs, toggles, seek bars, colour
 * pickers, rating callbacks and notification through real clicks. Each test checks the saved
 * preferences and, with a bound service, the bar they change. Host supplies the overlay permission
 * and an enabled service before every test, and single tests undo one of them to reach the
 * screen's refusal paths. The helpers locate fragments, card colours, the tap-target prompt and
 * views inside dialogs.
 */
package com.elberio.bar.back.home.button.navbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cpt.nav.bar.assistivetouch.nav.simplecontrol.navigationbar.backhome.recentbutton.smartnavigation.flotngnavbar.R;
import com.elberio.bar.back.home.button.navbar.Fragment_container.Action_Fragment;
import com.elberio.bar.back.home.button.navbar.Fragment_container.Background_Icons_Theme;
import com.elberio.bar.back.home.button.navbar.Fragment_container.Setting_Fragment;
import com.elberio.bar.back.home.button.navbar.Fragment_container.Theme_Fragment;
import com.elberio.bar.back.home.button.navbar.Setting_Screen.RecieverNotification;
import com.elberio.bar.back.home.button.navbar.Setting_Screen.SettingScreen;
import com.flask.colorpicker.ColorPickerView;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

/** SettingScreen and Setting_Fragment, opened from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    @Before
    public void phoneIsSetUp() {
        // Without both grants the screen asks for permission or closes, so every test starts from
        // the granted state and removes only what it needs.
        Host.grantOverlayAndEnableService();
    }

    static Fragment shown(SettingScreen screen) {
        // R.id.mainfragment is the container the tabs swap their fragments into.
        return screen.getSupportFragmentManager().findFragmentById(R.id.mainfragment);
    }

    static int cardColor(SettingScreen screen, int id) {
        // The default colour of the card's colour state list marks the tab state: white for the
        // active tab, colorPrimary for the rest.
        return ((CardView) screen.findViewById(id)).getCardBackgroundColor().getDefaultColor();
    }

    static TapTargetView prompt(SettingScreen screen) {
        // The prompt is added to the window's decor view rather than the layout, so it is searched
        // there. null means no prompt is showing.
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                return (TapTargetView) decor.getChildAt(i);
            }
        }
        return null;
    }

    static void click(SettingScreen screen, int id) {
        screen.findViewById(id).performClick();
        // Idling after the click lets broadcasts and posted work reach the service before any
        // assertion.
        Host.idle();
    }

    /**
     * Searches depth-first, root first and children in order, and returns the first view of the
     * type or null.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensOnTheSettingTabWithTheTurnOnPrompt() {
        SettingScreen screen = Host.launchSettingScreen().get();

        assertFalse(screen.isFinishing());
        assertTrue(shown(screen) instanceof Setting_Fragment);
        int white = screen.getResources().getColor(R.color.white);
        int primary = screen.getResources().getColor(R.color.colorPrimary);
        // Setting starts selected, so its card is white while the theme card is still
        // colorPrimary.
        assertEquals(white, cardColor(screen, R.id.settingselector));
        assertEquals(primary, cardColor(screen, R.id.themeselector));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mainsettingtoggle).getVisibility());
        // The turn-on prompt is already attached once launch finishes.
        assertNotNull(prompt(screen));
        // The ad banner is inflated as a real AdView.
        assertTrue(screen.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void withoutOverlayPermissionAllowOpensTheSystemPageAndDenyCloses() {
        // Undoes the @Before grant so the permission dialog shows.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<SettingScreen> controller = Host.launchSettingScreen();
        SettingScreen screen = controller.get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent page = shadowOf(screen).getNextStartedActivity();
        // Allow opens the system overlay settings for this package and leaves the screen open for
        // the user's return.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.getAction());
        assertEquals(Uri.parse("package:" + screen.getPackageName()), page.getData());
        assertFalse(screen.isFinishing());

        // Coming back without the permission shows the dialog again, and Deny then finishes the
        // screen.
        controller.pause().resume();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closesWithAToastWhileTheServiceIsOff() {
        AccessibilityManager manager = (AccessibilityManager) Host.context().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // An empty enabled list means the service is off, so the screen shows a toast and finishes
        // straight away.
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.emptyList());
        SettingScreen screen = Host.launchSettingScreen().get();
        assertTrue(screen.isFinishing());
        assertEquals("Start service to access given features!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsReplaceEachOtherAndTheBackArrowCloses() {
        SettingScreen screen = Host.launchSettingScreen().get();
        int white = screen.getResources().getColor(R.color.white);

        click(screen, R.id.btntheme);
        assertTrue(shown(screen) instanceof Theme_Fragment);
        assertEquals(white, cardColor(screen, R.id.themeselector));
        ViewPager pages = screen.findViewById(R.id.themepager);
        // The theme tab's pager titles are Theme_Fragment's TITLES, in order.
        assertEquals("Image GIF Gradient", pages.getAdapter().getPageTitle(0) + " " + pages.getAdapter().getPageTitle(1)
                + " " + pages.getAdapter().getPageTitle(2));

        click(screen, R.id.btnaction);
        assertTrue(shown(screen) instanceof Action_Fragment);
        assertEquals(white, cardColor(screen, R.id.actionselector));
        // Selecting a tab also resets the previously selected card to colorPrimary.
        assertEquals(screen.getResources().getColor(R.color.colorPrimary), cardColor(screen, R.id.themeselector));

        click(screen, R.id.btnsetting);
        assertTrue(shown(screen) instanceof Setting_Fragment);
        // The toolbar's back arrow finishes the screen even after several tab switches.
        click(screen, R.id.actionbackbtn);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void masterSwitchAndThePromptsTargetTurnTheBarOnAndOff() {
        // The service is bound before launch with the main switch off, so the toggle itself must
        // create the bar.
        FloatingAccessibilityService service = Host.bindService();
        SettingScreen screen = Host.launchSettingScreen().get();

        // Each click writes isCheckedMain, and the bar is added or removed to match.
        click(screen, R.id.mainsettingtoggle);
        assertTrue(Host.prefs().getBoolean("isCheckedMain", false));
        assertTrue(ServiceTest.overlays(service).contains(service.main_fl));

        click(screen, R.id.mainsettingtoggle);
        assertFalse(Host.prefs().getBoolean("isCheckedMain", true));
        assertFalse(ServiceTest.overlays(service).contains(service.main_fl));

        TapTargetView prompt = prompt(screen);
        // Two seconds of fake time let the prompt finish appearing, so its target bounds are set
        // and it takes taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // targetBounds and isInteractable are private fields of the prompt, so they are read by
        // reflection.
        Rect target = ReflectionHelpers.getField(prompt, "targetBounds");
        // Without window focus in the host, a first tap may only focus the prompt.
        for (int tap = 0; tap < 2 && ReflectionHelpers.<Boolean>getField(prompt, "isInteractable"); tap++) {
            long now = SystemClock.uptimeMillis();
            prompt.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, target.centerX(), target.centerY(), 0));
            prompt.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, target.centerX(), target.centerY(), 0));
            Host.idle();
        }
        // Tapping the prompt's target acts like the master toggle: it checks the toggle, saves the
        // flag and shows the bar.
        assertTrue(((ToggleButton) screen.findViewById(R.id.mainsettingtoggle)).isChecked());
        assertTrue(Host.prefs().getBoolean("isCheckedMain", false));
        assertTrue(ServiceTest.overlays(service).contains(service.main_fl));
    }

    @Test
    public void lowRatingOpensFeedbackAndHighRatingOpensTheStore() {
        SettingScreen screen = Host.launchSettingScreen().get();

        // A rating of 2 opens FeedbackUtils' dialog with the user's comment already in its field,
        // and marks review as done.
        screen.onPositiveButtonClicked(2, "Too big");
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        assertEquals("Too big", find(feedback.getWindow().getDecorView(), EditText.class).getText().toString());
        assertEquals("yes", Host.prefs().getString("review", ""));

        // Clearing review shows that the high-rating path sets it on its own.
        Host.prefs().edit().remove("review").commit();
        screen.onPositiveButtonClicked(5, "");
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A rating of 5 opens the store app through a market: URI for this package.
        assertEquals("market://details?id=" + screen.getPackageName(), store.getDataString());
        assertEquals("yes", Host.prefs().getString("review", ""));
    }

    @Test
    public void withoutAStoreAppTheWebPageOpens() {
        SettingScreen screen = Host.launchSettingScreen().get();
        // With activity checks on, the market: intent finds no app and throws. Only the web URL
        // below is given a browser, so the screen must fall back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=" + screen.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);

        // A rating of 4 counts as high and takes the store path.
        screen.onPositiveButtonClicked(4, "");
        assertEquals(web, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void togglesAreSavedAndTheBarFollows() {
        FloatingAccessibilityService service = ServiceTest.bindWithMainOn();
        SettingScreen screen = Host.launchSettingScreen().get();

        click(screen, R.id.vibratetoggle);
        assertTrue(Host.prefs().getBoolean("isCheckedVibrate", false));
        // Turning on vibration starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        click(screen, R.id.swipetoggle);
        assertTrue(Host.prefs().getBoolean("isCheckedSwipe", false));
        // Swipe reverses the button order, putting task first and back last.
        assertEquals(service.task_ll, service.main_ll.getChildAt(0));
        assertEquals(service.back_ll, service.main_ll.getChildAt(2));

        click(screen, R.id.verticalbartoggle);
        assertEquals(LinearLayout.VERTICAL, service.main_ll.getOrientation());
        // A vertical bar switches main_ll to vertical orientation, and the first seek bar's label
        // reads Height.
        assertEquals("Height", ((TextView) screen.findViewById(R.id.indicator1)).getText().toString());

        click(screen, R.id.portraittoggle);
        click(screen, R.id.landscapetoggle);
        assertTrue(Host.prefs().getBoolean("isCheckedPortrait", false));
        assertTrue(Host.prefs().getBoolean("isCheckedLandscape", false));
        // Each toggle saves its own key, and later toggles leave earlier flags as they were.
        assertTrue(Host.prefs().getBoolean("isCheckedVibrate", false));
    }

    @Test
    public void seekBarsSetLengthThicknessAndOpacityNeverBelow50() {
        FloatingAccessibilityService service = ServiceTest.bindWithMainOn();
        ActivityController<SettingScreen> controller = Host.launchSettingScreen();
        SettingScreen screen = controller.get();
        int width = screen.getResources().getDisplayMetrics().widthPixels;

        ((SeekBar) screen.findViewById(R.id.navbar_height)).setProgress(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Progress 100 becomes 100 plus a third of the screen width, e.g. 100 + 360 = 460 on a
        // 1080 px wide screen.
        assertEquals(100 + width / 3, ServiceTest.barParams(service).width);

        ((SeekBar) screen.findViewById(R.id.navbar_width)).setProgress(40);
        Host.idle();
        int navdimen = (int) screen.getResources().getDimension(R.dimen.navdimen);
        // Progress 40 gives a thickness of navdimen plus 50 pixels.
        assertEquals(navdimen + 50, ServiceTest.barParams(service).height);

        ((SeekBar) screen.findViewById(R.id.opacityseek)).setProgress(0);
        Host.idle();
        // Progress 0 is raised to 50 before saving, so the bar never drops under alpha 50/255,
        // about 0.2.
        assertEquals(50, Host.prefs().getInt("opacity_progress", 0));
        assertEquals(50 / 255f, service.main_fl.getAlpha(), 0.001f);

        ((SeekBar) screen.findViewById(R.id.opacityseek)).setProgress(100);
        controller.recreate();
        Host.idle();
        // The recreated instance shows the progress set before recreation.
        assertEquals(100, ((SeekBar) controller.get().findViewById(R.id.opacityseek)).getProgress());
    }

    /** Opens the picker behind the given button, taps the swatch at row and column, then OK. */
    static void pickSwatch(SettingScreen screen, int pickerId, int row, int column) {
        click(screen, pickerId);
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's children are treated as rows, each a ViewGroup whose children are the
        // swatch columns.
        ColorPickerView swatches = find(picker.getWindow().getDecorView(), ColorPickerView.class);
        ((ViewGroup) swatches.getChildAt(row)).getChildAt(column).performClick();
        // OK confirms the tapped swatch and closes the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    @Test
    public void colourPickersSaveUnderThePickersIdAndRestyleTheBar() {
        FloatingAccessibilityService service = ServiceTest.bindWithMainOn();
        // Both background flags start on, to show that a plain colour choice clears them.
        Host.prefs().edit().putBoolean("isCheckedImage", true).putBoolean("isCheckedGradient", true).commit();
        SettingScreen screen = Host.launchSettingScreen().get();

        pickSwatch(screen, R.id.colorpicker_nav_bg, 1, 4);

        // The swatch at row 1, column 4 is green. It is stored under "colornavbar" followed by the
        // picker button's id as decimal digits, the key ServiceTest builds.
        assertEquals(Color.GREEN, Host.prefs().getInt("colornavbar2131361924", 0));
        // The preview image is tinted with SRC_IN, while the bar's icons use SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN),
                ((ImageView) screen.findViewById(R.id.imgview_nav_bg)).getColorFilter());
        assertEquals(Color.GREEN, ((ColorDrawable) service.bg_imageview.getBackground()).getColor());
        assertFalse(Host.prefs().getBoolean("isCheckedImage", true));
        // A plain background colour switches off the image and gradient backgrounds.
        assertFalse(Host.prefs().getBoolean("isCheckedGradient", true));

        pickSwatch(screen, R.id.colorpicker_btn, 2, 0);
        assertEquals(Color.WHITE, Host.prefs().getInt("colornavbar2131361923", 0));
        // The swatch at row 2, column 0 is white, and it reaches the icons as a SRC_ATOP filter.
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), service.taskIcon.getColorFilter());
    }

    @Test
    public void notificationHidesAndShowsTheBar() throws Exception {
        FloatingAccessibilityService service = ServiceTest.bindWithMainOn();
        SettingScreen screen = Host.launchSettingScreen().get();
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);

        click(screen, R.id.notificationtoggle);
        // The toggle posts notification id 7 on channel "7" as an ongoing event, which the user
        // cannot swipe away.
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("7", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The first notification action hides the bar with GONE, and the second shows it again.
        notification.actions[0].actionIntent.send();
        Host.idle();
        assertEquals(View.GONE, service.main_fl.getVisibility());
        notification.actions[1].actionIntent.send();
        Host.idle();
        assertEquals(View.VISIBLE, service.main_fl.getVisibility());

        click(screen, R.id.notificationtoggle);
        assertNull(shadowOf(notifications).getNotification(7));
        // Once the toggle is off, a hide broadcast sent straight to the receiver no longer hides
        // the bar.
        screen.sendBroadcast(new Intent("hide_navbar").setClass(screen, RecieverNotification.class));
        Host.idle();
        assertEquals(View.VISIBLE, service.main_fl.getVisibility());
    }

    @Test
    public void rowsOpenTheMatchingCustomisationPage() {
        SettingScreen screen = Host.launchSettingScreen().get();
        // Rows and pages pair by index: row i sends which_frag i+1, so the background row sends
        // "2" and opens Theme_Fragment.
        int[] rows = {R.id.ll_navigation_button, R.id.ll_navigation_bg, R.id.ll_action};
        Class<?>[] pages = {Background_Icons_Theme.class, Theme_Fragment.class, Action_Fragment.class};
        for (int i = 0; i < rows.length; i++) {
            click(screen, rows[i]);
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(custom_navigation_button.class.getName(), intent.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("which_frag"));
            // The page is built from the captured intent, so the extra arrives exactly as the row
            // set it.
            custom_navigation_button page = Robolectric.buildActivity(custom_navigation_button.class, intent).setup().get();
            Host.idle();
            assertTrue(pages[i].isInstance(page.getSupportFragmentManager().findFragmentById(android.R.id.content)));
        }
    }
}
