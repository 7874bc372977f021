/*
 * Shows favourite videos in a RecyclerView as cards with a thumbnail, title and duration. The list
 * passed in is kept and changed in place: the delete button removes an entry from the database and
 * then from the list, and appendItems adds entries to its end. One edit-mode flag, shared by all
 * rows and read at bind time, sets the card margins and whether the delete button shows;
 * toggleEditMode flips it and rebinds every row. Tapping a row picks one of three player screens
 * from an item flag and stored preferences, then starts it through the hosting MainActivity.
 */
package com.welvelia.karaokeonline.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokeonline.MainActivity;
import com.welvelia.karaokeonline.PlayerActivity;
import com.welvelia.karaokeonline.PlayerActivity2;
import com.welvelia.karaokeonline.PlayerActivity3;
import com.welvelia.karaokeonline.R;
import com.welvelia.karaokeonline.custom.MyImageView;
import com.welvelia.karaokeonline.model.FavouriteItem;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.filter.DatabaseHelper;
import app.filter.PreferenceUtils;
import com.google.gson.Gson;

public class FavouriteAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<FavouriteItem> items;
    /**
     * Read in bindItem for every row, and changed only by toggleEditMode.
     */
    private boolean editMode = false;
    private DatabaseHelper database;
    private int baseMargin;
    private int sideMargin ;

    public FavouriteAdapter(Context context, ArrayList<FavouriteItem> items){
        this.context = context;
        this.items=items;

        // The delete button is the only user of this helper.
        this.database = new DatabaseHelper(context);

        // One dp in pixels, cut to an int: this gives 2 at density 2.0 but 0 at density 0.75,
        // because the cast truncates.
        baseMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,context.getResources().getDisplayMetrics());
        // getDimension returns pixels, so dividing by density and truncating gives whole dp, which
        // is then turned back into pixels. For example, a 5dp margin at density 1.5 is 7.5px, 7.5
        // / 1.5 = 5dp, and 5dp converts back to 7.5px, stored as 7.
        sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int)(this.context.getResources().getDimension(R.dimen.card_margin)/this.context.getResources().getDisplayMetrics().density),context.getResources().getDisplayMetrics());
    }

    /**
     * A failure to show the toast is only logged, so this error path cannot throw.
     */
    private void showErrorToast(){
        try{
            Toast.makeText(context,context.getString(R.string.delete_error),Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Log.e("FavouriteAdapter","error show toast");
        }
    }

    public class  ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.imageview)
        MyImageView imageView;
        @Bind(R.id.titleTV)
        TextView titleTV;
        @Bind(R.id.fab)
        FloatingActionButton fabButton;
        @Bind(R.id.card_view)
        CardView cardView;
        @Bind(R.id.durationTV)
        TextView durationTV;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

            // Deletes from the database first and from the list second. If any step throws, the
            // steps after it are skipped and the error toast shows.
            fabButton.setOnClickListener(view -> {
                try{
                    database.deleteFavourite(items.get(getAdapterPosition()).getFavouriteId());
                    items.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                }catch (Exception e){
                    showErrorToast();
                }
            });
            itemView.setOnClickListener(view->{
                playItem();
            });
        }

        private void playItem(){
            try {

                // Non-embeddable items go to PlayerActivity3 only while the AvailableUpdate
                // preference is true. Otherwise the UseYT preference, false by default, picks
                // PlayerActivity2 when it is off and PlayerActivity when it is on.
                if (!items.get(getAdapterPosition()).isEmbeddable()&& PreferenceUtils.getBoolean(context,"AvailableUpdate",false)) {
                    Intent intent = new Intent(context, PlayerActivity3.class);
                    intent.putExtra("videoId",items.get(getAdapterPosition()).getId());
                    intent.putExtra("title",items.get(getAdapterPosition()).getTitle());
                    // The thumbnail URL is built from the video id in the same way bindItem loads
                    // the row image.
                    intent.putExtra("thumbnail","https://i.ytimg.com/vi/"+ items.get(getAdapterPosition()).getId()+"/mqdefault.jpg");
                    ((MainActivity)context).launchActivity(intent, 1);

                }else if (!PreferenceUtils.getBoolean(context, "UseYT", false)) {
                    Intent intent = new Intent(context, PlayerActivity2.class);
                    intent.putExtra("videoId", items.get(getAdapterPosition()).getId());
                    intent.putExtra("title", items.get(getAdapterPosition()).getTitle());
                    intent.putExtra("thumbnail", "https://i.ytimg.com/vi/" + items.get(getAdapterPosition()).getId() + "/mqdefault.jpg");
                    // These two branches save the whole list as JSON under my_data and set from to
                    // 2; the PlayerActivity3 branch does neither.
                    PreferenceUtils.putString(context,"my_data",new Gson().toJson(items));
                    intent.putExtra("from", 2);
                    ((MainActivity) context).launchActivity(intent, 1);
                } else {

                    Intent intent = new Intent(context, PlayerActivity.class);
                    intent.putExtra("videoId", items.get(getAdapterPosition()).getId());
                    intent.putExtra("title", items.get(getAdapterPosition()).getTitle());
                    intent.putExtra("thumbnail", "https://i.ytimg.com/vi/" + items.get(getAdapterPosition()).getId() + "/mqdefault.jpg");
                    PreferenceUtils.putString(context,"my_data",new Gson().toJson(items));
                    intent.putExtra("from", 2);
                    ((MainActivity) context).launchActivity(intent, 1);
                }
            }catch (Exception e){
                // Also reached when the context is not a MainActivity or the position is out of
                // range. The toast reuses the delete_error string.
                showErrorToast();
            }

        }
    }

    public void bindItem(ViewHolder holder,int position){
        FavouriteItem item = items.get(position);
        Glide.with(context).load("https://i.ytimg.com/vi/"+ item.getId()+"/mqdefault.jpg").into(holder.imageView);
        holder.titleTV.setText(item.getTitle());
        holder.durationTV.setText(item.getDuration());

        // Params are created fresh on each bind, so a recycled card never keeps margins from the
        // other mode.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (editMode){

            // Edit mode puts sideMargin on the top and right and baseMargin on the left and
            // bottom. Outside edit mode all four sides get baseMargin.
            frameLayoutParams.setMargins(baseMargin,sideMargin,sideMargin,baseMargin);
            holder.cardView.setLayoutParams(frameLayoutParams);

            holder.fabButton.setVisibility(View.VISIBLE);
        }else {
            frameLayoutParams.setMargins(baseMargin,baseMargin,baseMargin,baseMargin);
            holder.cardView.setLayoutParams(frameLayoutParams);

            holder.fabButton.setVisibility(View.GONE);
        }
        // The word over the delete button shows with it.
        holder.itemView.findViewById(R.id.fab_word).setVisibility(holder.fabButton.getVisibility());

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favourite,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder,position);
    }

    /**
     * The flag only affects rows when they are rebound, so every row is notified. The new state is
     * returned to the caller.
     */
    public boolean toggleEditMode(){
        editMode=!editMode;
        notifyDataSetChanged();
        return editMode;
    }

    public void appendItems(ArrayList<FavouriteItem> newItem){
        items.addAll(newItem);
        // The inserted range starts at the old size. With 5 items and 3 appended, size becomes 8
        // and rows 5 to 7 are announced.
        notifyItemRangeInserted(items.size()-newItem.size(),newItem.size());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items!=null ? items.size():0;
    }


}
