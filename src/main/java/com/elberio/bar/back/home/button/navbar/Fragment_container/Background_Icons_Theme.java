/*
 * A fragment listing 16 sets of back, home and recent icon drawables, plus a custom toggle.
 * Tapping any row stores which = "Theme" and theme_sub = "Bg_Icon" in the shared preferences file,
 * then sends a broadcast with the action "styling_navbar". The toggle stores "CustomCheck",
 * rebinds the list and sends the same broadcast. The intent carries no extras, so a receiver must
 * read these preferences, which is why they are committed before each broadcast.
 */
package com.elberio.bar.back.home.button.navbar.Fragment_container;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cpt.nav.bar.assistivetouch.nav.simplecontrol.navigationbar.backhome.recentbutton.smartnavigation.flotngnavbar.R;
import com.elberio.bar.back.home.button.navbar.Adapters.Icons__bg_Adapter;
import com.elberio.bar.back.home.button.navbar.Adapters.Item_Getter;

import java.util.ArrayList;

public class Background_Icons_Theme extends Fragment implements View.OnClickListener {

    Icons__bg_Adapter icons__bg_adapter;
    RecyclerView iconsrecycler;
    private boolean isCheckedCustom;
    ToggleButton toggle_custom;
    ArrayList<Icons__bg_Adapter.Icon_Model> icon_modelList;
    private Intent styling_navbar;
    public String themebg_sub;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Same preferences file name used by the other screens, so all of them read and write one
     * store.
     */
    private static final String SHARED_PREF="Shared Pref FloatingNavBar";

    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_icons_theme, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context mContext = view.getContext();
        sharedPreferences=mContext.getSharedPreferences(SHARED_PREF,Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        init(view);

    }

    private void init(View view) {
        iconsrecycler = view.findViewById(R.id.iconsrecycler);
        toggle_custom = view.findViewById(R.id.toggle_custom);
        toggle_custom.setOnClickListener(this);
        icon_modelList = new ArrayList<>();

        // Set i becomes entry i - 1, built from drawables named ic_back_i, ic_home_i and
        // ic_task_i. getIdentifier returns 0 when no drawable has that name.
        for (int i = 1; i <= 16; i++) {
            String back_icon = "ic_back_" + i;
            String home_icon = "ic_home_" + i;
            String recent_icon = "ic_task_" + i;
            int back_identifier, home_identifier, recent_identifier;
            // Below KITKAT nothing is added and the list stays empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                back_identifier = getResources().getIdentifier(back_icon, "drawable", getContext().getPackageName());
                home_identifier = getResources().getIdentifier(home_icon, "drawable", getContext().getPackageName());
                recent_identifier = getResources().getIdentifier(recent_icon, "drawable", getContext().getPackageName());
                icon_modelList.add(new Icons__bg_Adapter.Icon_Model(back_identifier, home_identifier, recent_identifier));
            }
        }

        initrecycler();
        // setChecked from code does not fire the OnClickListener, so restoring the saved state
        // here sends no broadcast.
        toggle_custom.setChecked(sharedPreferences.getBoolean("CustomCheck",false));
    }

    private void initrecycler() {
        icons__bg_adapter = new Icons__bg_Adapter(getContext(), icon_modelList, new Item_Getter() {
            @Override
            public void itemgetter(int position) {
                //hard coded "Bg_Icon"
                themebg_sub = "Bg_Icon";
                sendToService();
            }
        });

        iconsrecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        iconsrecycler.setAdapter(icons__bg_adapter);
    }

    public void sendToService()
    {
        // An implicit broadcast with only an action string. The new settings travel through
        // preferences, not the intent.
        styling_navbar = new Intent("styling_navbar");
        editor.putString("which", "Theme");
        editor.putString("theme_sub", themebg_sub);

        // commit writes synchronously, so the values are stored before the broadcast below reaches
        // any receiver.
        editor.commit();
        getContext().sendBroadcast(styling_navbar);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toggle_custom:
                // Below JELLY_BEAN a click on the toggle saves and sends nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (toggle_custom.isChecked()) {
                        isCheckedCustom = true;
                        editor.putBoolean("CustomCheck",true);
                        editor.commit();
                        // Rebinds every row only after the new flag has been committed.
                        icons__bg_adapter.notifyDataSetChanged();
                        sendToService();
                    } else {
                        isCheckedCustom = false;
                        editor.putBoolean("CustomCheck",false);
                        editor.commit();
                        icons__bg_adapter.notifyDataSetChanged();
                        sendToService();
                    }
                }
                break;
        }
    }
}
