/*
 * Lists the image files under the app's navbar_images asset folder and offers a toggle that
 * switches the image background on or off. Every choice is saved to the shared preferences file
 * named by SHARED_PREF. Picking an image or flipping the toggle writes the selection along with
 * which=Theme and theme_sub=Bg_Image, then sends a styling_navbar broadcast so a receiver can read
 * those values back. The host context must implement image_gradient, which is told each new toggle
 * state. The preferences and editor are only obtained in onViewCreated, so gradient_image_fragment
 * and the click paths need the view to exist first.
 */
package com.elberio.bar.back.home.button.navbar.Fragment_container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cpt.nav.bar.assistivetouch.nav.simplecontrol.navigationbar.backhome.recentbutton.smartnavigation.flotngnavbar.R;
import com.elberio.bar.back.home.button.navbar.Adapters.Image_bg_Adapter;
import com.elberio.bar.back.home.button.navbar.Adapters.Item_Getter;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

public class Background_image_Fragment extends Fragment implements View.OnClickListener {
    // Store instance variables
    private String title;

    Image_bg_Adapter image_bg_adapter;
    AssetManager assetManager;
    String[] imagepath;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * The GIF fragment uses the same file name, so both fragments read and write one preferences
     * file, including each other's toggle flags.
     */
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    Intent styling_navbar;
    /**
     * Written as theme_sub by sendToService; every path here sets it to "Bg_Image" before that
     * call.
     */
    public String themebg_sub;
    private int page;
    RecyclerView recyclerBg;
    ToggleButton imageToggle;
    /**
     * In-memory copy of the persisted isCheckedImage flag, updated by clicks,
     * gradient_image_fragment and the tap target.
     */
    public boolean isCheckedImage;
    /**
     * Overlay shown while the image toggle is off and hidden while it is on.
     */
    FrameLayout toggleofffound;
    View view;
    /**
     * Host callback, set in onAttach and cleared in onDetach, so it is null outside that span.
     */
    image_gradient listener;


    // newInstance constructor for creating fragment with arguments
    public static Background_image_Fragment newInstance(int page, String title) {
        Background_image_Fragment fragmentImage = new Background_image_Fragment();
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads; page defaults to 0 there if absent.
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentImage.setArguments(args);
        return fragmentImage;
    }

    /**
     * Implemented by the host, which receives the toggle's new checked state after each click.
     */
    public interface image_gradient {
        void image_gradient(boolean togglebtn_gradient_image_fragment);
    }

