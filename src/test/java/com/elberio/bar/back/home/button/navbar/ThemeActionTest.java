/*
 * Robolectric tests that drive the app's action and theme pages by clicking their views. Each test
 * checks the shared preferences a choice writes, how the running bar service acts on that choice
 * or restyles itself, and which list rows are highlighted. Before every test, barIsOn binds the
 * service with its main switch on, so the bar's views exist before any page opens. The static
 * helpers open a page, fetch a list row, click and let the main looper settle, and find a child
 * page of the theme pager. Host, ServiceTest and SettingScreenTest supply setup and bar-side
 * helpers, and one test covers saving a camera picture.
 */
package com.elberio.bar.back.home.button.navbar;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_POWER_DIALOG;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cpt.nav.bar.assistivetouch.nav.simplecontrol.navigationbar.backhome.recentbutton.smartnavigation.flotngnavbar.R;
import com.elberio.bar.back.home.button.navbar.Fragment_container.Background_image_Fragment;
import com.elberio.bar.back.home.button.navbar.Fragment_container.GIF_image_Fragment;
import com.elberio.bar.back.home.button.navbar.Fragment_container.Gradient_Theme_Fragment;
import com.elberio.bar.back.home.button.navbar.Setting_Screen.SettingScreen;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The Action and Theme pages and the camera. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActionTest {
    /**
     * Bound afresh before each test. Its views (home_ll, back_ll, bg_imageview and the icons) are
     * what the bar-side assertions read.
     */
    private FloatingAccessibilityService service;

    @Before
    public void barIsOn() {
        Host.grantOverlayAndEnableService();
        service = ServiceTest.bindWithMainOn();
    }

    /**
     * The which_frag extra picks the page. In these tests, "1" gives the icon list, "2" the
     * background pager and "3" the action names. setup() runs the activity up to resumed, and the
     * idle call lets posted work finish before views are read.
     */
    static custom_navigation_button openPage(String whichFrag) {
        Intent intent = new Intent(Host.context(), custom_navigation_button.class).putExtra("which_frag", whichFrag);
        custom_navigation_button page = Robolectric.buildActivity(custom_navigation_button.class, intent).setup().get();
        Host.idle();
        return page;
    }

    /**
     * Scrolls first so the row is bound, then gives the looper 50 ms to lay it out.
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, and .itemView
     * would then throw.
     */
    static View row(View root, int recyclerId, int position) {
        RecyclerView list = root.findViewById(recyclerId);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idling after the click makes the preference writes, service updates and redraws the click
     * posts finish before any assertion runs.
     */
    static void click(View view) {
        view.performClick();
        Host.idle();
    }

    /** A second tap lands before the list lays out again, while its positions are unknown. */
    static void doubleTap(View view) {
        // No idle runs between the two clicks, so both land on the same layout. The click helper
        // idles once, after the second.
        view.performClick();
        click(view);
    }

    /**
     * Works only for a view whose background is a plain ColorDrawable; any other background throws
     * ClassCastException.
     */
    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Moves the theme pager to the given page and allows 100 ms for the pager to build it. It
     * takes the activity's first fragment as the theme page and searches that fragment's child
     * fragments for the wanted type. The test fails if no child of that type is attached.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T backgroundPage(FragmentActivity activity, int page, Class<T> type) {
        ((ViewPager) activity.findViewById(R.id.themepager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Fragment theme = activity.getSupportFragmentManager().getFragments().get(0);
        for (Fragment fragment : theme.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void pickedLongPressActionIsShownSavedAndRunByTheBar() {
        SettingScreen screen = Host.launchSettingScreen().get();
        SettingScreenTest.click(screen, R.id.btnaction);
        View page = SettingScreenTest.shown(screen).getView();
        // The home sheet is looked up once, so its state can be checked before and after the pick.
        BottomSheetBehavior<View> homeSheet = BottomSheetBehavior.from(page.findViewById(R.id.bottom_sheet2));

        // Tapping the home long-press row must expand the home sheet and show only the home action
        // list, hiding the shared one.
        click(page.findViewById(R.id.actionhomelongpress));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, homeSheet.getState());
        assertEquals(View.VISIBLE, page.findViewById(R.id.recycleactionshome).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.recycleactions).getVisibility());

        // In the order checked by the names test below, index 9 is "Date Time setting". The
        // indicator, home_pos and the bar's long-press action must all follow that pick.
        doubleTap(row(page, R.id.recycleactionshome, 9).findViewById(R.id.selectll));
        assertEquals("Date Time setting", ((TextView) page.findViewById(R.id.homeactionindicator)).getText().toString());
        assertEquals(9, Host.prefs().getInt("home_pos", 0));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, homeSheet.getState());

        // Long-pressing the bar's home button now starts the QUICK_CLOCK action stored for index
        // 9.
        ServiceTest.longPress(service.home_ll);
        assertEquals("android.intent.action.QUICK_CLOCK", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // Opening the back sheet means the first back press only collapses it and keeps the screen
        // open. Only the second press finishes the activity.
        click(page.findViewById(R.id.actionbacklongpress));
        screen.onBackPressed();
        Host.idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(page.findViewById(R.id.bottom_sheet)).getState());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachListedNamesIndexIsTheActionTheBarRunsForIt() {
        // The page's own name list is read by reflection, so the test follows its real order
        // rather than a copy.
        List<String> names = ReflectionHelpers.getField(openPage("3").getSupportFragmentManager().getFragments().get(0), "itemnameslist");
        // Each pair is a name and what the bar must do for it: null for no action, an activity
        // class name, an intent action, or a global action id.
        Object[][] expected = {
                {"No Action", null}, {"Setting", Settings.ACTION_SETTINGS}, {"Camera", OpenCamera_and_Save.class.getName()},
                {"Browser", Intent.ACTION_WEB_SEARCH}, {"Power summary", Intent.ACTION_POWER_USAGE_SUMMARY},
                {"Toggle down notification", GLOBAL_ACTION_QUICK_SETTINGS}, {"Split screen", GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN},
                {"Voice command", "android.intent.action.VOICE_COMMAND"}, {"Dialer", Intent.ACTION_DIAL},
                {"Date Time setting", "android.intent.action.QUICK_CLOCK"}, {"Power dialog", GLOBAL_ACTION_POWER_DIALOG}};
        assertEquals(expected.length, names.size());
        List<Integer> actions = shadowOf(service).getGlobalActionsPerformed();
        for (Object[] entry : expected) {
            // Storing the name's index as back_pos matches what picking it in the list would save;
            // the long-press then runs it.
            Host.prefs().edit().putInt("back_pos", names.indexOf(entry[0])).commit();
            ServiceTest.longPress(service.back_ll);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An explicit intent is reported by its class name and an implicit one by its action.
            // When nothing started, the first recorded global action is taken off the list, so
            // each entry sees only its own. For "No Action", both are empty and the result is
            // null.
            Object ran = started == null ? (actions.isEmpty() ? null : actions.remove(0))
                    : started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
            // The name serves as the message, so a failure shows which action went wrong.
            assertEquals(entry[0].toString(), entry[1], ran);
        }
    }

    @Test
    public void iconSetsAndSingleIconsRestyleTheBarWithMatchingHighlights() {
        View page = openPage("1").findViewById(R.id.iconsrecycler);
        // These are the highlighted and the plain background colours that the row checks below
        // compare against.
        int chosen = page.getResources().getColor(R.color.icon_representation);
        int unselected = page.getResources().getColor(R.color.icon_unselected);

        // Row 4's main button picks the whole fifth set. For example, back becomes ic_back_5 and
        // the bar's task icon becomes ic_task_5.
        doubleTap(row(page, R.id.iconsrecycler, 4).findViewById(R.id.maincustomenabled));
        assertEquals(R.drawable.ic_back_5, Host.prefs().getInt("icon_back", 0));
        assertEquals(R.drawable.ic_task_5, ServiceTest.resId(service.taskIcon));
        // Rows are fetched again rather than reused, so each check reads the row as bound after
        // the change.
        assertEquals(chosen, background(row(page, R.id.iconsrecycler, 4).findViewById(R.id.maincustomenabled)));
        assertEquals(unselected, background(row(page, R.id.iconsrecycler, 0).findViewById(R.id.maincustomenabled)));

        // The custom toggle switches to picking single icons. A pick in row 2's home holder
        // changes only home, to ic_home_3, while back keeps ic_back_5 from the set picked earlier.
        click(page.getRootView().findViewById(R.id.toggle_custom));
        assertTrue(Host.prefs().getBoolean("CustomCheck", false));
        doubleTap(row(page, R.id.iconsrecycler, 2).findViewById(R.id.home_icon_holder));
        assertEquals(R.drawable.ic_home_3, ServiceTest.resId(service.homeIcon));
        assertEquals(R.drawable.ic_back_5, ServiceTest.resId(service.backIcon));
        assertEquals(chosen, background(row(page, R.id.iconsrecycler, 2).findViewById(R.id.home_icon_holder)));
        assertEquals(chosen, background(row(page, R.id.iconsrecycler, 4).findViewById(R.id.back_icon_holder)));
        // After the custom pick, row 4 stays highlighted only for back, and its whole-set button
        // is hidden.
        assertEquals(unselected, background(row(page, R.id.iconsrecycler, 4).findViewById(R.id.home_icon_holder)));
        assertEquals(View.GONE, row(page, R.id.iconsrecycler, 4).findViewById(R.id.maincustomenabled).getVisibility());
    }

    @Test
    public void imageBackgroundClearsTheOthersAndTheBarShowsThePickedImage() {
        // GIF and gradient start on, so the test can see the image toggle turn both off.
        // toggleofffound is visible while the image background is off.
        Host.prefs().edit().putBoolean("isCheckedGif", true).putBoolean("isCheckedGradient", true).commit();
        SettingScreen screen = Host.launchSettingScreen().get();
        SettingScreenTest.click(screen, R.id.btntheme);
        View page = backgroundPage(screen, 0, Background_image_Fragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.toggleofffound).getVisibility());

        click(page.findViewById(R.id.imagetoggle));
        assertTrue(Host.prefs().getBoolean("isCheckedImage", false));
        assertFalse(Host.prefs().getBoolean("isCheckedGif", true));
        assertFalse(Host.prefs().getBoolean("isCheckedGradient", true));
        assertEquals(View.GONE, page.findViewById(R.id.toggleofffound).getVisibility());

        // The test does not compare exact pixels. It only requires the top-left pixel of the bar's
        // bitmap to be mostly green, which the message links to green.png.
        click(row(page, R.id.recyclerBg, 1).findViewById(R.id.llimageholder));
        assertEquals(1, Host.prefs().getInt("image_pos", 0));
        int shown = ((BitmapDrawable) service.bg_imageview.getDrawable()).getBitmap().getPixel(0, 0);
        assertTrue("green.png", Color.green(shown) > Color.red(shown) && Color.green(shown) > Color.blue(shown));

        // A second tap turns the image off and also clears the bar's image view, not just the
        // preference.
        click(page.findViewById(R.id.imagetoggle));
        assertFalse(Host.prefs().getBoolean("isCheckedImage", true));
        assertNull(service.bg_imageview.getDrawable());
    }

    @Test
    public void gifBackgroundClearsTheOthersAndTheBarShowsThePickedGif() {
        Host.prefs().edit().putBoolean("isCheckedImage", true).putBoolean("isCheckedGradient", true).commit();
        // Pager page 1 of the background page is the GIF list.
        View page = backgroundPage(openPage("2"), 1, GIF_image_Fragment.class).getView();

        click(page.findViewById(R.id.imagetoggle));
        assertTrue(Host.prefs().getBoolean("isCheckedGif", false));
        assertFalse(Host.prefs().getBoolean("isCheckedImage", true));
        assertFalse(Host.prefs().getBoolean("isCheckedGradient", true));

        // The row index and the drawable do not share a number: row 3 is saved as gif_pos 3 but
        // shows g7.
        doubleTap(row(page, R.id.recyclerBg, 3).findViewById(R.id.llimageholder));
        assertEquals(3, Host.prefs().getInt("gif_pos", 0));
        assertEquals(R.drawable.g7, ServiceTest.resId(service.bg_imageview));
    }

    @Test
    public void aPagerHintBeforeThePageIsBuiltIsHarmless() {
        // There is no assertion: the test passes if nothing throws. A pager can send a visibility
        // hint before a fragment's view exists, and the 50 ms idle also runs any work the hint
        // posts.
        Background_image_Fragment.newInstance(0, "Image").setUserVisibleHint(true);
        GIF_image_Fragment.newInstance(1, "GIF").setUserVisibleHint(true);
        Gradient_Theme_Fragment.newInstance(2, "Gradient").setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void gradientSeekBarsAndShapeUpdateThePreviewAndSetRestylesTheBar() {
        Host.prefs().edit().putBoolean("isCheckedImage", true).commit();
        View page = backgroundPage(openPage("2"), 2, Gradient_Theme_Fragment.class).getView();

        click(page.findViewById(R.id.gradienttoggle));
        assertTrue(Host.prefs().getBoolean("isCheckedGradient", false));
        assertFalse(Host.prefs().getBoolean("isCheckedImage", true));
        assertEquals(View.GONE, page.findViewById(R.id.toggleofffound_gradient).getVisibility());
        // The toggle must leave linear_grad true, the shape the page restored, rather than
        // resetting it.
        assertTrue("the restored shape is kept", Host.prefs().getBoolean("linear_grad", false));

        ColorSeekBar first = page.findViewById(R.id.dseekone);
        long now = SystemClock.uptimeMillis();
        // A down event a third of the way along the bar, at y 5, picks some colour. The test reads
        // that colour back instead of predicting it.
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, first.getWidth() / 3f, 5, 0));
        int picked = first.getColor();
        GradientDrawable preview = (GradientDrawable) page.findViewById(R.id.includenavgrad).getBackground();
        // The preview's first gradient colour follows the first seek bar at once, before Set is
        // pressed.
        assertEquals(picked, preview.getColors()[0]);

        // The shape button switches the preview from linear to radial.
        click(page.findViewById(R.id.gradientshape));
        assertEquals(GradientDrawable.RADIAL_GRADIENT, preview.getGradientType());

        // Set saves colorone and the shape, then restyles the bar. The bar's drawable gets the
        // same first colour and the radial type, and linear_grad becomes false.
        click(page.findViewById(R.id.dsetbtn));
        assertEquals(picked, Host.prefs().getInt("colorone", 0));
        GradientDrawable bar = (GradientDrawable) service.bg_imageview.getDrawable();
        assertEquals(picked, bar.getColors()[0]);
        assertEquals(GradientDrawable.RADIAL_GRADIENT, bar.getGradientType());
        assertFalse(Host.prefs().getBoolean("linear_grad", true));
    }

    @Test
    public void cameraSavesTheReturnedPictureAndCloses() {
        ActivityController<OpenCamera_and_Save> controller = Robolectric.buildActivity(OpenCamera_and_Save.class).setup();
        ShadowActivity camera = shadowOf(controller.get());
        // Setup alone must start the capture request; no click is needed.
        ShadowActivity.IntentForResult request = camera.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());

        // The camera's reply carries the picture as a Bitmap under the "data" extra, and an 8x8
        // bitmap is enough to be written out.
        Intent result = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        camera.receiveResult(request.intent, Activity.RESULT_OK, result);
        // Exactly one non-empty .jpg must land in the app's external Pictures folder, and the
        // activity must finish.
        File[] saved = controller.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertTrue(controller.get().isFinishing());

        // A cancelled capture only finishes. The shared folder still holds one file, so nothing
        // new was written.
        ActivityController<OpenCamera_and_Save> cancelled = Robolectric.buildActivity(OpenCamera_and_Save.class).setup();
        shadowOf(cancelled.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.get().isFinishing());
        assertEquals(1, controller.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles().length);
    }
}
