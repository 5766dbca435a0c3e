/*
 * Lists sets of three navigation icons (back, home, task) and saves the user's choice as drawable
 * ids in shared preferences under icon_back, icon_home and icon_task, with the row index under
 * last_clicked. The boolean CustomCheck picks the display mode. When it is true, each of the three
 * tiles is highlighted on its own if its id matches the saved one. When it is false, a whole-set
 * button picks all three at once and only the last_clicked row is highlighted. Every click commits
 * to preferences, calls item_getter and rebinds all rows. The editor is created in
 * onCreateViewHolder, so it exists before any bind or click uses it.
 */
package com.elberio.bar.back.home.button.navbar.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cpt.nav.bar.assistivetouch.nav.simplecontrol.navigationbar.backhome.recentbutton.smartnavigation.flotngnavbar.R;

import java.util.ArrayList;

public class Icons__bg_Adapter extends RecyclerView.Adapter<Icons__bg_Adapter.ViewHolder> {
    private View view;
    private Context context;
    public ArrayList<Icon_Model> icon_models;
    private SharedPreferences sharedPreferences;
    public Item_Getter item_getter;
    /**
     * Set by the single-tile clicks. Binding reads the last_clicked preference, not this field.
     */
    public int last_clicked;
    public SharedPreferences.Editor editor;
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";


    public Icons__bg_Adapter(Context applicationContext, ArrayList<Icon_Model> icon_model, Item_Getter item_getter) {
        this.context = applicationContext;
        this.icon_models = icon_model;
        this.item_getter = item_getter;
        sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
    }