    /**
     * Only true has an effect: it clears the image flag in memory and in preferences, while false
     * leaves everything unchanged. The toggle widget itself is not touched here;
     * setUserVisibleHint resyncs it later.
     */
    public void gradient_image_fragment(boolean gradient) {
        if (gradient){
            isCheckedImage = false;
            editor.putBoolean("isCheckedImage",false);
            editor.commit();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the callback throws, so listener is never a wrong type.
        if (context instanceof image_gradient) {
            listener = (image_gradient) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentAListener");
        }

    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only filled when the fragment was built through newInstance.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }

    // Inflate view
    @SuppressLint({"ClickableViewAccessibility", "WrongConstant"})
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_theme_background, container, false);
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getting the sharedpreferences from the view's context.
        sharedPreferences = view.getContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        // One editor is shared by every write here, and each write path ends with a synchronous
        // commit.
        editor = sharedPreferences.edit();
        recyclerBg = view.findViewById(R.id.recyclerBg);
        imageToggle = view.findViewById(R.id.imagetoggle);
        toggleofffound = view.findViewById(R.id.toggleofffound);
        imageToggle.setVisibility(View.VISIBLE);
        imageToggle.setOnClickListener(this);
        // The toggle starts from the saved flag, which defaults to false on first run.
        imageToggle.setChecked(sharedPreferences.getBoolean("isCheckedImage", false));
        setuprecyclerview();
    }

    private void setuprecyclerview() {
        assetManager = super.getContext().getAssets();
        try {
            // Names are returned relative to the folder. If listing fails, the exception is
            // printed and imagepath keeps its previous value (null on first setup), which is then
            // passed to the adapter.
            imagepath = assetManager.list("navbar_images");
            for (int i = 0, length = imagepath.length; i < length; i++) {
                Log.v("images", imagepath[i] + "/n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tapped position is stored as image_pos, and image_uri is set to an empty string,
        // before the broadcast.
        image_bg_adapter = new Image_bg_Adapter(getContext(), imagepath, new Item_Getter() {
            @Override
            public void itemgetter(int pos) {
                editor.putInt("image_pos", pos);
                editor.putString("image_uri", "");
                editor.commit();
                themebg_sub = "Bg_Image";
                sendToService();
            }
        });
        recyclerBg.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerBg.setAdapter(image_bg_adapter);

    }

    /**
     * Preferences are committed before the broadcast is sent, so a receiver reading them on
     * arrival sees the new values.
     */
    public void sendToService() {
        // The intent carries no extras; all data travels through the shared preferences.
        styling_navbar = new Intent("styling_navbar");
        editor.putString("which", "Theme");
        editor.putString("theme_sub", themebg_sub);
        editor.commit();
        getContext().sendBroadcast(styling_navbar);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagetoggle:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // ToggleButton flips its checked state before onClick runs, so isChecked()
                    // here is the new state.
                    if (imageToggle.isChecked()) {
                        isCheckedImage = true;
                        toggleofffound.setVisibility(View.GONE);
                        // resetingToggles writes isCheckedGif as false, so turning the image
                        // background on turns the GIF one off in preferences.
                        resetingToggles();
                    } else {
                        toggleofffound.setVisibility(View.VISIBLE);
                        isCheckedImage = false;
                    }
                    // Tells the host the new state; listener is non-null while the fragment is
                    // attached.
                    listener.image_gradient(isCheckedImage);
                    editor.putBoolean("isCheckedImage", isCheckedImage);
                    editor.commit();
                    themebg_sub = "Bg_Image";
                    sendToService();
                }
                break;
        }
    }

    /**
     * Shows a guide overlay around the toggle. Tapping the target checks the toggle and
     * broadcasts, but setChecked does not fire onClick, so this path skips the host callback and
     * the isCheckedImage preference write.
     */
    private void ShowTabTargetView() {
        TapTargetView.showFor(getActivity(), TapTarget.forView(view.findViewById(R.id.imagetoggle), "Please turn on the button", "After turning on the button you can access floating elberio bar.")
                .outerCircleColor(R.color.white)      // Specify a color for the outer circle
                .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                .targetCircleColor(R.color.white)   // Specify a color for the target circle
                .titleTextSize(25)                  // Specify the size (in sp) of the title text
                .titleTextColor(R.color.colorPrimaryDark)      // Specify the color of the title text
                .descriptionTextSize(15)            // Specify the size (in sp) of the description text
                .descriptionTextColor(R.color.colorAccent)  // Specify the color of the description text
                .textColor(R.color.colorPrimary)            // Specify a color for both the title and description text
                .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                .dimColor(android.R.color.black)            // If set, will dim behind the view with 30% opacity of the given color
                .drawShadow(true)                   // Whether to draw a drop shadow or not
                .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                .tintTarget(true)                   // Whether to tint the target view's color
                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                .targetRadius(40),                  // Specify the target radius (in dp)
                new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        imageToggle.setChecked(true);
                        isCheckedImage = true;
                        sendToService();
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs 50 ms later on the thread that created the Handler. It reloads the toggle and
        // overlay from preferences, which the GIF fragment may have changed while this page was
        // hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The pager may give the hint before the page's view, and so the toggle, exists.
                if (imageToggle == null) {
                    return;
                }
                // Toggle and overlay follow the same saved value: with false the toggle is
                // unchecked and the overlay visible, and with true it is the reverse.
                imageToggle.setChecked(sharedPreferences.getBoolean("isCheckedImage", false));
                if (!sharedPreferences.getBoolean("isCheckedImage", false)) {
                    toggleofffound.setVisibility(View.VISIBLE);
                } else {
                    toggleofffound.setVisibility(View.GONE);
                }
            }
        }, 50);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment does not hold it after detaching.
        listener = null;
    }

    /**
     * Mirror of the GIF fragment's version: together they keep at most one of isCheckedImage and
     * isCheckedGif true in preferences after any click.
     */
    private void resetingToggles(){
        editor.putBoolean("isCheckedGif", false);
        editor.putBoolean("isCheckedImage", isCheckedImage);
        editor.commit();
    }
}
