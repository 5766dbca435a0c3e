/*
 * A settings screen for building a three-colour navigation bar background. The user picks the
 * colours with three colour seek bars and switches between a linear and a radial shape, and a
 * preview layout is redrawn on every change. Everything is kept in one SharedPreferences file.
 * After saving, the fragment broadcasts a "styling_navbar" action with no extras, so whatever
 * receives it must read that file. The host activity must implement gradient_image, and the
 * gradient toggle reports its state to it. The seek bars are set up only after the saved positions
 * and colours have been loaded.
 */
package com.elberio.bar.back.home.button.navbar.Fragment_container;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.cpt.nav.bar.assistivetouch.nav.simplecontrol.navigationbar.backhome.recentbutton.smartnavigation.flotngnavbar.R;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

public class Gradient_Theme_Fragment extends Fragment implements View.OnClickListener {

    private static final int CONTENT_VIEW_ID = 10101010;
    /**
     * Colour-bar positions of the three seek bars on a 0 to 100 scale, saved so the bars reopen
     * where the user left them; each defaults to 10.
     */
    int onepos, twopos, threepos;
    String title, themebg_sub;
    int page, shapetype;
    private Intent styling_navbar;
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    /**
     * ARGB colours of the three gradient stops, in order; each is updated by its seek bar and
     * redrawn by color_gradient.
     */
    int colorone, colortwo, colorthree;
    ColorSeekBar dseekone, seektwo, seekthree;
    public ToggleButton gradienttoggle;
    LinearLayout includenavgrad;
    GradientDrawable gradientDrawable;
    /**
     * True means a linear gradient; sendToService saves it as "linear_grad".
     */
    boolean on;
    ToggleButton gradientshape;
    FrameLayout toggleofffound;
    View view;
    TextView setbtn;
    //Toggle button States
    private boolean isCheckedGradient;
    /**
     * Created once in initialization and shared by every method that writes preferences, so
     * image_gradient_fragment and the click handlers need onViewCreated to have run first.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    Context mContext;
    gradient_image listener;

    public Gradient_Theme_Fragment() {

    }

    /**
     * The page and title go into the fragment arguments under "someInt" and "someString".
     */
    public static Gradient_Theme_Fragment newInstance(int page, String title) {
        Gradient_Theme_Fragment fragmentFirst = new Gradient_Theme_Fragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someString", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }


    ///Fragment Communication Start
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a host that lacks the callback interface fails at once with a
        // RuntimeException, so listener is non-null between onAttach and onDetach.
        if (context instanceof gradient_image) {
            listener = (gradient_image) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentAListener");
        }
    }

    // onDetach function will nullify listener
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    //Clears the gradient state when notified from outside this fragment
    public void image_gradient_fragment(boolean state) {
        // Only true has an effect, clearing the saved gradient flag; false leaves preferences
        // untouched.
        if (state) {
            isCheckedGradient = false;
            editor.putBoolean("isCheckedGradient", isCheckedGradient);
            editor.commit();
        }
    }

    //Interface for Communication
    public interface gradient_image {
        // sending data back using interface to main activity
        void gradient_image(boolean b);

    }

