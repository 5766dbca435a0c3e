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
import com.elberio.bar.back.home.button.navbar.Adapters.Gif_bg_Adapter;
import com.elberio.bar.back.home.button.navbar.Adapters.Item_Getter;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

public class GIF_image_Fragment extends Fragment implements View.OnClickListener {
    // Store instance variables
    private String title;

    Gif_bg_Adapter gif_bg_adapter;
    AssetManager assetManager;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    Intent styling_navbar;
    public String themebg_sub;
    private int page;
    RecyclerView recyclerBg;
    ToggleButton imageToggle;
    public boolean isCheckedGif;
    FrameLayout toggleofffound;
    View view;
    image_gradient listener;

    // newInstance constructor for creating fragment with arguments
    public static GIF_image_Fragment newInstance(int page, String title) {
        GIF_image_Fragment fragmentImage = new GIF_image_Fragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentImage.setArguments(args);
        return fragmentImage;
    }

    public interface image_gradient {
        void image_gradient(boolean togglebtn_gradient_image_fragment);
    }

    /**
     * The host calls this when the gradient option takes over. Only a true argument changes
     * anything: the GIF flag is cleared and committed at once. The toggle widget is not touched
     * here; the delayed refresh in setUserVisibleHint picks the new value up later.
     */
    public void gradient_image_fragment(boolean gradient) {
        if (gradient){
            isCheckedGif = false;
            editor.putBoolean("isCheckedGif",false);
            editor.commit();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement image_gradient throws here.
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
        // The arguments come from newInstance. The page defaults to 0 when the key is absent.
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
        editor = sharedPreferences.edit();
        recyclerBg = view.findViewById(R.id.recyclerBg);
        imageToggle = view.findViewById(R.id.imagetoggle);
        toggleofffound = view.findViewById(R.id.toggleofffound);
        imageToggle.setVisibility(View.VISIBLE);
        imageToggle.setOnClickListener(this);
        // The flag defaults to false when it has never been stored.
        imageToggle.setChecked(sharedPreferences.getBoolean("isCheckedGif", false));
        setuprecyclerview();
    }

    private void setuprecyclerview() {
        // The adapter is given only a context and the callback, with no asset list. A pick stores
        // "gif_pos" and blanks "gif_uri".
        gif_bg_adapter = new Gif_bg_Adapter(getContext(), new Item_Getter() {
            @Override
            public void itemgetter(int pos) {
                editor.putInt("gif_pos", pos);
                editor.putString("gif_uri", "");
                editor.commit();
                // The GIF path stores the same theme_sub value, "Bg_Image", as the image fragment.
                themebg_sub = "Bg_Image";
                sendToService();
            }
        });
        recyclerBg.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerBg.setAdapter(gif_bg_adapter);

    }

    /**
     * The preferences are committed synchronously before the broadcast, so a receiver of
     * "styling_navbar" reads "which" and "theme_sub" already stored. The intent carries no extras,
     * and reordering these steps would let it read old values.
     */
    public void sendToService() {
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
                // Below API 16 a click on the toggle does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // ToggleButton flips its state before calling the click listener, so
                    // isChecked() is already the new value.
                    if (imageToggle.isChecked()) {
                        isCheckedGif = true;
                        // The off notice is visible only while the toggle is off.
                        toggleofffound.setVisibility(View.GONE);
                        resetingToggles();
                    } else {
                        toggleofffound.setVisibility(View.VISIBLE);
                        isCheckedGif = false;
                    }
                    // The host hears the new state before the flag is written. It receives true
                    // only when the GIF background was just switched on.
                    listener.image_gradient(isCheckedGif);
                    editor.putBoolean("isCheckedGif", isCheckedGif);
                    editor.commit();
                    themebg_sub = "Bg_Image";
                    sendToService();
                }
                break;
        }
    }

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
                    // Tapping the highlighted target checks the toggle and rebroadcasts.
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        imageToggle.setChecked(true);
                        isCheckedGif = true;
                        sendToService();
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-reads the stored GIF flag 50 ms later on this thread's looper. This way a change made
        // by the image fragment or by gradient_image_fragment shows on the toggle and the off
        // notice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The pager may give the hint before the page's view, and so the toggle, exists.
                if (imageToggle == null) {
                    return;
                }
                imageToggle.setChecked(sharedPreferences.getBoolean("isCheckedGif", false));
                if (!sharedPreferences.getBoolean("isCheckedGif", false)) {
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
        // Drops the host reference once the fragment is detached.
        listener = null;
    }

    /**
     * Switching the GIF background on clears "isCheckedImage" in the shared file, so this path
     * leaves at most one of the two background flags true. The image fragment does the mirror
     * image of this.
     */
    private void resetingToggles(){
        editor.putBoolean("isCheckedGif", isCheckedGif);
        editor.putBoolean("isCheckedImage", false);
        editor.commit();
    }
}
