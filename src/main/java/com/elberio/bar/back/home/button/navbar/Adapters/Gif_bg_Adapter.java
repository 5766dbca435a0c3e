/*
 * Shows a fixed set of animated drawables, one per card, and tracks which card the user tapped.
 * The adapter builds rows from gif_pattern, so the list order, the row count and the index sent to
 * item_getter all come from that one array. A tap on a card passes its live position to
 * item_getter and stores it in selectedPosition. It then rebinds every row, which moves the
 * selection indicator to that card. The selection is kept only in this adapter instance, so a new
 * adapter starts with no card marked.
 */
package com.elberio.bar.back.home.button.navbar.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cpt.nav.bar.assistivetouch.nav.simplecontrol.navigationbar.backhome.recentbutton.smartnavigation.flotngnavbar.R;

import java.io.InputStream;

import pl.droidsonroids.gif.GifImageView;

public class Gif_bg_Adapter extends RecyclerView.Adapter<Gif_bg_Adapter.ViewHolder> {
    InputStream is;
    View view;
    Item_Getter item_getter;
    Context context;
    String[] image_path;
    private SharedPreferences sharedPreferences;
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";


    AssetManager assetManager;

    public Gif_bg_Adapter(Context context, Item_Getter item_getter) {
        this.item_getter = item_getter;
        this.context = context;
        assetManager = context.getAssets();
        sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
    }



    /**
     * Positions map straight onto this array. Tapping the third card reports 2, which is g8 here,
     * so reordering entries changes what each reported index means to the callback.
     */
    private int gif_pattern[] = {R.drawable.g1,
            R.drawable.g10,
            R.drawable.g8,
            R.drawable.g7,
            R.drawable.g2,
            R.drawable.g3,
            R.drawable.g4,
            R.drawable.g6,
            R.drawable.g9,
            R.drawable.g11,
            R.drawable.g12,
            R.drawable.g13,
            R.drawable.gif_new
    };

    @Override
    public Gif_bg_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToParent false gives the card the parent's layout params while
        // leaving it to RecyclerView to attach it. The view field is overwritten on every inflate.
        view = LayoutInflater.from(context).inflate(R.layout.layout_item_image, parent, false);
        return new Gif_bg_Adapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(Gif_bg_Adapter.ViewHolder holder, final int position) {
        // Indexing is in range for every bound position because getItemCount returns this array's
        // length.
        holder.image_item.setImageResource(gif_pattern[position]);
        // Every row is rebound after a tap, so only the tapped row keeps its indicator.
        if (position == selectedPosition) {
            holder.selectedindicator.setVisibility(View.VISIBLE);
        } else {
            holder.selectedindicator.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return gif_pattern.length;
    }

    /**
     * Starting at -1 matches no row, so no indicator shows until the first tap.
     */
    int selectedPosition = -1;

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView llimageholder, selectedindicator;
        GifImageView image_item;

        public ViewHolder(View itemView) {
            super(itemView);
            // The lookups and the listener are set up once per holder rather than per bind, so a
            // recycled holder never gathers extra listeners.
            image_item = itemView.findViewById(R.id.image_item);
            llimageholder = itemView.findViewById(R.id.llimageholder);
            selectedindicator = itemView.findViewById(R.id.selectedindicator);
            llimageholder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind, so it
                    // follows any later moves. While a layout is pending, RecyclerView reports
                    // NO_POSITION (-1) here, and the tap is dropped.
                    if (ViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The callback runs before selectedPosition changes, so it sees the previous
                    // selection if it reads this adapter.
                    item_getter.itemgetter(ViewHolder.this.getAdapterPosition());
                    selectedPosition = ViewHolder.this.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }


}
