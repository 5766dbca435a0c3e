/*
 * Draws a floating navigation bar as an overlay window from an accessibility service, and turns
 * taps on its three buttons into the system back, home and recents actions. onServiceConnected
 * loads the preferences and, if the bar is enabled, builds it with mainView and then topLeftView;
 * mainView must come first because it sets the window type that topLeftView reuses. The
 * styling_navbar receiver rereads the preferences on each broadcast and then restyles, rebuilds or
 * removes the bar. All three buttons share onTouch, which times each press to choose click or long
 * click, drags the window while keeping the grip offset measured at the press, and on release can
 * slide the bar to a side edge.
 */
package com.elberio.bar.back.home.button.navbar;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cpt.nav.bar.assistivetouch.nav.simplecontrol.navigationbar.backhome.recentbutton.smartnavigation.flotngnavbar.R;

import pl.droidsonroids.gif.GifImageView;

public class FloatingAccessibilityService extends AccessibilityService implements View.OnTouchListener {
    /**
     * Every setting, both for styling and for long-press actions, is read through
     * sharedPreferences, which is opened on this private preferences file.
     */
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    /**
     * Upper bound in milliseconds for a press to count as a tap in onTouch; for example a 150 ms
     * press that stays put calls performClick.
     */
    private static final int MAX_CLICK_DURATION = 200;
    /**
     * Presses from MAX_CLICK_DURATION up to this many milliseconds, still without moving, become a
     * long click; a longer press triggers neither.
     */
    private static final int MAX_LONG_CLICK_DURATION = 1500;
    /**
     * Movement limit in dp, compared with the result of distance(), beyond which a press can no
     * longer count as a click or long click.
     */
    private static final int MAX_CLICK_DISTANCE = 15;
    /**
     * Window type for the overlays, chosen in mainView by API level and reused by topLeftView, so
     * it keeps its default zero until mainView has run.
     */
    private int LAYOUT_FLAG;
    LinearLayout.LayoutParams mainLinearParam;
    /**
     * Press start time in milliseconds and press point in view coordinates, recorded on
     * ACTION_DOWN and read on ACTION_MOVE and ACTION_UP to classify the gesture.
     */
    private long pressStartTime;
    private float pressedX;
    private float pressedY;
    /**
     * Cleared once the finger moves more than MAX_CLICK_DISTANCE dp from the press point, and set
     * again on the next ACTION_DOWN.
     */
    private boolean stayedWithinClickDistance;
    FrameLayout customButtonsFrame;
    LinearLayout main_ll;
    LinearLayout home_ll;
    LinearLayout back_ll;
    LinearLayout task_ll;
    GifImageView bg_imageview;
    /**
     * current and prev are times in tenths of a second (milliseconds divided by 100), taken at
     * release and at press; dif is their difference, so a press at 1,000,050 ms released at
     * 1,000,800 ms gives 10000 and 10008 and a dif of 8.
     */
    int current = 0;
    int dif = 0;
    WindowManager windowManager;
    RelativeLayout movablerel;
    /**
     * Screen width and height in pixels, set in this class only when mainView runs; onTouch uses
     * them as the screen edges when snapping.
     */
    public int mHeight, mWidth;
    private LinearLayout imgClose;
    private LinearLayout buttonBack;
    /**
     * Overlay window placed at the window coordinate origin; its screen location tells onTouch how
     * far window coordinates are shifted from screen coordinates.
     */
    private View topLeftView;
    private boolean accessClick = true;
    private ViewGroup.LayoutParams buttonViewParam;
    private ViewGroup.LayoutParams imgTopViewParam;
    Vibrator vibrator;
    SharedPreferences sharedPreferences;
    int colorOne;
    int colortwo;
    int colorthree;
    FrameLayout main_fl;
    /**
     * Built anew from the three saved colours each time the gradient background is applied.
     */
    public GradientDrawable gradientDrawable;
    int shapetype;
    ImageView backIcon, homeIcon, taskIcon;
    AssetManager assetManager;
    /**
     * Asset file names under navbar_images, filled by setupassets; the saved image_pos is used as
     * an index into this array, so the listing order decides which image each position shows.
     */
    String[] imagepath;
    /**
     * Animated backgrounds chosen by the saved gif_pos, which is used directly as an index, so the
     * order of this array defines each position.
     */
    public int[] gif_pattern = {R.drawable.g1, R.drawable.g10, R.drawable.g8, R.drawable.g7, R.drawable.g2, R.drawable.g3, R.drawable.g4, R.drawable.g6, R.drawable.g9, R.drawable.g11, R.drawable.g12, R.drawable.g13, R.drawable.gif_new};
    /**
     * Created in mainView on the thread that runs it, the main thread for service callbacks, and
     * used by the snap threads in onTouch to move the window from that thread.
     */
    Handler mHandler;
    View movableItem;
    private boolean closing = false;
    /**
     * Set once a drag has actually moved the window; on release it decides whether to snap and
     * whether the event counts as handled.
     */
    private boolean moving;
    /**
     * Offset from the raw touch point to main_ll's top-left corner on screen, measured on
     * ACTION_DOWN so the bar keeps the same grip point while it is dragged.
     */
    private float dX;
    private float dY;
    /**
     * Screen position of main_ll at the press, used to ignore moves of less than one pixel.
     */
    private int originalXPos;
    private int originalYPos;
    /**
     * Hold the bar's y position at the moment it last snapped to the left or the right edge.
     */
    private int leftYValue = 0;
    private int rightYValue = 0;
    int prev = 0;
    /**
     * Fallback icon tint when no button colour has been saved.
     */
    int mColor = 0xffffff;

