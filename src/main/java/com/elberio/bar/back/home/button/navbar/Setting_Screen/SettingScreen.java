/*
 * Hosts the settings screen: three tab cards swap a settings, action or theme fragment into one
 * container, and a main toggle switches the floating bar on or off. Each setting it changes goes
 * into the same named preferences file the notification receiver uses and is followed by a
 * "styling_navbar" broadcast; the "which" key says which group changed. On every resume it asks
 * for the overlay permission, or, once that is granted, closes the app's task if the accessibility
 * service is not enabled. It also shows banner and interstitial ads, handles a rating dialog, and
 * clears the opposite background flag when the image or gradient fragments report a choice.
 */
package com.elberio.bar.back.home.button.navbar.Setting_Screen;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cpt.nav.bar.assistivetouch.nav.simplecontrol.navigationbar.backhome.recentbutton.smartnavigation.flotngnavbar.R;
import com.elberio.bar.back.home.button.navbar.FloatingAccessibilityService;
import com.elberio.bar.back.home.button.navbar.Fragment_container.Action_Fragment;
import com.elberio.bar.back.home.button.navbar.Fragment_container.Background_Icons_Theme;
import com.elberio.bar.back.home.button.navbar.Fragment_container.Background_image_Fragment;
import com.elberio.bar.back.home.button.navbar.Fragment_container.GIF_image_Fragment;
import com.elberio.bar.back.home.button.navbar.Fragment_container.Gradient_Theme_Fragment;
import com.elberio.bar.back.home.button.navbar.Fragment_container.Setting_Fragment;
import com.elberio.bar.back.home.button.navbar.Fragment_container.Theme_Fragment;
import com.elberio.bar.back.home.button.navbar.library_feedback.FeedbackUtils;
import com.elberio.bar.back.home.button.navbar.share.GlobalData;
import com.elberio.bar.back.home.button.navbar.share.SharedPrefs;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.stepstone.apprating.listener.RatingDialogListener;

public class SettingScreen extends AppCompatActivity implements View.OnClickListener, Gradient_Theme_Fragment.gradient_image, GIF_image_Fragment.image_gradient, Background_image_Fragment.image_gradient, RatingDialogListener {
    /**
     * Same file name as in RecieverNotification, so both classes read and write one preference
     * store.
     */
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    /**
     * Request code attached to the overlay-settings launch in allowSystemAlertWindow.
     */
    private final int OVERLAY_PERMISSION_REQ_CODE = 1234;
    /**
     * Mirrors the main toggle. It is set in onClick and by the tap target, then stored under
     * "isCheckedMain" by sendToService.
     */
    public boolean isCheckedMain;
    /**
     * Becomes true when the rating dialog is closed with its negative or neutral button.
     */
    public boolean isNeedToShow = false;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Action_Fragment action_fragment;
    CardView btnaction, btnsetting, btntheme;
    CardView actionselector, themeselector, settingselector;
    FrameLayout mainfragment;
    Setting_Fragment setting_fragment;
    Theme_Fragment theme_fragment;
    Background_image_Fragment background_image_fragment;
    Background_Icons_Theme background_icons_theme;
    GIF_image_Fragment gif_image_fragment;
    Gradient_Theme_Fragment gradient_theme_fragment;
    ToggleButton mainsettingtoggle;
    AlertDialog.Builder builder;
    String[] permissionStringForCreation = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    private Intent styling_navbar;
    /**
     * A shown or unready interstitial is swapped for a new instance that starts loading, so this
     * field changes after every close and every early show attempt.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_screen);

        /*ads initialization */
        mInterstitialAd = newInterstitialAd();
        // loadInterstitial loads whatever mInterstitialAd holds, so the assignment above must come
        // first or the call would hit null.
        loadInterstitial();
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        // One editor serves the whole activity; every writer reuses it and commits.
        editor = sharedPreferences.edit();
        // Must run after the preferences are opened, because it reads "isCheckedMain" and creates
        // the fragment instances that loadFragment compares against.
        initialization();

