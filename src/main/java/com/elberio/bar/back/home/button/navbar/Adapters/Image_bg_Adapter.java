/*
 * Shows background images read from the app's assets under navbar_images/, one row per name in
 * image_path, each decoded into a bitmap when it is bound. The marked row is the one whose index
 * equals the image_pos int in shared preferences, which defaults to 0. A tap reports the position
 * to item_getter and rebinds all rows. The adapter does not write image_pos, so the indicator
 * moves only if the callback updates it.
 */
package com.elberio.bar.back.home.button.navbar.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cpt.nav.bar.assistivetouch.nav.simplecontrol.navigationbar.backhome.recentbutton.smartnavigation.flotngnavbar.R;

import java.io.InputStream;

import pl.droidsonroids.gif.GifImageView;

public class Image_bg_Adapter extends RecyclerView.Adapter<Image_bg_Adapter.ViewHolder> {
    InputStream is;
    View view;
    Item_Getter item_getter;
    Context context;
    /**
     * File names relative to navbar_images/. The array index is both the row position and the
     * value reported on a tap.
     */
    String[] image_path;
    private SharedPreferences sharedPreferences;
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    AssetManager assetManager;

    public Image_bg_Adapter(Context context,
                            String[] image_path,
                            Item_Getter item_getter) {
        this.item_getter = item_getter;
        this.image_path = image_path;
        this.context = context;
        assetManager = context.getAssets();
        sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
    }


    @Override
    public Image_bg_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_item_image, parent, false);
        return new Image_bg_Adapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(Image_bg_Adapter.ViewHolder holder, final int position) {
        // Marking the holder non-recyclable keeps it from being reused for another position. Rows
        // scrolled back into view get a fresh holder and decode their image again.
        holder.setIsRecyclable(false);

        try {
            Log.v("firstwhich",position+","+sharedPreferences.getInt("image_pos", 0));

            is = assetManager.open("navbar_images/" + image_path[position]);
            holder.image_item.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
            // With no image_pos saved, the default 0 marks the first image.
            if (position == sharedPreferences.getInt("image_pos", 0)) {
                holder.selectedindicator.setVisibility(View.VISIBLE);
                Log.v("selectedimage",""+position);
            } else {
                holder.selectedindicator.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return image_path.length;
    }

    int selectedPosition = -1;

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView llimageholder,selectedindicator;
        GifImageView image_item;

        public ViewHolder(View itemView) {
            super(itemView);
            image_item = itemView.findViewById(R.id.image_item);
            llimageholder = itemView.findViewById(R.id.llimageholder);
            selectedindicator = itemView.findViewById(R.id.selectedindicator);
            llimageholder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap passes the live adapter position. It is -1 while a layout is
                    // pending, and such a tap is dropped.
                    if (ViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    item_getter.itemgetter(ViewHolder.this.getAdapterPosition());
                    selectedPosition = ViewHolder.this.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }


}
