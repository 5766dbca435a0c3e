/*
 * A RecyclerView adapter that shows each action name in a row with a radio button. It checks the
 * row whose index matches the int stored under "recent_pos" in the app's private preferences. A
 * tap on a row passes its adapter position to the Item_Getter callback and then rebinds every row,
 * so the check moves only after the callback has saved the new index. The adapter reads
 * preferences but never writes them.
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

public class Recycler_Adapter_Recent_Btn extends RecyclerView.Adapter<Recycler_Adapter_Recent_Btn.ViewHolder> {
    /**
     * Held by reference, not copied: getItemCount and onBindViewHolder read this list directly, so
     * any change to it needs a notify call before the rows match.
     */
    List<String> model_longpressList;
    private Context context;
    public Item_Getter item_getter;
    View view;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Same file name that Action_Fragment writes to, which is how this adapter sees the indices
     * that fragment saves.
     */
    private static final String SHARED_PREF="Shared Pref FloatingNavBar";

    public Recycler_Adapter_Recent_Btn(Context context, ArrayList<String> model_longpressList, Item_Getter item_getter) {
        this.context = context;
        this.item_getter=item_getter;
        this.model_longpressList = model_longpressList;
        sharedPreferences=context.getSharedPreferences(SHARED_PREF,Context.MODE_PRIVATE);

    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        view= LayoutInflater.from(context).inflate(R.layout.layout_item_recycler,parent,false);
        return new Recycler_Adapter_Recent_Btn.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Recycler_Adapter_Recent_Btn.ViewHolder holder, int i) {
        // With no "recent_pos" key yet, the default 0 checks the first row. Both branches set the
        // state because holders are recycled, and a reused row would otherwise keep its old check.
        if (sharedPreferences.getInt("recent_pos",0) == i){
            holder.item_radio.setChecked(true);
        }else holder.item_radio.setChecked(false);
        holder.item_name.setText(model_longpressList.get(i));
    }

    @Override
    public int getItemCount() {
        return model_longpressList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_name;
        RadioButton item_radio;
        LinearLayout selectll;
        public ViewHolder( View itemView) {
            super(itemView);
            item_name = itemView.findViewById(R.id.item_name);
            item_radio = itemView.findViewById(R.id.item_radio);
            selectll = itemView.findViewById(R.id.selectll);
            selectll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder whose item was removed, or whose position is pending a layout pass,
                    // reports NO_POSITION; passing -1 on would index outside the list.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The callback runs before the rebind, so the index it saves is already in
                    // preferences when onBindViewHolder reads "recent_pos" again.
                    item_getter.itemgetter(getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
        }
    }

    public class Model_Longpress{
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
