/*
 * Lets the user adjust a navigation bar's appearance and options. Choices from toggles, sliders
 * and colour pickers are restored from the SharedPreferences file "Shared Pref FloatingNavBar",
 * and every change writes to that file. Each change then ends in sendToService, which stores which
 * setting changed under "setting_sub" and broadcasts a bare "styling_navbar" intent, so the values
 * travel only through the preferences. Three rows open the custom_navigation_button activity with
 * a which_frag extra, one of them behind an interstitial ad. The notification toggle posts or
 * cancels an ongoing notification whose two actions broadcast to RecieverNotification.
 */
package com.elberio.bar.back.home.button.navbar.Fragment_container;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.cpt.nav.bar.assistivetouch.nav.simplecontrol.navigationbar.backhome.recentbutton.smartnavigation.flotngnavbar.R;
import com.elberio.bar.back.home.button.navbar.Setting_Screen.RecieverNotification;
import com.elberio.bar.back.home.button.navbar.Setting_Screen.SettingScreen;
import com.elberio.bar.back.home.button.navbar.custom_navigation_button;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Acts as its own click listener for the two colour rows and the six toggles. It is the seek-bar
 * listener for navbar_size only; the opacity and thickness bars get anonymous listeners in init.
 */
public class Setting_Fragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    ToggleButton vibratetoggle, portraittoggle, landscapetoggle, swipetoggle, notificationtoggle, verticalbartoggle;
    SeekBar opacityseek, navbar_size, navbar_thickness;
    TextView progress, indicator1, indicator2, progress_indicator_height;

    LinearLayout color_nav_bg, color_btn, ll_navigation_button, ll_navigation_bg, ll_action;
    /**
     * Full screen width in pixels, read once from the system display metrics when the fragment is
     * constructed; it scales the size slider and the values stored for it.
     */
    int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    int height = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * In-memory toggle states, loaded from preferences in init and changed by onClick;
     * sendToService writes all six back every time it runs, whichever setting changed.
     */
    private boolean isCheckedVibrate = false, isCheckedSwipe = false, isCheckedLandscape = false,
            isCheckedPortrait = false, isCheckedNotification = false, isCheckedVertical = false;

    ImageView imgview_nav_bg, imgview_btn;
    Intent styling_navbar;
    /**
     * Fallback colour for both colour keys, opaque black at first; after a pick in colorDialog it
     * holds the last chosen colour, so a key never set falls back to that instead.
     */
    int mColor = 0xFF000000;

    SharedPreferences sharedPreferences;
    /**
     * One editor is shared by every handler; values put by one handler stay pending until the next
     * apply or commit, which may come from another handler.
     */
    SharedPreferences.Editor editor;

    Context mContext;
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";

    /**
     * Two separate ads: one sits in front of the navigation-button row, the other is shown when
     * vibration is switched on.
     */
    private InterstitialAd mInterstitialAd;
    private InterstitialAd mVibrateInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout parameters are not resolved against
        // the container; all wiring happens later in onViewCreated.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_setting, null);

        return view;
    }


    /**
     * Builds an unloaded ad for the navigation-button row; closing it opens
     * custom_navigation_button with which_frag "1", the same screen showInterstitial opens when no
     * ad is ready. The listener stays with this ad object even after the field is replaced.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen3));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                Intent intent = new Intent(getActivity(), custom_navigation_button.class);
                intent.putExtra("which_frag", "1");
                startActivity(intent);
            }
        });


        return interstitialAd;
    }

    private void showInterstitial() {
        // Show the ad if it's ready, otherwise open the navigation button screen directly.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent intent = new Intent(getActivity(), custom_navigation_button.class);
            intent.putExtra("which_frag", "1");
            startActivity(intent);
        }
    }

    /**
     * Needs mInterstitialAd to be non-null; each caller assigns a new ad to the field just before
     * calling this.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Builds the ad for the vibration toggle; closing it replaces the field with a fresh ad and
     * starts loading it, so another can be ready the next time vibration is switched on.
     */
    private InterstitialAd newVibrateInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen4));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {

                mVibrateInterstitialAd = newVibrateInterstitialAd();
                loadVibrateInterstitial();

            }
        });


        return interstitialAd;
    }

    private void showVibrateInterstitial() {
        // Show the ad if it's ready, otherwise prepare a new one.
        if (mVibrateInterstitialAd != null && mVibrateInterstitialAd.isLoaded()) {
            mVibrateInterstitialAd.show();
        } else {
            mVibrateInterstitialAd = newVibrateInterstitialAd();
            loadVibrateInterstitial();
        }
    }

    /**
     * Like loadInterstitial, needs the field already set; every caller assigns it just before.
     */
    private void loadVibrateInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        mVibrateInterstitialAd.loadAd(adRequest);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = view.getContext();
        // Registers the channel each time the view is created, before any toggle can post a
        // notification to it.
        createNotificationChannel(mContext);
        sharedPreferences = view.getContext()
                .getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);

        // sharedPreferences and editor must exist before init, which reads the stored states and
        // installs listeners that write through the editor.
        editor = sharedPreferences.edit();
        init(view);

        // The first ads start loading as soon as the view exists, so one may be ready by the first
        // tap.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        mVibrateInterstitialAd = newVibrateInterstitialAd();
        loadVibrateInterstitial();

    }

    private void init(View view) {

        ll_navigation_button = view.findViewById(R.id.ll_navigation_button);
        ll_navigation_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the current ad if it is loaded, then at once swaps in a new one and starts
                // loading it; the shown ad keeps its own close listener, which still opens the
                // screen.
                showInterstitial();
                mInterstitialAd = newInterstitialAd();
                loadInterstitial();

            }
        });

        ll_navigation_bg = view.findViewById(R.id.ll_navigation_bg);
        ll_navigation_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same activity as the navigation-button row, with which_frag "2"
                // instead of "1" and no ad.
                Intent intent = new Intent(getActivity(), custom_navigation_button.class);
                intent.putExtra("which_frag", "2");
                startActivity(intent);
            }
        });

        ll_action = view.findViewById(R.id.ll_action);
        ll_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), custom_navigation_button.class);
                // which_frag "3" selects the third choice in the same activity.
                intent.putExtra("which_frag", "3");
                startActivity(intent);
            }
        });
        color_nav_bg = view.findViewById(R.id.colorpicker_nav_bg);
        color_btn = view.findViewById(R.id.colorpicker_btn);

        imgview_nav_bg = view.findViewById(R.id.imgview_nav_bg);
        imgview_btn = view.findViewById(R.id.imgview_btn);

        // navbar_size, the bar's length, is bound to the navbar_height view and navbar_thickness
        // to the navbar_width view. Keep this pairing in step with the listeners and preference
        // keys below.
        navbar_size = view.findViewById(R.id.navbar_height);
        navbar_thickness = view.findViewById(R.id.navbar_width);
        progress = view.findViewById(R.id.progress_indicator);
        progress_indicator_height = view.findViewById(R.id.progress_indicator_height);
        indicator1 = view.findViewById(R.id.indicator1);
        indicator2 = view.findViewById(R.id.indicator2);
        opacityseek = view.findViewById(R.id.opacityseek);
        vibratetoggle = view.findViewById(R.id.vibratetoggle);
        swipetoggle = view.findViewById(R.id.swipetoggle);
        landscapetoggle = view.findViewById(R.id.landscapetoggle);
        notificationtoggle = view.findViewById(R.id.notificationtoggle);
        portraittoggle = view.findViewById(R.id.portraittoggle);
        verticalbartoggle = view.findViewById(R.id.verticalbartoggle);

        // Missing keys default to false, so on a first run every toggle starts off.
        isCheckedVibrate = sharedPreferences.getBoolean("isCheckedVibrate", false);
        isCheckedSwipe = sharedPreferences.getBoolean("isCheckedSwipe", false);
        isCheckedLandscape = sharedPreferences.getBoolean("isCheckedLandscape", false);
        isCheckedPortrait = sharedPreferences.getBoolean("isCheckedPortrait", false);
        isCheckedNotification = sharedPreferences.getBoolean("isCheckedNotification", false);
        isCheckedVertical = sharedPreferences.getBoolean("isCheckedVertical", false);


        // Reads the same key as isCheckedVibrate, so the toggle and the field start out equal.
        vibratetoggle.setChecked(sharedPreferences.getBoolean("isCheckedVibrate", false));

        swipetoggle.setChecked(isCheckedSwipe);
        portraittoggle.setChecked(isCheckedPortrait);
        landscapetoggle.setChecked(isCheckedLandscape);
        notificationtoggle.setChecked(isCheckedNotification);
        verticalbartoggle.setChecked(isCheckedVertical);

        // Ranges: thickness runs 0 to 100, opacity 0 to 205, size 0 to width / 1.5 truncated; with
        // a width of 1080 the size bar runs 0 to 720.
        navbar_thickness.setMax(100);
        opacityseek.setMax(205);
        navbar_size.setMax((int) (width / 1.5));

        // The default of 255 is above the maximum of 205, so on a first run the bar is clamped to
        // 205.
        opacityseek.setProgress(sharedPreferences.getInt("init_progress_opacity_seek", 255));

        // Both branches restore the same two stored values and differ only in the labels, matching
        // what the vertical toggle does in onClick. On a first run the size is half the width, 540
        // for a width of 1080.
        if (sharedPreferences.getBoolean("isCheckedVertical", false)) {
            indicator1.setText("Height");
            indicator2.setText("Width");

            navbar_size.setProgress(sharedPreferences.getInt("init_progress", width / 2));
            navbar_thickness.setProgress(sharedPreferences.getInt("init_progress_seek2", 0));

        } else {
            indicator1.setText("Width");
            indicator2.setText("Height");

            navbar_thickness.setProgress(sharedPreferences.getInt("init_progress_seek2", 0));

            navbar_size.setProgress(sharedPreferences.getInt("init_progress", width / 2));
        }

        // Listeners are attached only after the bars are restored, so restoring writes no
        // preferences and sends no broadcast.
        navbar_size.setOnSeekBarChangeListener(this);


        // The fragment's onClick dispatches these eight views by id.
        color_btn.setOnClickListener(this);
        color_nav_bg.setOnClickListener(this);


        vibratetoggle.setOnClickListener(this);
        swipetoggle.setOnClickListener(this);
        landscapetoggle.setOnClickListener(this);
        notificationtoggle.setOnClickListener(this);
        portraittoggle.setOnClickListener(this);
        verticalbartoggle.setOnClickListener(this);


        opacityseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Keeps the raw position for restoring the slider and the position plus 50 as
                // opacity_progress; at the maximum of 205 that is 255.
                editor.putInt("init_progress_opacity_seek", i);
                // stored opacity never drops below 50
                editor.putInt("opacity_progress", i + 50);
                editor.apply();
                // Every change, each step of a drag included, broadcasts at once.
                setting_sub = "HideOption_opacity";
                sendToService();
            }
        });


        navbar_thickness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < width) {
                    // Shows the raw position as a percentage, since the bar runs 0 to 100.
                    progress_indicator_height.setText(progress + "%");
                    editor.putInt("init_progress_seek2", progress);
                    // Thickness grows from the navdimen dimension, in pixels, by 1.25 per step and
                    // is truncated to int: at progress 40 it is navdimen plus 50.
                    editor.putInt("width_progress", (int) (getResources().getDimension(R.dimen.navdimen) + (progress * 1.25)));
                    editor.apply();
                    setting_sub = "Appearance_width";

                    sendToService();
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Colour filters and a diagnostic log run 50 ms after init through a handler on the
        // current (main) thread. Both colours come from the keys colorDialog writes, each built
        // from the row's resource id.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                imgview_nav_bg.setColorFilter(sharedPreferences
                        .getInt("colornavbar" + R.id.colorpicker_nav_bg, mColor), PorterDuff.Mode.SRC_IN);

                imgview_btn.setColorFilter(sharedPreferences
                        .getInt("colornavbar" + R.id.colorpicker_btn, mColor), PorterDuff.Mode.SRC_IN);

                Log.v("togglesinit", sharedPreferences.getBoolean("isCheckedVibrate", false)
                        + "," + sharedPreferences.getBoolean("isCheckedSwipe", false) + "," + sharedPreferences.getBoolean("isCheckedLandscape", false) + "," +
                        sharedPreferences.getBoolean("isCheckedPortrait", false) + "," + sharedPreferences.getBoolean("isCheckedNotification", false));

            }
        }, 50);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View view) {
        // Each case reads the toggle's checked state after the click; on versions below Jelly Bean
        // a toggle click changes no field and sends nothing.
        switch (view.getId()) {

            case R.id.colorpicker_nav_bg:

                colorDialog(R.id.colorpicker_nav_bg);
                break;

            case R.id.colorpicker_btn:

                colorDialog(R.id.colorpicker_btn);
                break;


            case R.id.vibratetoggle:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {


                    // Switching vibration on shows the vibration ad if it is ready, or starts
                    // loading one, and then always replaces the field with another newly loading
                    // ad; switching off shows nothing.
                    if (vibratetoggle.isChecked()) {
                        this.isCheckedVibrate = true;

                        showVibrateInterstitial();
                        mVibrateInterstitialAd = newVibrateInterstitialAd();
                        loadVibrateInterstitial();

                    } else {
                        this.isCheckedVibrate = false;
                    }

                    // The new state reaches preferences only through sendToService, which writes
                    // every flag.
                    setting_sub = "Option_vibration";
                    sendToService();
                }

                break;
            case R.id.swipetoggle:


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.isCheckedSwipe = swipetoggle.isChecked();
                    setting_sub = "Option_swipe";
                    sendToService();
                }
                break;
            case R.id.landscapetoggle:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    if (landscapetoggle.isChecked()) {
                        this.isCheckedLandscape = true;

                    } else {
                        this.isCheckedLandscape = false;
                    }

                    setting_sub = "Option_landscape";
                    sendToService();
                }
                break;
            case R.id.notificationtoggle:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    // Posts or cancels the notification first, then saves the flag here and again,
                    // with the others, in sendToService.
                    if (notificationtoggle.isChecked()) {
                        this.isCheckedNotification = true;
                        notificationManager(mContext, true);

                    } else {
                        this.isCheckedNotification = false;
                        notificationManager(mContext, false);
                    }

                    editor.putBoolean("isCheckedNotification", isCheckedNotification);
                    editor.apply();
                    setting_sub = "Option_notification";
                    sendToService();
                }
                break;
            case R.id.portraittoggle:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {


                    if (portraittoggle.isChecked()) {
                        this.isCheckedPortrait = true;

                    } else {
                        this.isCheckedPortrait = false;
                    }
                    setting_sub = "Option_portrait";
                    sendToService();
                }
                break;
            case R.id.verticalbartoggle:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {


                    // Only the labels change; neither bar's range, value or preference key depends
                    // on the orientation.
                    if (verticalbartoggle.isChecked()) {

                        isCheckedVertical = true;

                        indicator1.setText("Height");
                        indicator2.setText("Width");

                    } else {


                        isCheckedVertical = false;

                        indicator1.setText("Width");
                        indicator2.setText("Height");

                    }

                    setting_sub = "Option_vertical";
                    sendToService();
                }
                break;


            default:
                break;
        }
    }

    /**
     * Builds an ongoing notification with hide and show actions, then posts it under id 7 when
     * isChecked is true or cancels id 7 otherwise. Using the same id for both means switching off
     * removes what switching on posted. The builder is filled in either way.
     */
    private void notificationManager(Context context, final Boolean isChecked) {

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notificaton);
        contentView.setTextViewText(R.id.titlenoty, "Hide Navigation Bar");

        //Pending intent for the hide action
        Intent hideIntent = new Intent("hide_navbar");
        hideIntent.putExtra("hide", "hide");
        hideIntent.setClass(getContext(), RecieverNotification.class);
        // Distinct request codes, 123 and 1234, keep the hide and show PendingIntents apart;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one instead of making a second.
        PendingIntent hidePendingIntent = PendingIntent.getBroadcast(getActivity(), 123, hideIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Pending intent for the show action
        Intent showIntent = new Intent("show_navbar");
        showIntent.putExtra("show", "show");
        showIntent.setClass(getContext(), RecieverNotification.class);
        PendingIntent showPendingIntent = PendingIntent.getBroadcast(getActivity(), 1234, showIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        // The second setPriority call overrides the first, leaving PRIORITY_DEFAULT.
        // setOngoing(true) with setAutoCancel(false) keeps the notification until it is cancelled,
        // and tapping its body opens SettingScreen.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(getResources().getString(com.stepstone.apprating.R.string.app_name))
                .setContentText("Hide elberio bar")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setContentIntent(PendingIntent.getActivity(getActivity(), 0, new Intent(context, SettingScreen.class), 0))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(false)
                .addAction(1, "hide", hidePendingIntent)
                .addAction(0, "show", showPendingIntent)

                .setOngoing(true);


        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
// Issue the notification.


        if (isChecked) {
            int notificationId = 7;
            mNotificationManager.notify(notificationId, notificationBuilder.build());
        } else {
            int notificationId = 7;
            mNotificationManager.cancel(notificationId);

        }
    }

    /**
     * Used both to register the channel and to build the notification, so the two stay matched.
     */
    private String CHANNEL_ID = "7";

    /**
     * Notification channels exist only from API 26; earlier versions skip this, and there
     * NotificationCompat ignores the builder's channel id.
     */
    public void createNotificationChannel(Context context) {
        // Create the NotificationChannel, only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription("Channel is for notification");
            // Register the channel with the system
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Opens a colour wheel seeded from the stored colour for the given row id; only the ok button
     * stores anything. value is one of the two colour-row ids, and any id other than
     * R.id.colorpicker_nav_bg is treated as the button colour.
     */
    private void colorDialog(final int value) {
        ColorPickerDialogBuilder
                .with(mContext)
                .setTitle("Choose color")
                .initialColor(sharedPreferences
                        .getInt("colornavbar" + value, mColor))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {


                        mColor = selectedColor;

                        Log.e("COLOR", "onClick: " + ("colornavbar" + value));
                        // The key embeds the row's numeric resource id, so init and this dialog
                        // read the same key as long as both pass the same id.
                        editor.putInt("colornavbar" + value, mColor);
                        editor.apply();
                        //setting the icon color

                        if (value == R.id.colorpicker_nav_bg) {
                            setting_sub = "Appearance_navbar_color";
                            imgview_nav_bg.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                            // Picking a plain background colour switches off the image and
                            // gradient flags; these puts stay pending until sendToService commits.
                            editor.putBoolean("isCheckedImage", false);
                            editor.putBoolean("isCheckedGradient", false);
                        } else {
                            setting_sub = "Appearance_icon_color";
                            imgview_btn.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                        }


                        sendToService();


                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();


    }


    /**
     * Handles only navbar_size, the one bar given this fragment as its listener.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

        // width / 1.5 is a double while progress is an int; the maximum, its whole part, passes.
        if (progress <= (width / 1.5)) {

            sharedPreferences.getBoolean("isCheckedVertical", false);
            // Percent of the bar's range: with a width of 1080 the range is 720, so progress 360
            // shows 50%.
            this.progress.setText((int) ((progress * 100) / (width / 1.5)) + "%");

            editor.putInt("init_progress", progress);
            // width / 3 is integer division: with a width of 1080, progress 360 stores 720.
            editor.putInt("height_progress", progress + (width / 3));
            Log.v("progressssss", progress + "," + width);
            editor.apply();
            setting_sub = "Appearance_height";

            // Each change posts its own send 100 ms later; setting_sub is read when the send runs,
            // so if another setting changes within that window, its name is what gets stored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendToService();
                }
            }, 100);
        }


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Set by each handler just before it calls sendToService, and shared by all of them.
     */
    public String setting_sub = "";

    /**
     * The broadcast carries no extras, so "which", "setting_sub" and the six flags reach the
     * receiver only through preferences. commit writes synchronously, unlike the apply calls
     * elsewhere, so everything pending in the shared editor is stored before the broadcast is
     * sent.
     */
    public void sendToService() {

        styling_navbar = new Intent("styling_navbar");
        editor.putString("which", "Setting");
        editor.putString("setting_sub", setting_sub);

        editor.putBoolean("isCheckedVibrate", isCheckedVibrate);
        editor.putBoolean("isCheckedSwipe", isCheckedSwipe);
        editor.putBoolean("isCheckedLandscape", isCheckedLandscape);
        editor.putBoolean("isCheckedPortrait", isCheckedPortrait);
        editor.putBoolean("isCheckedNotification", isCheckedNotification);
        editor.putBoolean("isCheckedVertical", isCheckedVertical);

        editor.commit();

        mContext.sendBroadcast(styling_navbar);

    }

    @Override
    public void onResume() {
        super.onResume();


    }


    /**
     * Always returns true, whatever the fragment's state.
     */
    public boolean BackPressed() {

        return true;
    }


    private class NotificationIntentService extends IntentService {

        public NotificationIntentService() {
            super("notificationIntentService");
        }

        @Override
        public void onHandleIntent(Intent intent) {

            Log.v("NotificationService", "NotificationIntentService");
            String action = intent.getAction();


            // onHandleIntent runs on IntentService's worker thread, so the "show" toast is posted
            // to the main looper; the "hide" action does nothing.
            switch (action) {
                case "show":
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(),
                                    "You clicked the right button",
                                    Toast.LENGTH_LONG).show();
                        }
                    });


                    break;
                case "hide":
                    break;
            }
        }
    }


    /**
     * onReceive has an empty body, so any broadcast delivered to this receiver has no effect.
     */
    public class HideNavBar extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }

    }

}
