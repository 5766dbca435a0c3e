/*
 * Lists text labels as rows with a radio button and checks the row whose index equals the home_pos
 * int in shared preferences, defaulting to 0 when unset. Tapping a row sends its live position to
 * item_getter and then rebinds every row. Nothing here writes home_pos, so the radio only moves if
 * the callback changes that preference.
 */
package com.elberio.bar.back.home.button.navbar.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cpt.nav.bar.assistivetouch.nav.simplecontrol.navigationbar.backhome.recentbutton.smartnavigation.flotngnavbar.R;

import java.util.ArrayList;
import java.util.List;

public class Recycler_Adapter_Home_Btn extends RecyclerView.Adapter<Recycler_Adapter_Home_Btn.ViewHolder> {
    View view;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    private Context context;
    public Item_Getter item_getter;
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";

    /**
     * Each index doubles as the displayed row and the number compared with home_pos. The list size
     * is the row count.
     */
    List<String> model_longpressList;

    public Recycler_Adapter_Home_Btn(Context applicationContext,
                                     ArrayList<String> model_longpress,
                                     Item_Getter item_getter
    ) {
        this.context = applicationContext;
        this.item_getter = item_getter;
        this.model_longpressList = model_longpress;
        sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
    }

    @Override
    public Recycler_Adapter_Home_Btn.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_item_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Recycler_Adapter_Home_Btn.ViewHolder holder, final int position) {
        // Both branches set the radio explicitly, since a reused holder would otherwise carry over
        // the previous row's checked state.
        if (sharedPreferences.getInt("home_pos", 0) == position) {
            holder.item_radio.setChecked(true);
        } else {
            holder.item_radio.setChecked(false);
        }
        holder.item_name.setText(model_longpressList.get(position));


    }

    @Override
    public int getItemCount() {
        return model_longpressList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_name;
        RadioButton item_radio;
        LinearLayout selectll;


        public ViewHolder(View itemView) {
            super(itemView);
            item_name = itemView.findViewById(R.id.item_name);
            item_radio = itemView.findViewById(R.id.item_radio);
            selectll = itemView.findViewById(R.id.selectll);

            // The click target is the whole row layout. It is wired once when the holder is built,
            // and the position is read when the tap happens.
            selectll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A pending layout makes the position -1 (NO_POSITION), and the tap is
                    // ignored.
                    if (ViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    item_getter.itemgetter(ViewHolder.this.getAdapterPosition());
                    // The callback runs first, so a home_pos it saves is already in place when the
                    // rows rebind.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * An inner, non-static holder for one label. An adapter instance is needed to construct it,
     * while model_longpressList itself stores bare Strings.
     */
    public class Model_Longpress {
        String items;

        Model_Longpress(String items) {
            this.items = items;
        }

        public String getItems() {
            return items;
        }

        public void setItems(String items) {
        }
    }
}