        settingToolBar();
        // The settings tab is the default: its card is highlighted and its fragment is shown.
        selectedFragment(R.id.btnsetting);
        loadFragment(setting_fragment);
    }

    private void settingToolBar() {
        findViewById(R.id.mainsettingtoggle).setVisibility(View.VISIBLE);

    }

    private void initialization() {

        mainsettingtoggle = findViewById(R.id.mainsettingtoggle);
        // This listener handles only the ad. It fires for user taps and for setChecked calls
        // alike, so restoring a saved "on" state below, or the tap-target callback, also shows an
        // interstitial and starts loading a fresh one.
        mainsettingtoggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    showInterstitial();
                    mInterstitialAd = newInterstitialAd();
                    loadInterstitial();
                }

            }
        });

        mainfragment = findViewById(R.id.mainfragment);
        btnsetting = findViewById(R.id.btnsetting);
        btntheme = findViewById(R.id.btntheme);
        btnaction = findViewById(R.id.btnaction);
        actionselector = findViewById(R.id.actionselector);
        themeselector = findViewById(R.id.themeselector);
        settingselector = findViewById(R.id.settingselector);
        btnsetting.setOnClickListener(this);
        btntheme.setOnClickListener(this);
        btnaction.setOnClickListener(this);
        // The same toggle also gets onClick, which persists and broadcasts the state. setChecked
        // does not trigger onClick, only the change listener.
        mainsettingtoggle.setOnClickListener(this);


        findViewById(R.id.actionbackbtn).setOnClickListener(this);
        setting_fragment = new Setting_Fragment();
        action_fragment = new Action_Fragment();
        theme_fragment = new Theme_Fragment();
        // The listener is already attached, so a saved true here runs the ad path during onCreate.
        mainsettingtoggle.setChecked(sharedPreferences.getBoolean("isCheckedMain", false));

        // While the bar is off, a spotlight prompt points at the toggle.
        if (!sharedPreferences.getBoolean("isCheckedMain", false)) {
            ShowTabTargetView();
        }

        background_image_fragment = new Background_image_Fragment();
        gif_image_fragment = new GIF_image_Fragment();
        gradient_theme_fragment = new Gradient_Theme_Fragment();

    }

    /**
     * The match is by equality against the three held instances, and the tags let onBackPressed
     * find the action fragment. Any other fragment matches no branch, so an empty transaction is
     * committed and the container stays as it was.
     */
    public void loadFragment(Fragment fm_fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fm_fragment.equals(setting_fragment)) {
            fragmentTransaction.replace(R.id.mainfragment, fm_fragment, "FragmentSetting");
        } else if (fm_fragment.equals(action_fragment)) {
            fragmentTransaction.replace(R.id.mainfragment, fm_fragment, "FragmentAction");
        } else if (fm_fragment.equals(theme_fragment)) {
            fragmentTransaction.replace(R.id.mainfragment, fm_fragment, "FragmentTheme");
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {

        // This is null once another tab has replaced the action fragment, since replace removes
        // it.
        Action_Fragment action_fragment = (Action_Fragment) getSupportFragmentManager().findFragmentByTag("FragmentAction");

        // An open long-press sheet takes the press and collapses.
        if (action_fragment != null && !action_fragment.BackPressed()) {
            return;
        }
        // Transactions are never added to the back stack, so the press closes the activity instead
        // of returning to an earlier tab.
        finish();
    }

    @Override
    public void onNegativeButtonClicked() {
        isNeedToShow = true;
    }

    @Override
    public void onNeutralButtonClicked() {
        isNeedToShow = true;
    }

    @Override
    public void onPositiveButtonClicked(int i, String s) {
        // Ratings 1 to 3 open the feedback dialog with the entered text, and ratings 4 and 5 open
        // the store page. Both store "review" as "yes". Any other value does nothing.
        if (i == 1 || i == 2 || i == 3) {
            SharedPrefs.save(SettingScreen.this,"review","yes");
            FeedbackUtils.FeedbackDialog(SettingScreen.this, s);
        } else if (i == 4 || i == 5) {
            SharedPrefs.save(SettingScreen.this,"review","yes");
            rate_app();
        }
    }

    /**
     * Copies the default display's width and height in pixels into shared static fields on
     * GlobalData.
     */
    private void getDisplaySize() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        GlobalData.screenWidth = size.x;
        GlobalData.screenHeight = size.y;
    }

    private void rate_app() {

        // The market URI needs a store app to handle it. When none does, ActivityNotFoundException
        // falls through to the web listing for the same package name.
        try {
            final String appPackageName = getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            final String appPackageName = getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnsetting:
                selectedFragment(R.id.btnsetting);
                loadFragment(setting_fragment);
                break;
            case R.id.btntheme:
                selectedFragment(R.id.btntheme);
                loadFragment(theme_fragment);
                break;
            case R.id.btnaction:
                selectedFragment(R.id.btnaction);
                loadFragment(action_fragment);
                break;
            case R.id.mainsettingtoggle:
                // The state is saved and broadcast only on API 16 and above. On lower levels the
                // button still flips, but nothing is stored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (mainsettingtoggle.isChecked()) {
                        isCheckedMain = true;

                    } else {
                        // Turning the bar off shows the spotlight prompt again.
                        ShowTabTargetView();
                        isCheckedMain = false;
                    }

                    // sendToService writes the same value again and commits, so the flag is on
                    // disk before the broadcast goes out.
                    editor.putBoolean("isCheckedMain", isCheckedMain);
                    editor.commit();
                    sendToService();
                }
                break;
            case R.id.actionbackbtn:
                onBackPressed();
                break;
        }
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen2));
        // Only onAdClosed acts. After a shown ad it builds and loads a new one so the next
        // toggle-on can show it. A failed load leaves the instance unloaded, and showInterstitial
        // then replaces it.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {

                mInterstitialAd = newInterstitialAd();
                loadInterstitial();
            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {

        // An ad that is not loaded yet, or that failed, is not shown. Instead a new instance
        // starts loading, and it can be shown on a later toggle-on.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            mInterstitialAd = newInterstitialAd();
            loadInterstitial();
        }
    }

    private void loadInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Paints the chosen tab's selector card white and the other two colorPrimary. An id that
     * matches none of the three tab buttons leaves every color unchanged.
     */
    public void selectedFragment(int id) {

        if (id == R.id.btnaction) {
            actionselector.setCardBackgroundColor(getResources().getColor(R.color.white));
            themeselector.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            settingselector.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else if (id == R.id.btnsetting) {
            actionselector.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            themeselector.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            settingselector.setCardBackgroundColor(getResources().getColor(R.color.white));
        } else if (id == R.id.btntheme) {
            actionselector.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            themeselector.setCardBackgroundColor(getResources().getColor(R.color.white));
            settingselector.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * "which" = "Main" tells the listener that the main toggle changed. The intent carries only
     * its action, so the state travels through preferences. commit writes synchronously, so the
     * value is stored before sendBroadcast.
     */
    public void sendToService() {
        styling_navbar = new Intent("styling_navbar");
        editor.putString("which", "Main");
        editor.putBoolean("isCheckedMain", isCheckedMain);
        editor.commit();
        sendBroadcast(styling_navbar);
    }

    @Override
    public void image_gradient(boolean b) {

        if (b) {
            editor.putBoolean("isCheckedGradient", false);
            editor.commit();
        }
    }

    @Override
    public void gradient_image(boolean b) {
        // Callback from the gradient fragment. Passing true clears "isCheckedImage"; false changes
        // nothing.
        if (b) {
            editor.putBoolean("isCheckedImage", false);
            editor.commit();
        }
    }

    /**
     * Settings.canDrawOverlays exists only from API 23. Below it the permission is granted at
     * install.
     */
    private boolean canShowOverlays() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    }

    /**
     * The "package:" URI opens the overlay permission page for this app only, not the full list.
     */
    public void allowSystemAlertWindow() {
        final String appName = getPackageName();
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + appName)), OVERLAY_PERMISSION_REQ_CODE);
    }

    /**
     * Matches only on this app's package plus the service's class name, and returns false when no
     * accessibility service is enabled.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<? extends AccessibilityService> service) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        // FEEDBACK_ALL_MASK lists enabled services of every feedback type, so the match does not
        // depend on the type the service declares.
        for (AccessibilityServiceInfo enabledService : am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
            ServiceInfo enabledServiceInfo = enabledService.getResolveInfo().serviceInfo;
            // Both sides are fully qualified: ServiceInfo.name holds the full class name, and
            // Class.getName returns the same form.
            if (enabledServiceInfo.packageName.equals(context.getPackageName()) && enabledServiceInfo.name.equals(service.getName()))
                return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so coming back from the permission page checks again. The
        // dialog cannot be cancelled, so only Allow or Deny closes it.
        if (!canShowOverlays()) {
            builder = new AlertDialog.Builder(this);
            builder.setMessage("Please Allow the Overlay Permission" +
                    " \n\n (Note: if you are unable to access even after allowing the permission please restart the Application. ").setCancelable(false).setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    allowSystemAlertWindow();
                }
            }).setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Deny closes this activity and every activity below it in the task.
                    finishAffinity();
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.setTitle("Overlay Permission");
            alert.show();

        } else {

            // The accessibility check runs only after overlays are allowed. If the service is off,
            // the task closes and a toast asks the user to start it.
            boolean enabled = isAccessibilityServiceEnabled(getApplicationContext(), FloatingAccessibilityService.class);
            Log.v("navigationcustom", "" + enabled);
            if (!enabled) {
                finishAffinity();
                Toast.makeText(this, "Start service to access given features!!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void ShowTabTargetView() {

        // The spotlight cannot be cancelled, so it stays until the user taps the toggle target.
        TapTargetView.showFor(this, TapTarget.forView(findViewById(R.id.mainsettingtoggle), "Please turn on the button", "After turning on the button you can access floating elberio bar.")
                .outerCircleColor(R.color.white)      // Specify a color for the outer circle
                .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                .targetCircleColor(R.color.white)   // Specify a color for the target circle
                .titleTextSize(25)                  // Specify the size of the title text
                .titleTextColor(R.color.colorPrimaryDark)      // Specify the color of the title text
                .descriptionTextSize(15)            // Specify the size of the description text
                .descriptionTextColor(R.color.colorAccent)  // Specify the color of the description text
                .textColor(R.color.colorPrimary)            // Specify a color for both the title and description text
                .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                .dimColor(android.R.color.black)            // Dim behind the view with the given color
                .drawShadow(true)                   // Whether to draw a drop shadow or not
                .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                .tintTarget(true)                   // Whether to tint the target view's color
                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                .targetRadius(40), new TapTargetView.Listener() {          // The target radius
            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);
                // setChecked fires the change listener, which shows the ad, but not onClick. This
                // callback therefore sets the flag and calls sendToService itself to save and
                // broadcast it.
                mainsettingtoggle.setChecked(true);
                isCheckedMain = true;
                sendToService();

            }
        });
    }

}
