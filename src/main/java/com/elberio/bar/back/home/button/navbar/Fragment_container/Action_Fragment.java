/*
 * A fragment for choosing one action for each long-press of the back, home and recent buttons. It
 * shows the current choice for each under an indicator, read from stored list indexes. Tapping one
 * of the three rows sets selected to 1, 2 or 3, shows the matching list and expands its bottom
 * sheet. All three adapters share itemnameslist. Each adapter's callback branches on selected,
 * writes the tapped index to "back_pos", "home_pos" or "recent_pos", updates that indicator and
 * collapses its own sheet. BackPressed lets the host close an open sheet before leaving.
 */
package com.elberio.bar.back.home.button.navbar.Fragment_container;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cpt.nav.bar.assistivetouch.nav.simplecontrol.navigationbar.backhome.recentbutton.smartnavigation.flotngnavbar.R;
import com.elberio.bar.back.home.button.navbar.Adapters.Item_Getter;
import com.elberio.bar.back.home.button.navbar.Adapters.Recycler_Adapter_Back_Btn;
import com.elberio.bar.back.home.button.navbar.Adapters.Recycler_Adapter_Home_Btn;
import com.elberio.bar.back.home.button.navbar.Adapters.Recycler_Adapter_Recent_Btn;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Arrays;

public class Action_Fragment extends Fragment implements View.OnClickListener {

    LinearLayout actionbacklongpress, actionhomelongpress, actionrecentlongpress;
    CardView bottom_sheet , bottom_sheet2, bottom_sheet3;
    BottomSheetBehavior bottomSheetBehavior , bottomSheetBehavior2 , bottomSheetBehavior3;
    RecyclerView recycleactions , recycleactionshome, recycleactionstask;
    Recycler_Adapter_Back_Btn recycler_adapter_back_btn;
    Recycler_Adapter_Home_Btn recycler_adapter_home_btn;
    Recycler_Adapter_Recent_Btn recycler_adapter_recent_btn;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    TextView backactionindicator,homeactionindicator , recentactionindicator;
    /**
     * 0 until one of the three rows is tapped. While it is 0, a list tap saves nothing and only
     * collapses the sheet.
     */
    public int selected;
    Context mContext;
    /**
     * Same preferences file the adapters read, so a saved index is what their radio buttons show.
     */
    private static final String SHARED_PREF="Shared Pref FloatingNavBar";