    @Override
    public Icons__bg_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_item_icons, parent, false);
        // Each new holder replaces the shared editor. Every handler puts and commits within one
        // call, so no pending edit is dropped by the swap.
        editor = sharedPreferences.edit();

        return new Icons__bg_Adapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(Icons__bg_Adapter.ViewHolder holder, final int position) {

        // With no CustomCheck value saved, the default false selects whole-set mode.
        if (sharedPreferences.getBoolean("CustomCheck", false)) {
            holder.maincustomenabled.setVisibility(View.GONE);

            // Android resource ids are never 0, so with no icon saved the default 0 matches no row
            // and no back tile is highlighted.
            if (sharedPreferences.getInt("icon_back", 0) == icon_models.get(position).getBack()) {
                holder.back_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_representation));
            } else {
                holder.back_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));

            }

            // Each slot is matched on its own. A user who mixed sets sees tiles highlighted in
            // different rows, and two rows that share a drawable id in one slot are both
            // highlighted.
            if (sharedPreferences.getInt("icon_home", 0) == icon_models.get(position).getHome()) {
                holder.home_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_representation));
            } else {
                holder.home_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));

            }

            if (sharedPreferences.getInt("icon_task", 0) == icon_models.get(position).getTask()) {
                holder.task_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_representation));
            } else {
                holder.task_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));

            }

        } else {
            // In whole-set mode the set button is visible and the single-tile highlights are
            // cleared below.
            holder.maincustomenabled.setVisibility(View.VISIBLE);

            // The last clicked full set also becomes the saved icon set
            if (position == sharedPreferences.getInt("last_clicked", 0)) {
                // Binding this row writes its three ids back to preferences. With nothing saved,
                // last_clicked defaults to 0, so the first bind of row 0 stores row 0's icons
                // without any tap. The commit runs synchronously each time that row is bound.
                editor.putInt("icon_back", icon_models.get(position).getBack());
                editor.putInt("icon_home", icon_models.get(position).getHome());
                editor.putInt("icon_task", icon_models.get(position).getTask());
                editor.commit();
                holder.maincustomenabled.setBackgroundColor(context.getResources().getColor(R.color.icon_representation));
                holder.back_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));
                holder.home_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));
                holder.task_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));

            } else {
                holder.maincustomenabled.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));
                holder.back_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));
                holder.home_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));
                holder.task_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));

            }

        }


        // The icons are set on every bind regardless of mode, because a recycled holder still
        // shows the previous row's drawables.
        holder.back.setImageResource(icon_models.get(position).getBack());
        holder.home.setImageResource(icon_models.get(position).getHome());
        holder.task.setImageResource(icon_models.get(position).getTask());

    }

    @Override
    public int getItemCount() {
        return icon_models.size();
    }

    /**
     * Holds three drawable resource ids, one per navigation button. These are the values written
     * to and compared against the icon_back, icon_home and icon_task preferences.
     */
    public static class Icon_Model {

        int back, home, task;

        public Icon_Model(int back, int home, int task) {
            this.back = back;
            this.home = home;
            this.task = task;
        }

        public int getBack() {
            return back;
        }

        public void setBack(int back) {
            this.back = back;
        }

        public int getHome() {
            return home;
        }

        public void setHome(int home) {
            this.home = home;
        }

        public int getTask() {
            return task;
        }

        public void setTask(int task) {
            this.task = task;
        }
    }

    /**
     * Every listener reads the adapter position at click time, so it acts on the row the holder
     * currently shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView back, home, task, maincustomenabled;
        LinearLayout back_icon_holder, home_icon_holder, task_icon_holder;
        CardView llimageholder;

        public ViewHolder(View itemView) {
            super(itemView);
            back = itemView.findViewById(R.id.image_item1);
            home = itemView.findViewById(R.id.image_item2);
            task = itemView.findViewById(R.id.image_item3);
            back_icon_holder = itemView.findViewById(R.id.back_icon_holder);
            home_icon_holder = itemView.findViewById(R.id.home_icon_holder);
            task_icon_holder = itemView.findViewById(R.id.task_icon_holder);
            maincustomenabled = itemView.findViewById(R.id.maincustomenabled);
            llimageholder = itemView.findViewById(R.id.llimageholder);
            maincustomenabled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }


                    // The row and all three ids go into a single commit, so preferences never hold
                    // a half-updated set from this tap. This button is GONE in custom mode, so it
                    // only fires in whole-set mode.
                    editor.putInt("last_clicked", ViewHolder.this.getAdapterPosition());
                    editor.putInt("icon_back", icon_models.get(ViewHolder.this.getAdapterPosition()).getBack());
                    editor.putInt("icon_home", icon_models.get(ViewHolder.this.getAdapterPosition()).getHome());
                    editor.putInt("icon_task", icon_models.get(ViewHolder.this.getAdapterPosition()).getTask());
                    editor.commit();
                    item_getter.itemgetter(ViewHolder.this.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });

            back_icon_holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Only the back slot changes. Home and task keep whatever rows they came from,
                    // for example back from row 2 with home and task from row 0. last_clicked
                    // still moves, so if CustomCheck later becomes false, binding that row
                    // overwrites all three slots with row 2's set.
                    last_clicked = ViewHolder.this.getAdapterPosition();
                    editor.putInt("last_clicked", ViewHolder.this.getAdapterPosition());
                    editor.putInt("icon_back", icon_models.get(ViewHolder.this.getAdapterPosition()).getBack());
                    editor.commit();
                    item_getter.itemgetter(ViewHolder.this.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
            home_icon_holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    last_clicked = ViewHolder.this.getAdapterPosition();

                    editor.putInt("last_clicked", ViewHolder.this.getAdapterPosition());
                    // Same pattern as the back tile, limited to the home slot.
                    editor.putInt("icon_home", icon_models.get(ViewHolder.this.getAdapterPosition()).getHome());
                    editor.commit();
                    item_getter.itemgetter(ViewHolder.this.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });

            task_icon_holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    last_clicked = ViewHolder.this.getAdapterPosition();
                    editor.putInt("last_clicked", ViewHolder.this.getAdapterPosition());
                    // Same pattern again, limited to the task slot.
                    editor.putInt("icon_task", icon_models.get(ViewHolder.this.getAdapterPosition()).getTask());
                    editor.commit();
                    item_getter.itemgetter(ViewHolder.this.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
            llimageholder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the other handlers, this one writes nothing to preferences. It only
                    // reports the position and rebinds.
                    item_getter.itemgetter(ViewHolder.this.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
        }
    }


}