    // Registered for the local accessibility action broadcast; nothing is handled yet
    private BroadcastReceiver powerMenuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * Applies one changed setting per broadcast: the "which" value picks the group (Setting, Theme
     * or Main) and "setting_sub" or "theme_sub" picks the field, all read back from the
     * preferences rather than from the intent. The Setting and Theme groups run only while
     * isCheckedMain is true, since they touch the views that mainView creates.
     */
    private BroadcastReceiver styling_navbar = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (sharedPreferences.getBoolean("isCheckedMain", false)) {
                // Setting group: each sub-value updates one aspect of the live bar window or its
                // views.
                if (!sharedPreferences.getString("which", "").equals("") && sharedPreferences.getString("which", "").equals("Setting")) {
                    if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("Appearance_height")) {

                        // Vertical bars run top to bottom, so the saved "height_progress" becomes
                        // the window height; horizontal bars use it as the window width. Either
                        // way it is the bar's length along its buttons.
                        if (sharedPreferences.getBoolean("isCheckedVertical", false)) {
                            WindowManager.LayoutParams params = (WindowManager.LayoutParams) main_fl.getLayoutParams();
                            params.height = sharedPreferences.getInt("height_progress", 0);
                            windowManager.updateViewLayout(main_fl, params);

                        } else {
                            WindowManager.LayoutParams params = (WindowManager.LayoutParams) main_fl.getLayoutParams();
                            params.width = sharedPreferences.getInt("height_progress", 0);
                            windowManager.updateViewLayout(main_fl, params);

                        }

                    } else if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("Appearance_width")) {

                        // The saved "width_progress" is the bar's thickness: the window width when
                        // vertical, the window height when horizontal.
                        if (sharedPreferences.getBoolean("isCheckedVertical", false)) {

                            WindowManager.LayoutParams params = (WindowManager.LayoutParams) main_fl.getLayoutParams();
                            params.width = sharedPreferences.getInt("width_progress", 0);
                            windowManager.updateViewLayout(main_fl, params);
                        } else {
                            WindowManager.LayoutParams params = (WindowManager.LayoutParams) main_fl.getLayoutParams();
                            params.height = sharedPreferences.getInt("width_progress", 0);
                            windowManager.updateViewLayout(main_fl, params);
                        }

                    } else if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("Appearance_navbar_color")) {
                        Log.e("DEFAULT", "onReceive:===// " + sharedPreferences.getInt("colornavbar" + R.id.colorpicker_nav_bg, mColor));

                        // The nav-bar colour key is built from the colour picker's resource id;
                        // clearing the image afterwards removes any picture, GIF or gradient so
                        // the plain colour shows.
                        bg_imageview.setBackgroundColor(sharedPreferences.getInt("colornavbar" + R.id.colorpicker_nav_bg, 0x85000000));
                        bg_imageview.setImageResource(0);


                    } else if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("Appearance_icon_color")) {
                        // All three icons get the same tint, read from the key built on the button
                        // colour picker's id.
                        backIcon.setColorFilter(sharedPreferences.getInt("colornavbar" + R.id.colorpicker_btn, mColor));
                        homeIcon.setColorFilter(sharedPreferences.getInt("colornavbar" + R.id.colorpicker_btn, mColor));
                        taskIcon.setColorFilter(sharedPreferences.getInt("colornavbar" + R.id.colorpicker_btn, mColor));

                    } else if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("Option_vibration")) {

                        // the vibration setting is read on each button click

                    } else if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("Option_swipe")) {
                        // Button order is fixed when the views are added, so a swipe change needs
                        // a full rebuild of the bar window.
                        rebuildNavView();

                    } else if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("Option_vertical") ) {
                        // Orientation, button params and window size all follow isCheckedVertical
                        // as mainView lays the bar out, so a change rebuilds it.
                        rebuildNavView();

                    } else if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("HideOption_opacity")) {

                        // The saved opacity runs from 0 to 255 and is scaled to an alpha; for
                        // example 128 gives 128 / 255.0, about 0.50. With nothing saved the
                        // fallback 0 gives alpha 0.
                        main_fl.setAlpha(sharedPreferences.getInt("opacity_progress", 0) / 255.0f);

                    } else if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("Option_notification")) {

                        // Visibility changes only when "noty" holds "noty"; then "hide" chooses
                        // GONE or VISIBLE. GONE keeps the window attached, so RemovingNavView
                        // still finds its window token.
                        if (sharedPreferences.getString("noty", "").equals("noty")) {

                            if (sharedPreferences.getBoolean("hide", false)) {
                                main_fl.setVisibility(View.GONE);
                            } else {
                                main_fl.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                } else if (!sharedPreferences.getString("which", "").equals("") && sharedPreferences.getString("which", "").equals("Theme")) {
                    // In Bg_Image the image flag takes precedence over the GIF flag, and with
                    // neither set the drawable is cleared so that only the background colour
                    // shows.
                    if (!sharedPreferences.getString("theme_sub", "").equals("") && sharedPreferences.getString("theme_sub", "").equals("Bg_Image")) {
                        if (sharedPreferences.getBoolean("isCheckedImage", false)) {

                            try {
                                // imagepath is filled by setupassets during mainView; an index
                                // outside the listing, a null listing or an unreadable asset
                                // throws here, and the catch prints it and leaves the current
                                // drawable in place.
                                bg_imageview.setImageBitmap(BitmapFactory.decodeStream(assetManager.open("navbar_images/" + imagepath[sharedPreferences.getInt("image_pos", 0)])));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Log.v("imageformservice", "imageformservice," + sharedPreferences.getInt("image_pos", 0));
                        } else if (sharedPreferences.getBoolean("isCheckedGif", false)) {

                            // gif_pos indexes gif_pattern directly, with 0 picking its first entry
                            // when nothing is saved.
                            bg_imageview.setImageResource(gif_pattern[sharedPreferences.getInt("gif_pos", 0)]);

                        } else {
                            bg_imageview.setImageResource(0);
                        }


                    } else if (!sharedPreferences.getString("theme_sub", "").equals("") && sharedPreferences.getString("theme_sub", "").equals("Bg_Gradient")) {

                        // With the gradient flag off, the drawable is cleared and the plain
                        // background colour shows instead.
                        if (sharedPreferences.getBoolean("isCheckedGradient", false)) {

                            // The three colours and the type are copied into fields before
                            // building, each falling back to 0 when unsaved.
                            colorOne = sharedPreferences.getInt("colorone", 0);
                            colortwo = sharedPreferences.getInt("colortwo", 0);
                            colorthree = sharedPreferences.getInt("colorthree", 0);
                            shapetype = sharedPreferences.getInt("shapetype", 0);

                            gradientDrawable = new GradientDrawable();
                            // setColors with an array exists from API 16, so older devices get the
                            // drawable without these colours.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                gradientDrawable.setColors(new int[]{
                                        colorOne,
                                        colortwo,
                                        colorthree
                                });
                            }

                            // shapetype is passed through as GradientDrawable's gradient type
                            // constant; the 300 px radius matters only for the radial type, and
                            // the shape stays a rectangle.
                            gradientDrawable.setGradientType(shapetype);
                            gradientDrawable.setGradientRadius(300);
                            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                            bg_imageview.setImageDrawable(gradientDrawable);

                        } else {

                            bg_imageview.setImageResource(0);
                        }

                    } else if (!sharedPreferences.getString("theme_sub", "").equals("") && sharedPreferences.getString("theme_sub", "").equals("Bg_Icon")) {

                        // Saved icons are drawable resource ids, each falling back to the first
                        // icon set when nothing is saved.
                        backIcon.setImageResource(sharedPreferences.getInt("icon_back", R.drawable.ic_back_1));
                        homeIcon.setImageResource(sharedPreferences.getInt("icon_home", R.drawable.ic_home_1));
                        taskIcon.setImageResource(sharedPreferences.getInt("icon_task", R.drawable.ic_task_1));

                    }

                }
            }

            // The Main group toggles the whole bar; it sits outside the isCheckedMain test so that
            // turning the bar off is also handled.
            if (!sharedPreferences.getString("which", "").equals("") && sharedPreferences.getString("which", "").equals("Main")) {
                if (sharedPreferences.getBoolean("isCheckedMain", false)) {

                    // mainView sets LAYOUT_FLAG, which topLeftView uses for its window type, so
                    // this order matters.
                    mainView();
                    topLeftView();

                } else {
                    // topLeftView goes too, as enabling adds a new one.
                    RemovingNavView();

                }
            }


        }

    };


    /**
     * Runs when the system binds the service: it fetches the window manager and preferences that
     * every other method relies on, registers both receivers, and then shows the bar only if it is
     * enabled.
     */
    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Log.v("servicestartedhere", "servicestartedhere");
        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("styling_navbar");
        // Android 13 and later take an export flag; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps away from styling_navbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(styling_navbar, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(styling_navbar, intentFilter);
        }
        // This receiver hears only broadcasts sent through LocalBroadcastManager within this
        // process.
        LocalBroadcastManager.getInstance(this).registerReceiver(powerMenuReceiver, new IntentFilter("comtochange.exampletochange.floatingnavigationbartochange.ACCESSIBILITY_ACTION"));
        if (sharedPreferences.getBoolean("isCheckedMain", false)) {

            mainView();
            topLeftView();

        }
    }

    /**
     * Builds the bar window from scratch: a FrameLayout holding a background GifImageView under a
     * LinearLayout of three equally weighted buttons, added to the window manager and then styled
     * from every saved setting. Everything runs inside one try, so an exception part way leaves
     * the bar partly built and only prints the trace. main_fl, the icons and mHandler are replaced
     * on each call, which is how rebuildNavView starts over.
     */
    public void mainView() {
        try {
            // The asset listing must exist before the image background further down indexes
            // imagepath.
            setupassets();
            // vibrator has to be set before any click listener can run, since each click may
            // vibrate.
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            /*Getting Height And Width of the device for main NavBar View*/
            mWidth = getResources().getDisplayMetrics().widthPixels;
            mHeight = getResources().getDisplayMetrics().heightPixels;

            mHandler = new Handler();
            main_fl = new FrameLayout(FloatingAccessibilityService.this);

            /* Initializing Main Linear layout with weighted sum of three*/
            main_ll = new LinearLayout(FloatingAccessibilityService.this);
            // With a weight sum of 3 and each button given weight 1 below, each button takes a
            // third of the bar's length.
            main_ll.setWeightSum(3);

            // initializing image view for the inclusion of background of the navigation bar
            bg_imageview = new GifImageView(FloatingAccessibilityService.this);
            // CENTER_CROP fills the whole bar with the background picture, cropping whatever
            // overflows.
            bg_imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams buttonParams;

        /* keeping the orientation of the main linear layout according to the user*/
            if (sharedPreferences.getBoolean("isCheckedVertical", false)) {
                main_ll.setOrientation(LinearLayout.VERTICAL);
                // setting up layout params of the main linear layout for the vertical case
                mainLinearParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // In the vertical case each button spans the bar's width and the weights share out
                // the height; the horizontal case swaps the two axes.
                buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.weightdimen));
            } else {
                main_ll.setOrientation(LinearLayout.HORIZONTAL);
                // setting up layout params of the main linear layout for the horizontal case
                mainLinearParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                buttonParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.weightdimen), ViewGroup.LayoutParams.MATCH_PARENT);

            }

            buttonParams.gravity = Gravity.CENTER;

            FrameLayout.LayoutParams frameParams;
        /*Setting up frame layout params according to the user's setting*/
            if (sharedPreferences.getBoolean("isCheckedVertical", false)) {

                // Inside the frame, vertical bars are navdimen wide and as tall as the screen
                // width; horizontal ones fill the width at navdimen height.
                frameParams = new FrameLayout.LayoutParams((int) (getResources().getDimension(R.dimen.navdimen)), mWidth);

            } else {

                frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDimension(R.dimen.navdimen)));

            }

        main_fl.setLayoutParams(frameParams);
        main_ll.setLayoutParams(mainLinearParam);


        back_ll = new LinearLayout(FloatingAccessibilityService.this);
        home_ll = new LinearLayout(FloatingAccessibilityService.this);
        task_ll = new LinearLayout(FloatingAccessibilityService.this);

        // Equal padding on all sides keeps each icon inset from its button's edges.
        back_ll.setPadding((int) getResources().getDimension(R.dimen._10sdp),
                (int) getResources().getDimension(R.dimen._10sdp),
                (int) getResources().getDimension(R.dimen._10sdp),
                (int) getResources().getDimension(R.dimen._10sdp));

        home_ll.setPadding((int) getResources().getDimension(R.dimen._10sdp),
                (int) getResources().getDimension(R.dimen._10sdp)
                , (int) getResources().getDimension(R.dimen._10sdp),
                (int) getResources().getDimension(R.dimen._10sdp));

        task_ll.setPadding((int) getResources().getDimension(R.dimen._10sdp),
                (int) getResources().getDimension(R.dimen._10sdp),
                (int) getResources().getDimension(R.dimen._10sdp),
                (int) getResources().getDimension(R.dimen._10sdp));
        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectable-item background so each button shows the standard touch
        // feedback.
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

        // View.setForeground exists from API 23, so earlier devices get no feedback drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            back_ll.setForeground(getDrawable(outValue.resourceId));
            home_ll.setForeground(getDrawable(outValue.resourceId));
            task_ll.setForeground(getDrawable(outValue.resourceId));
        }


        // One params object is shared by all three buttons, each with weight 1.
        buttonParams.weight = 1;
        back_ll.setLayoutParams(buttonParams);
        home_ll.setLayoutParams(buttonParams);
        task_ll.setLayoutParams(buttonParams);

        // The configure methods create the icons and attach listeners; they must run after the
        // button layouts exist and before the icons are added to them.
        configureBackButton();
        configureHomeButton();
        configureTaskButton();

        back_ll.addView(backIcon);
        home_ll.addView(homeIcon);
        task_ll.addView(taskIcon);


        // The normal order is back, home, recents; with isCheckedSwipe it is reversed to recents,
        // home, back. The background ImageView is added first in both cases so main_ll, added
        // later, draws above it.
        if (!sharedPreferences.getBoolean("isCheckedSwipe", false)) {

            main_fl.addView(bg_imageview);

            main_ll.addView(back_ll);
            main_ll.addView(home_ll);
            main_ll.addView(task_ll);
        } else {

            main_fl.addView(bg_imageview);

            main_ll.addView(task_ll);
            main_ll.addView(home_ll);
            main_ll.addView(back_ll);

        }


        // Android 8.0 and later use TYPE_APPLICATION_OVERLAY; earlier versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }

        WindowManager.LayoutParams windowParams;


        if (sharedPreferences.getBoolean("isCheckedVertical", false)) {

            // The window is not focusable and not touch-modal, so key input stays with the app
            // below and touches outside the bar pass through.
            windowParams = new WindowManager.LayoutParams((int) (getResources().getDimension(R.dimen.navdimen)), mWidth,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);


        } else {


            windowParams = new WindowManager.LayoutParams(mWidth, (int) (getResources().getDimension(R.dimen.navdimen)),
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        }
        // With TOP|START gravity x and y are offsets from the top-left, so the bar starts half the
        // screen width across and half the display height down; on a 1080 x 2340 screen that is
        // (540, 1170).
        windowParams.gravity = Gravity.TOP | Gravity.START;
        windowParams.x = mWidth / 2;
        windowParams.y = windowManager.getDefaultDisplay().getHeight() / 2;

        main_fl.addView(main_ll);
        // Once the window is attached, its params are read back from main_fl for the size updates
        // below.
        windowManager.addView(main_fl, windowParams);
        // The bar's length comes from "height_progress", falling back to half the screen width; on
        // a 1080 px wide screen an unsaved length is 540 px.
        if (sharedPreferences.getBoolean("isCheckedVertical", false)) {

            WindowManager.LayoutParams params = (WindowManager.LayoutParams) main_fl.getLayoutParams();
            params.height = sharedPreferences.getInt("height_progress", mWidth / 2);
            windowManager.updateViewLayout(main_fl, params);

        } else {

            WindowManager.LayoutParams params = (WindowManager.LayoutParams) main_fl.getLayoutParams();
            params.width = sharedPreferences.getInt("height_progress", mWidth / 2);
            windowManager.updateViewLayout(main_fl, params);
        }

        // The bar's thickness comes from "width_progress", falling back to the navdimen dimension.
        if (sharedPreferences.getBoolean("isCheckedVertical", false)) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) main_fl.getLayoutParams();
            params.width = sharedPreferences.getInt("width_progress", (int) getResources().getDimension(R.dimen.navdimen));
            windowManager.updateViewLayout(main_fl, params);

        } else {

            WindowManager.LayoutParams params = (WindowManager.LayoutParams) main_fl.getLayoutParams();
            params.height = sharedPreferences.getInt("width_progress", (int) getResources().getDimension(R.dimen.navdimen));
            windowManager.updateViewLayout(main_fl, params);

        }

        // Background colour behind the drawable, read from the key built on the colour picker id;
        // the background drawables below paint over it.
        bg_imageview.setBackgroundColor(sharedPreferences.getInt("colornavbar" + R.id.colorpicker_nav_bg, 0x85000000));

        backIcon.setColorFilter(sharedPreferences.getInt("colornavbar" + R.id.colorpicker_btn, mColor));
        homeIcon.setColorFilter(sharedPreferences.getInt("colornavbar" + R.id.colorpicker_btn, mColor));
        taskIcon.setColorFilter(sharedPreferences.getInt("colornavbar" + R.id.colorpicker_btn, mColor));

        backIcon.setImageResource(sharedPreferences.getInt("icon_back", R.drawable.ic_back_1));
        homeIcon.setImageResource(sharedPreferences.getInt("icon_home", R.drawable.ic_home_1));
        taskIcon.setImageResource(sharedPreferences.getInt("icon_task", R.drawable.ic_task_1));

        // The three background options are applied in turn and each replaces the drawable, so when
        // several flags are set the gradient wins over the GIF and the GIF over the image.
        if (sharedPreferences.getBoolean("isCheckedImage", false)) {

            try {
                bg_imageview.setImageBitmap(BitmapFactory.decodeStream(assetManager.open("navbar_images/" + imagepath[sharedPreferences.getInt("image_pos", 0)])));
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.v("imageformservice", "imageformservice," + sharedPreferences.getInt("image_pos", 0));
        }

        if (sharedPreferences.getBoolean("isCheckedGif", false)) {

            bg_imageview.setImageResource(gif_pattern[sharedPreferences.getInt("gif_pos", 0)]);


        }

        if (sharedPreferences.getBoolean("isCheckedGradient", false)) {

            colorOne = sharedPreferences.getInt("colorone", 0);
            colortwo = sharedPreferences.getInt("colortwo", 0);
            colorthree = sharedPreferences.getInt("colorthree", 0);
            shapetype = sharedPreferences.getInt("shapetype", 0);

            gradientDrawable = new GradientDrawable();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                gradientDrawable.setColors(new int[]{
                        colorOne,
                        colortwo,
                        colorthree
                });
            }

            gradientDrawable.setGradientType(shapetype);
            gradientDrawable.setGradientRadius(300);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);

            bg_imageview.setImageDrawable(gradientDrawable);

        }


        // Opacity from 0 to 255 is scaled to an alpha; with nothing saved the fallback 255 gives
        // full opacity 1.0.
        main_fl.setAlpha(sharedPreferences.getInt("opacity_progress", 255) / 255.0f);

    } catch(
    Exception e)

    {
        e.printStackTrace();
    }

}


    /**
     * Adds an empty overlay window pinned at the top-left with x and y of 0. Its screen location
     * is the window coordinate origin, which onTouch subtracts to turn screen positions into
     * window positions, such as the height of a status bar above it. It uses LAYOUT_FLAG, so
     * mainView must have run first, and each call adds a new window and replaces the field.
     */
    public void topLeftView() {
        topLeftView = new FrameLayout(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                topLeftView.setSystemUiVisibility(0xf06);
            }
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;
        windowManager.addView(topLeftView, params);


    }

    /**
     * Logs the new orientation and nothing more; the bar keeps its size, and mWidth and mHeight
     * keep the values captured in mainView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.v("MainService", "onConfigurationChanged");
        Log.v("MainService", "Orientation is: " + ((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) ? "portrait" : (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) ? "landscape" : "unknown"));
    }


    /**
     * Builds a different bar from the layout_custom_btns layout as an accessibility overlay
     * spanning the screen width at the navdimen height, centred. The body runs only on Android 8.0
     * and later; there it also adds a zero-size topLeftView and attaches a MoveViewTouchListener
     * to the movablerel view.
     */
    private void initNavBar() {
        customButtonsFrame = new FrameLayout(FloatingAccessibilityService.this);
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // TYPE_ACCESSIBILITY_OVERLAY is the window type set aside for accessibility services.
            windowParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            windowParams.format = PixelFormat.TRANSLUCENT;
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = (int) (getResources().getDimension(R.dimen.navdimen));
            windowParams.x = 0;
            windowParams.y = 0;
            windowParams.gravity = Gravity.CENTER;


            // The layout is inflated straight into customButtonsFrame, which becomes its parent.
            LayoutInflater.from(this).inflate(R.layout.layout_custom_btns, customButtonsFrame);


            windowManager.addView(customButtonsFrame, windowParams);

            topLeftView = new View(this);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = 0;
            params.y = 0;
            params.width = 0;
            params.height = 0;
            windowManager.addView(topLeftView, params);


            // movablerel and movableItem both refer to the same view.
            movablerel = customButtonsFrame.findViewById(R.id.movablerel);
            movableItem = customButtonsFrame.findViewById(R.id.movablerel);
            movableItem.setOnTouchListener(new MoveViewTouchListener(movableItem));


            Log.v("servicestartedhere", "serviceinithere");

        }

    }

    /**
     * Creates the back icon and wires back_ll: a click performs the global back action, a long
     * click runs the action saved under back_pos, and onTouch decides which of the two happens.
     */
    private void configureBackButton() {
        backIcon = new ImageView(FloatingAccessibilityService.this);
        backIcon.setImageResource(R.drawable.ic_back_1);

        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on Android 5.0 and later, where the global actions exist; with
                // isCheckedVibrate set the device vibrates for 200 ms before the action.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (sharedPreferences.getBoolean("isCheckedVibrate", false)) {

                            // Android 8.0 and later use a one-shot effect at the default
                            // amplitude; earlier versions use the millisecond overload.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {

                                    vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Deprecated in API 26
                                vibrator.vibrate(200);

                            }
                        }


                        performGlobalAction(GLOBAL_ACTION_BACK);
                    }
                }


            }
        });


        // back_pos picks the long-press action: 0 does nothing, 1 system settings, 2
        // openCameraActivity, 3 web search, 4 battery usage, 5 quick settings, 6 split screen, 7
        // voice command, 8 the dialler, 9 a quick-clock intent, 10 the power dialog; any other
        // value launches nothing. home_pos and recent_pos use the same numbering.
        back_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (sharedPreferences.getInt("back_pos", 0) != 0) {

                    if (sharedPreferences.getInt("back_pos", 0) == 1) {

                        Intent setting_intent = new Intent(Settings.ACTION_SETTINGS);
                        // A service has no activity task of its own, so FLAG_ACTIVITY_NEW_TASK is
                        // needed to start an activity; MULTIPLE_TASK asks for a fresh task even
                        // when one already exists.
                        setting_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(setting_intent);


                    } else if (sharedPreferences.getInt("back_pos", 0) == 2) {

                        openCameraActivity();


                    } else if (sharedPreferences.getInt("back_pos", 0) == 3) {

                        Intent setting_intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        setting_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(setting_intent);

                    } else if (sharedPreferences.getInt("back_pos", 0) == 4) {
                        Intent setting_intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                        setting_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(setting_intent);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 5) {
                        performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 6) {

                        performGlobalAction(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 7) {

                        //for voice command
                        Intent voice_intent = new Intent("android.intent.action.VOICE_COMMAND");
                        voice_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

                        // If no app handles the voice command action, startActivity throws and a
                        // short toast reports it instead.
                        try {
                            startActivity(voice_intent);
                        } catch (Exception e) {
                            Toast.makeText(FloatingAccessibilityService.this, "You don't have this service", Toast.LENGTH_SHORT).show();
                        }
                    } else if (sharedPreferences.getInt("back_pos", 0) == 8) {

                        //For phone call
                        Intent setting_intent = new Intent(Intent.ACTION_DIAL);
                        setting_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(setting_intent);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 9) {

                        //for clock
                        Intent setting_intent = new Intent("android.intent.action.QUICK_CLOCK");
                        setting_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(setting_intent);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 10) {

                        performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);


                    } else if (sharedPreferences.getInt("back_pos", 0) != 11) {
                        sharedPreferences.getInt("back_pos", 0);
                    }

                }

                // Returning true marks the long click as handled.
                return true;
            }
        });
        // onTouch consumes ACTION_DOWN, so the view's own click detection never completes; onTouch
        // calls performClick or performLongClick itself.
        back_ll.setOnTouchListener(this);

    }

    /**
     * Same wiring as configureBackButton for home_ll: a click performs the global home action and
     * a long click runs the action saved under home_pos.
     */
    private void configureHomeButton() {
        homeIcon = new ImageView(FloatingAccessibilityService.this);
        homeIcon.setImageResource(R.drawable.ic_home_1);
        home_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        if (sharedPreferences.getBoolean("isCheckedVibrate", false)) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {

                                    vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Deprecated in API 26
                                vibrator.vibrate(200);

                            }
                        }

                        performGlobalAction(GLOBAL_ACTION_HOME);
                    }
                }
            }
        });
        home_ll.setOnTouchListener(this);
        home_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (sharedPreferences.getInt("home_pos", 0) != 0) {

                    if (sharedPreferences.getInt("home_pos", 0) == 1) {

                        Intent setting_intent = new Intent(Settings.ACTION_SETTINGS);
                        setting_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(setting_intent);


                    } else if (sharedPreferences.getInt("home_pos", 0) == 2) {

                        openCameraActivity();


                    } else if (sharedPreferences.getInt("home_pos", 0) == 3) {

                        Intent setting_intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        setting_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(setting_intent);

                    } else if (sharedPreferences.getInt("home_pos", 0) == 4) {
                        Intent setting_intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                        setting_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(setting_intent);
                    } else if (sharedPreferences.getInt("home_pos", 0) == 5) {
                        performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);
                    } else if (sharedPreferences.getInt("home_pos", 0) == 6) {

                        performGlobalAction(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
                    } else if (sharedPreferences.getInt("home_pos", 0) == 7) {

                        //for voice command
                        Intent voice_intent = new Intent("android.intent.action.VOICE_COMMAND");
                        voice_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(voice_intent);
                        } catch (Exception e) {
                            Toast.makeText(FloatingAccessibilityService.this, "You don't have this service", Toast.LENGTH_SHORT).show();
                        }
                    } else if (sharedPreferences.getInt("home_pos", 0) == 8) {

                        //For phone call
                        Intent setting_intent = new Intent(Intent.ACTION_DIAL);
                        setting_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(setting_intent);
                    } else if (sharedPreferences.getInt("home_pos", 0) == 9) {

                        //for clock
                        Intent setting_intent = new Intent("android.intent.action.QUICK_CLOCK");
                        setting_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(setting_intent);
                    } else if (sharedPreferences.getInt("home_pos", 0) == 10) {

                        performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);


                    } else if (sharedPreferences.getInt("home_pos", 0) != 11) {
                        sharedPreferences.getInt("home_pos", 0);
                    }

                }
                return true;
            }
        });

        home_ll.setOnTouchListener(this);

    }

    /**
     * Same wiring for task_ll: a click opens the recent-apps screen and a long click runs the
     * action saved under recent_pos. mainView later replaces this first icon with the saved or
     * default task icon.
     */
    private void configureTaskButton() {
        taskIcon = new ImageView(FloatingAccessibilityService.this);
        taskIcon.setImageResource(R.drawable.ic_list);

        task_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (sharedPreferences.getBoolean("isCheckedVibrate", false)) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {

                                    vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Deprecated in API 26
                                vibrator.vibrate(200);

                            }
                        }
                        performGlobalAction(GLOBAL_ACTION_RECENTS);
                    }
                }
            }
        });

        task_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (sharedPreferences.getInt("recent_pos", 0) != 0) {

                    if (sharedPreferences.getInt("recent_pos", 0) == 1) {

                        Intent setting_intent = new Intent(Settings.ACTION_SETTINGS);
                        setting_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(setting_intent);


                    } else if (sharedPreferences.getInt("recent_pos", 0) == 2) {

                        openCameraActivity();


                    } else if (sharedPreferences.getInt("recent_pos", 0) == 3) {

                        Intent setting_intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        setting_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(setting_intent);

                    } else if (sharedPreferences.getInt("recent_pos", 0) == 4) {
                        Intent setting_intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                        setting_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(setting_intent);
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 5) {
                        performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 6) {

                        performGlobalAction(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 7) {

                        //for voice command
                        Intent voice_intent = new Intent("android.intent.action.VOICE_COMMAND");
                        voice_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(voice_intent);
                        } catch (Exception e) {
                            Toast.makeText(FloatingAccessibilityService.this, "You don't have this service", Toast.LENGTH_SHORT).show();
                        }
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 8) {

                        //For phone call
                        Intent setting_intent = new Intent(Intent.ACTION_DIAL);
                        setting_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(setting_intent);
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 9) {

                        //for clock
                        Intent setting_intent = new Intent("android.intent.action.QUICK_CLOCK");
                        setting_intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(setting_intent);
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 10) {

                        performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);


                    } else if (sharedPreferences.getInt("recent_pos", 0) != 11) {
                        sharedPreferences.getInt("recent_pos", 0);
                    }

                }
                return true;
            }
        });

        task_ll.setOnTouchListener(this);
    }

    /**
     * Starts OpenCamera_and_Save; the new-task flag lets the service launch an activity without
     * one of its own.
     */
    public void openCameraActivity() {
        Intent intent = new Intent(getApplicationContext(), OpenCamera_and_Save.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Straight-line distance between two points in pixels, returned in dp so the click limit feels
     * the same on any screen density. For example points 30 px and 40 px apart on the two axes are
     * 50 px apart; at density 2.0 that is 25 dp, above MAX_CLICK_DISTANCE.
     */
    private float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        float distanceInPx = (float) Math.sqrt(dx * dx + dy * dy);
        return pxToDp(distanceInPx);
    }

    /**
     * One dp is density pixels, so dividing by the display density converts pixels to dp.
     */
    private float pxToDp(float px) {
        return px / getResources().getDisplayMetrics().density;
    }

    /**
     * The bar reacts to touches on its own windows rather than to accessibility events, so this
     * stays empty.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {

    }

    /**
     * The service has no ongoing feedback to stop when interrupted.
     */
    @Override
    public void onInterrupt() {

    }

    /**
     * Handles every touch on the three buttons. ACTION_DOWN records the press and the drag offset,
     * ACTION_MOVE drags the window, and ACTION_UP or ACTION_CANCEL turns a short still press into
     * a click or long click, restores the opacity after 1.5 s and, after a drag, may slide the bar
     * to a side edge. Any exception is printed and the event is reported as not handled.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                pressStartTime = System.currentTimeMillis();
                pressedX = motionEvent.getX();
                pressedY = motionEvent.getY();
                stayedWithinClickDistance = true;
                // Press time in tenths of a second, paired with current at release to give dif.
                prev = (int) (System.currentTimeMillis() / 100);
                accessClick = true;

                // The action is DOWN here, so this always marks the button as pressed.
                view.setSelected(motionEvent.getAction() == MotionEvent.ACTION_DOWN);
                // The bar is fully opaque while touched; the saved opacity returns 1.5 s after
                // release.
                main_fl.setAlpha(1.0f);
                float x = motionEvent.getRawX();
                float y = motionEvent.getRawY();

                Log.v("onDown", "touch here");

                moving = false;
                int[] location = new int[2];
                // Both positions are in screen pixels: main_ll's corner on screen against the raw
                // touch point.
                main_ll.getLocationOnScreen(location);

                originalXPos = location[0];
                originalYPos = location[1];

                // For example main_ll at (100, 500) and a press at raw (150, 520) give dX = -50
                // and dY = -20.
                dX = originalXPos - x;
                dY = originalYPos - y;

                Log.v("motionEventDown", "hre");
                // The press is consumed here, so only the timing below decides click and long
                // click; the view's own handling would run each action a second time.
                return true;

            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                // Once the finger has wandered past MAX_CLICK_DISTANCE dp, the press can no longer
                // become a click or long click on release.
                if (stayedWithinClickDistance && distance(pressedX, pressedY, motionEvent.getX(), motionEvent.getY()) > MAX_CLICK_DISTANCE) {
                    stayedWithinClickDistance = false;
                }

                accessClick = false;
                // The action is MOVE here, so this always clears the pressed look.
                view.setSelected(motionEvent.getAction() == MotionEvent.ACTION_DOWN);
                WindowManager.LayoutParams layoutparams = (WindowManager.LayoutParams) main_fl.getLayoutParams();
                if (main_fl.getVisibility() == View.VISIBLE) {
                    int[] location = new int[2];
                    // topLeftView's screen position is the window coordinate origin, used to
                    // convert the target screen position into layout params.
                    topLeftView.getLocationOnScreen(location);

                    // Continuing the example, a move to raw (250, 600) puts main_ll's corner at
                    // screen (200, 580).
                    final int finalx = (int) (dX + motionEvent.getRawX());
                    final int finaly = (int) (dY + motionEvent.getRawY());


                    // Until the window has moved once, moves under one pixel on both axes are
                    // ignored and returned unhandled.
                    if (Math.abs(finalx - originalXPos) < 1 && Math.abs(finaly - originalYPos) < 1 && !moving) {
                        return false;
                    }
                    // With topLeftView at screen (0, 24), the window params become x = 200 and y =
                    // 556.
                    layoutparams.x = finalx - location[0];
                    layoutparams.y = finaly - location[1];
                    windowManager.updateViewLayout(main_fl, layoutparams);
                    moving = true;
                    Log.v("heretouch", moving + "");


                }

            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // Press length decides: under 200 ms gives a click, 200 to under 1500 ms a long
                // click, and both need the finger to have stayed within MAX_CLICK_DISTANCE. A 900
                // ms still press gives a long click; a 2 s press gives nothing.
                long pressDuration = System.currentTimeMillis() - pressStartTime;

                if (pressDuration < MAX_CLICK_DURATION && stayedWithinClickDistance) {
                    view.performClick();


                } else if (pressDuration < MAX_LONG_CLICK_DURATION && stayedWithinClickDistance) {
                    view.performLongClick();

                }

                current = (int) (System.currentTimeMillis() / 100);
                dif = current - prev;

                Log.v("FetchedData", "," + dif + ",dX=" + dX + ",dY=" + dY + ",event.getRawX()=" + motionEvent.getRawX() +
                        ",event.getRawY()=" + motionEvent.getRawY() + ",event.getX()=" + motionEvent.getX() + ",event.getY()=" +
                        motionEvent.getY() + ",((int) (dX + event.getRawX()))=" + (int) (dX + motionEvent.getRawX()) +

                        ",(int) (dY + event.getRawY())=" + (int) (dY + motionEvent.getRawY()) + ",System.currentTimeMillis() =" + System.currentTimeMillis());

                // Each release schedules its own restore of the saved opacity 1500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        main_fl.setAlpha(sharedPreferences.getInt("opacity_progress", 255) / 255.0f);
                        Log.v("opacityhere", "opacity change," + "");

                    }
                }, 1500);

                Log.v("heretouchUP", moving + "," + pressDuration);

                // Edge snapping follows only a drag that moved the window.
                if (moving) {

                    WindowManager.LayoutParams snapParams = (WindowManager.LayoutParams) main_fl.getLayoutParams();

                    // Portrait snapping needs isCheckedPortrait; a release in the left half goes
                    // left, otherwise right. With mWidth 1080, a release at raw x 400 is within
                    // 540, so the bar steps from x 400 down to 0.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                        if (sharedPreferences.getBoolean("isCheckedPortrait", false)) {
                            if (mWidth / 2 >= (int) motionEvent.getRawX()) {
                                // slide the bar to the left edge
                                Thread th = new Thread(new Runnable() {
                                    public void run() {
                                        // A worker thread counts down one pixel per millisecond
                                        // and posts each x to mHandler, which applies the layout
                                        // update on its own thread; the 400 px example takes about
                                        // 400 ms and 401 posts.
                                        for (int i = (int) motionEvent.getRawX(); i >= 0; i--) {
                                            try {
                                                Thread.sleep(1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            int finalI = i;
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    snapParams.x = finalI;
                                                    windowManager.updateViewLayout(main_fl, snapParams);
                                                }
                                            });

                                        }
                                    }
                                });
                                th.start();
                                // Stores the bar's y when it snaps to the left edge.
                                leftYValue = snapParams.y;
                            } else {
                                // slide the bar to the right edge, so that its own width ends
                                // there; a release past that x goes there at once
                                Thread th = new Thread(new Runnable() {
                                    public void run() {
                                        // The right target is mWidth minus the window width, so
                                        // the bar's right end meets the screen edge. With mWidth
                                        // 1080 and width 300 the target is 780: a release at 600
                                        // steps up from 600 to 780, and one at 900 starts at 780
                                        // and takes one step.
                                        for (int i = Math.min((int) motionEvent.getRawX(), mWidth - snapParams.width); i <= mWidth - snapParams.width; i++) {
                                            try {
                                                Thread.sleep(1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            int finalI = i;
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    snapParams.x = finalI;
                                                    windowManager.updateViewLayout(main_fl, snapParams);
                                                }
                                            });

                                        }
                                    }
                                });
                                th.start();
                                // Stores the bar's y when it snaps to the right edge.
                                rightYValue = snapParams.y;


                            }
                        }

                    }

                    // Landscape snapping needs isCheckedLandscape and uses mHeight as the screen
                    // edge in place of mWidth; mHeight is the heightPixels captured in mainView,
                    // so a bar built in portrait compares against half of that longer side.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                        if (sharedPreferences.getBoolean("isCheckedLandscape", false)) {
                            if (mHeight / 2 >= (int) motionEvent.getRawX()) {
                                // slide the bar to the left edge
                                Thread th = new Thread(new Runnable() {
                                    public void run() {
                                        for (int i = (int) motionEvent.getRawX(); i >= 0; i--) {
                                            try {
                                                Thread.sleep(1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            int finalI = i;
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    snapParams.x = finalI;
                                                    windowManager.updateViewLayout(main_fl, snapParams);
                                                }
                                            });

                                        }
                                    }
                                });
                                th.start();
                                leftYValue = snapParams.y;
                            } else {
                                // slide the bar to the right edge
                                Thread th = new Thread(new Runnable() {
                                    public void run() {
                                        // The right target is mHeight minus the window width,
                                        // stepped up one pixel per millisecond as in the portrait
                                        // case.
                                        for (int i = Math.min((int) motionEvent.getRawX(), mHeight - snapParams.width); i <= mHeight - snapParams.width; i++) {
                                            try {
                                                Thread.sleep(1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            int finalI = i;
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    snapParams.x = finalI;
                                                    windowManager.updateViewLayout(main_fl, snapParams);
                                                }
                                            });

                                        }
                                    }
                                });
                                th.start();

                                rightYValue = snapParams.y;

                            }
                        }

                    }


                    // After a drag the release counts as handled; without one it does not.
                    return true;
                }
                return false;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so failures are caught and
        // logged. Registered receivers mean a connected service, whose bar windows go with it.
        try {
            unregisterReceiver(styling_navbar);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(powerMenuReceiver);
            RemovingNavView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the asset manager and lists the navbar_images folder into imagepath. If listing fails
     * the trace is printed and imagepath keeps its previous value, which is null before the first
     * success.
     */
    private void setupassets() {
        assetManager = getAssets();
        try {
            imagepath = assetManager.list("navbar_images");
            for (String names : imagepath) {
                Log.v("images", names + "/n");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Detaches both bar windows if attached; the views stay in their fields, so a later call only
     * repeats the checks.
     */
    public void RemovingNavView() {

        // A window token is present only while a view is attached. Removing a view that is not
        // attached would throw.
        if (main_fl != null && main_fl.getWindowToken() != null) {
            windowManager.removeView(main_fl);
        }
        if (topLeftView != null && topLeftView.getWindowToken() != null) {
            windowManager.removeView(topLeftView);
        }

        sharedPreferences.getBoolean("Option_swipe", false);

    }



    /**
     * Replaces the bar window by removing the current one, if attached, and calling mainView,
     * which rebuilds every view and reapplies all saved settings. topLeftView stays attached and
     * goes on serving as the coordinate origin.
     */
    public void rebuildNavView() {

        if (main_fl != null && main_fl.getWindowToken() != null) {
            windowManager.removeView(main_fl);
        }
        mainView();

        sharedPreferences.getBoolean("Option_swipe", false);

    }


}