    /**
     * Indexes into this list are what gets saved, and each is the code of the action that the
     * service runs for that name, so reordering or inserting entries changes the meaning of stored
     * values. Index 0, "No Action", is the default when no key exists yet.
     */
    ArrayList<String> itemnameslist = new ArrayList<>(Arrays.asList(
            "No Action",
            "Setting",
            "Camera",
            "Browser",
            "Power summary",
            "Toggle down notification",
            "Split screen",
            "Voice command",
            "Dialer" ,
            "Date Time setting",
            "Power dialog"
    ));


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        View  view = LayoutInflater.from(context).inflate(R.layout.layout_action, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.v("gettingList" , ""+itemnameslist.get(1));
        mContext = view.getContext();
        // Preferences and editor must exist before initializing runs, because it reads the stored
        // indexes and builds callbacks that write through this editor.
        sharedPreferences=view.getContext().getSharedPreferences(SHARED_PREF,Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        initializing(view);
    }


    private void initializing(View view) {
        actionbacklongpress = view.findViewById(R.id.actionbacklongpress);
        actionhomelongpress = view.findViewById(R.id.actionhomelongpress);
        actionrecentlongpress = view.findViewById(R.id.actionrecentlongpress);
        backactionindicator = view.findViewById(R.id.backactionindicator);
        homeactionindicator = view.findViewById(R.id.homeactionindicator);
        recentactionindicator = view.findViewById(R.id.recentactionindicator);
        bottom_sheet = view.findViewById(R.id.bottom_sheet);
        bottom_sheet2 = view.findViewById(R.id.bottom_sheet2);
        bottom_sheet3 = view.findViewById(R.id.bottom_sheet3);
        // BottomSheetBehavior.from throws unless the card's layout params carry a
        // BottomSheetBehavior, which a CoordinatorLayout parent with a bottom-sheet behavior
        // supplies.
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior2 = BottomSheetBehavior.from(bottom_sheet2);
        bottomSheetBehavior3 = BottomSheetBehavior.from(bottom_sheet3);
        recycleactions = view.findViewById(R.id.recycleactions);
        recycleactionshome = view.findViewById(R.id.recycleactionshome);
        recycleactionstask = view.findViewById(R.id.recycleactionstask);
        // Runs after all the findViewById calls, because the callbacks it creates use the
        // indicators and sheet behaviors found above.
        settingRecyclerviews();
        // The stored index must be within 0..10, the service's action codes. A larger value makes
        // get() throw while setting the indicator text.
        int position = sharedPreferences.getInt("back_pos" , 0);
        backactionindicator.setText(itemnameslist.get(position));
        actionbacklongpress.setOnClickListener(this);

        int position2 = sharedPreferences.getInt("home_pos" , 0);
        homeactionindicator.setText(itemnameslist.get(position2));
        actionhomelongpress.setOnClickListener(this);

        int position3 = sharedPreferences.getInt("recent_pos" , 0);
        recentactionindicator.setText(itemnameslist.get(position3));
        actionrecentlongpress.setOnClickListener(this);

    }

    /**
     * Builds three adapters over the same list, with callbacks that differ only in which sheet
     * they collapse. For example, tapping the back row sets selected to 1 and expands sheet 1.
     * Tapping "Camera" there calls itemgetter(2), which shows "Camera" under the back indicator,
     * stores back_pos = 2 and collapses sheet 1.
     */
    private void settingRecyclerviews() {

        // mContext was set in onViewCreated before initializing called this method, so it is not
        // null here.
        recycler_adapter_back_btn = new Recycler_Adapter_Back_Btn(mContext, itemnameslist, new Item_Getter() {
            @Override
            public void itemgetter(int position) {

               // The key written depends on selected, not on which list was tapped. onClick sets
               // selected and shows only the matching list, which keeps the two in step.
               if (selected == 1){
                   backactionindicator.setText(itemnameslist.get(position));
                   Log.v("listpos" , ""+position);
                   editor.putInt("back_pos" , position);
                   // apply updates the in-memory preferences at once and writes to disk in the
                   // background, so an adapter that rebinds right after this already reads the new
                   // value.
                   editor.apply();
               }
               else if (selected == 2){
                   homeactionindicator.setText(itemnameslist.get(position));
                   Log.v("listpos" , ""+position);
                   editor.putInt("home_pos" , position);
                   editor.apply();
               }else if (selected == 3){
                   recentactionindicator.setText(itemnameslist.get(position));
                   Log.v("listpos" , ""+position);
                   editor.putInt("recent_pos" , position);
                   editor.apply();
               }
               // Collapses only this adapter's sheet. The other two are left as they are.
               bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Each RecyclerView gets its own LayoutManager, since one instance cannot be attached to
        // two RecyclerViews.
        recycleactions.setLayoutManager(linearLayoutManager);
        recycleactions.setAdapter(recycler_adapter_back_btn);

        recycler_adapter_home_btn = new Recycler_Adapter_Home_Btn(mContext, itemnameslist, new Item_Getter() {
            @Override
            public void itemgetter(int position) {
                if (selected == 1){
                    backactionindicator.setText(itemnameslist.get(position));
                    Log.v("listpos" , ""+position);
                    editor.putInt("back_pos" , position);
                    editor.apply();
                }
                else if (selected == 2){
                    homeactionindicator.setText(itemnameslist.get(position));
                    Log.v("listpos" , ""+position);
                    editor.putInt("home_pos" , position);
                    editor.apply();
                }
                else if (selected == 3){
                    recentactionindicator.setText(itemnameslist.get(position));
                    Log.v("listpos" , ""+position);
                    editor.putInt("recent_pos" , position);
                    editor.apply();
                }

                bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recycleactionshome.setLayoutManager(linearLayoutManager2);
        recycleactionshome.setAdapter(recycler_adapter_home_btn);

        recycler_adapter_recent_btn = new Recycler_Adapter_Recent_Btn(mContext, itemnameslist, new Item_Getter() {
            @Override
            public void itemgetter(int position) {
                if (selected == 1){
                    backactionindicator.setText(itemnameslist.get(position));
                    Log.v("listpos" , ""+position);
                    editor.putInt("back_pos" , position);
                    editor.apply();
                }
                else if (selected == 2){
                    homeactionindicator.setText(itemnameslist.get(position));
                    Log.v("listpos" , ""+position);
                    editor.putInt("home_pos" , position);
                    editor.apply();
                }
                else if (selected == 3){
                    recentactionindicator.setText(itemnameslist.get(position));
                    Log.v("listpos" , ""+position);
                    editor.putInt("recent_pos" , position);
                    editor.apply();
                }
                bottomSheetBehavior3.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(mContext);
        linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        recycleactionstask.setLayoutManager(linearLayoutManager3);
        recycleactionstask.setAdapter(recycler_adapter_recent_btn);

    }

    /**
     * selected is set before the sheet expands, so the callback of whichever list is tapped next
     * knows which preference key and indicator to update.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.actionbacklongpress:
                selected = 1;
                recycleactions.setVisibility(View.VISIBLE);
                recycleactionshome.setVisibility(View.GONE);
                recycleactionstask.setVisibility(View.GONE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case R.id.actionhomelongpress:
                selected = 2;
                recycleactions.setVisibility(View.GONE);
                recycleactionshome.setVisibility(View.VISIBLE);
                recycleactionstask.setVisibility(View.GONE);
                bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case R.id.actionrecentlongpress:
                selected = 3;
                recycleactions.setVisibility(View.GONE);
                recycleactionshome.setVisibility(View.GONE);
                recycleactionstask.setVisibility(View.VISIBLE);
                bottomSheetBehavior3.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
        }
    }

    /**
     * Returns false when it handled the back press by collapsing the sheets, and true when no
     * sheet was expanded and the caller may go on. If any sheet is open, all three are collapsed.
     */
    public boolean BackPressed() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                || bottomSheetBehavior2.getState() == BottomSheetBehavior.STATE_EXPANDED
                || bottomSheetBehavior3.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            Log.v("hereAction", "hereAction");
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheetBehavior3.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return false;
        } else {
            return true;
        }
    }
}