    ////Fragment Communication End


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_gradient_theme, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = view.getContext();
        // A single drawable is reused; each color_gradient call changes its colours and type in
        // place and sets it as the preview background again.
        gradientDrawable = new GradientDrawable();
        initialization(view);
        initlayoutparams(view);
        // Runs after initialization and initlayoutparams have loaded onepos, twopos and threepos,
        // so the bars start at the saved positions rather than at zero.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                colorseekbars();
            }
        }, 10);
    }

    private void initialization(View view) {
        sharedPreferences = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        gradienttoggle = view.findViewById(R.id.gradienttoggle);
        gradienttoggle.setVisibility(View.VISIBLE);
        gradienttoggle.setOnClickListener(this);
        setbtn = view.findViewById(R.id.dsetbtn);
        dseekone = view.findViewById(R.id.dseekone);
        seektwo = view.findViewById(R.id.dseektwo);
        seekthree = view.findViewById(R.id.dseekthree);
        gradientshape = view.findViewById(R.id.gradientshape);
        toggleofffound = view.findViewById(R.id.toggleofffound_gradient);

        // With no saved value, the shape toggle starts checked, which means linear.
        gradientshape.setChecked(sharedPreferences.getBoolean("linear_grad", true));
        // sendToService saves "linear_grad" from this, so it starts as the restored shape.
        on = gradientshape.isChecked();
        gradienttoggle.setChecked(sharedPreferences.getBoolean("isCheckedGradient", false));

        gradientshape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on = ((ToggleButton) v).isChecked();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (on) {
                        // A checked shape toggle means linear. This matches the "linear_grad"
                        // default of true.
                        shapetype = GradientDrawable.LINEAR_GRADIENT;
                        color_gradient(colorone, colortwo, colorthree);
                    } else {
                        shapetype = GradientDrawable.RADIAL_GRADIENT;
                        color_gradient(colorone, colortwo, colorthree);
                    }
                }
            }
        });
        setbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the colours, positions and shape with apply; sendToService then commits on
                // the same editor before it broadcasts.
                editor.putInt("colorone", colorone);
                editor.putInt("colortwo", colortwo);
                editor.putInt("colorthree", colorthree);
                editor.putInt("shapetype", shapetype);
                editor.putInt("onepos", onepos);
                editor.putInt("twopos", twopos);
                editor.putInt("threepos", threepos);
                editor.apply();
                Log.v("colorone", colorone + "");
                themebg_sub = "Bg_Gradient";
                sendToService();
            }
        });
    }



    /**
     * The three colours are spread evenly across the drawable in the order given, using the
     * current shapetype; below Jelly Bean nothing is drawn.
     */
    public void color_gradient(int colorone, int Colortwo, int Colorthree) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradientDrawable.setColors(new int[]{colorone, Colortwo, Colorthree});
            gradientDrawable.setGradientType(shapetype);
            // The 300 px radius only matters when shapetype is RADIAL_GRADIENT; a linear gradient
            // ignores it.
            gradientDrawable.setGradientRadius(300f);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            includenavgrad.setBackground(gradientDrawable);
        }
    }

    private void initlayoutparams(View view) {
        includenavgrad = view.findViewById(R.id.includenavgrad);
        // Each unset colour is fully transparent.
        colorone = sharedPreferences.getInt("colorone", Color.TRANSPARENT);
        colortwo = sharedPreferences.getInt("colortwo", Color.TRANSPARENT);
        colorthree = sharedPreferences.getInt("colorthree", Color.TRANSPARENT);
        // The default of 0 equals GradientDrawable.LINEAR_GRADIENT, which matches the linear
        // default of the shape toggle.
        shapetype = sharedPreferences.getInt("shapetype", 0);
        onepos = sharedPreferences.getInt("onepos", 10);
        twopos = sharedPreferences.getInt("twopos", 10);
        threepos = sharedPreferences.getInt("threepos", 10);
        Log.v("colorone", colorone + "");
        color_gradient(colorone, colortwo, colorthree);
    }

    /**
     * Each bar gets a 0 to 100 range, its saved colour position and a fixed alpha position of 10.
     * Its listener writes only its own colour and position and then redraws with all three. For
     * example, dragging the second bar to 40 sets twopos to 40 and colortwo to that bar's colour,
     * while colorone and colorthree stay as they were.
     */
    public void colorseekbars() {
        dseekone.setMaxPosition(100);
        dseekone.setColorBarPosition(onepos);
        // The alpha position is not restored from preferences; it is set to 10 every time.
        dseekone.setAlphaBarPosition(10);
        dseekone.setShowAlphaBar(true);
        dseekone.setBarHeight(5);
        dseekone.setThumbHeight(30);
        dseekone.setBarMargin(10);
        dseekone.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                colorone = color;
                onepos = colorBarPosition;
                color_gradient(colorone, colortwo, colorthree);
            }
        });
        seektwo.setMaxPosition(100);
        seektwo.setColorBarPosition(twopos);
        seektwo.setAlphaBarPosition(10);
        seektwo.setShowAlphaBar(true);
        seektwo.setBarHeight(5);
        seektwo.setThumbHeight(30);
        seektwo.setBarMargin(10);
        seektwo.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                colortwo = color;
                twopos = colorBarPosition;
                color_gradient(colorone, colortwo, colorthree);
            }
        });
        seekthree.setMaxPosition(100);
        seekthree.setColorBarPosition(threepos);
        seekthree.setAlphaBarPosition(10);
        seekthree.setShowAlphaBar(true);
        seekthree.setBarHeight(5);
        seekthree.setThumbHeight(30);
        seekthree.setBarMargin(10);
        seekthree.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                colorthree = color;
                threepos = colorBarPosition;
                color_gradient(colorone, colortwo, colorthree);
            }
        });
    }

    /**
     * Commit is synchronous, so the keys are on disk before the broadcast goes out and a receiver
     * reading the preferences sees the new theme, sub-theme and shape.
     */
    public void sendToService() {
        styling_navbar = new Intent("styling_navbar");
        editor.putString("which", "Theme");
        editor.putString("theme_sub", themebg_sub);
        editor.putBoolean("linear_grad", on);
        editor.commit();
        getContext().sendBroadcast(styling_navbar);
    }


    @Override
    public void onClick(View v) {
        // Only the gradient toggle is routed here; the shape toggle and set button have their own
        // listeners.
        switch (v.getId()){

            case R.id.gradienttoggle:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Turning the gradient on hides the overlay and, through resetingToggles,
                    // clears the saved image flag. Turning it off shows the overlay again.
                    if (gradienttoggle.isChecked()) {
                        isCheckedGradient = true;
                        toggleofffound.setVisibility(View.GONE);
                        resetingToggles();
                    }else{
                        toggleofffound.setVisibility(View.VISIBLE);
                        isCheckedGradient = false;
                    }
                    //Send Clicked to Activity
                    listener.gradient_image(isCheckedGradient);
                    editor.putBoolean("isCheckedGradient", isCheckedGradient);
                    editor.commit();
                    // The broadcast is sent in both cases, with "Bg_Gradient" as the sub-theme.
                    themebg_sub = "Bg_Gradient";
                    sendToService(); ///Set Data to Services
                }
                break;
        }




    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // After 50 ms the toggle and overlay are re-synced from the saved flag, so a change made
        // while the page was hidden, such as by image_gradient_fragment, shows when it becomes
        // visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The pager may give the hint before the page's view, and so the toggle, exists.
                if (gradienttoggle == null) {
                    return;
                }
                gradienttoggle.setChecked(sharedPreferences.getBoolean("isCheckedGradient", false));
                if (!sharedPreferences.getBoolean("isCheckedGradient", false)) {
                    toggleofffound.setVisibility(View.VISIBLE);
                } else {
                    toggleofffound.setVisibility(View.GONE);
                }
            }
        }, 50);
    }

    /**
     * Saves the gradient flag together with a false "isCheckedImage", so switching the gradient on
     * clears the image flag in the same commit.
     */
    private void resetingToggles() {
        editor.putBoolean("isCheckedGradient", isCheckedGradient);
        editor.putBoolean("isCheckedImage", false);
        editor.commit();
    }

}
