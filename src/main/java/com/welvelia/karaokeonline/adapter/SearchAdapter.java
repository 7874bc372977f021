/*
 * Shows search results as rows with thumbnail, duration, title and channel, lets the user save a
 * result to a local history database from a per-row popup menu, and opens a player screen when a
 * row is tapped. The constructor opens the history helper once for all rows; onCreateViewHolder
 * builds a holder that wires both click handlers, and onBindViewHolder fills it through bindItem.
 * addItems appends further results to the same list. Both handlers look the item up by the
 * holder's position when they fire and turn a failure into an error toast.
 */
package com.welvelia.karaokeonline.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokeonline.MainActivity;
import com.welvelia.karaokeonline.PlayerActivity;
import com.welvelia.karaokeonline.PlayerActivity2;
import com.welvelia.karaokeonline.PlayerActivity3;
import com.welvelia.karaokeonline.R;
import com.welvelia.karaokeonline.custom.MyImageView;
import com.welvelia.karaokeonline.model.SearchItem;
import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import com.google.gson.Gson;

import app.filter.DatabaseHelper;
import app.filter.PreferenceUtils;

public class SearchAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<SearchItem> items;
    /**
     * One helper per adapter, created in the constructor and used by every save from any row.
     */
    private DatabaseHelper historyDb;


    public SearchAdapter(Context context, ArrayList<SearchItem> items) {
        this.context = context;
        this.items = items;
        historyDb = new DatabaseHelper(context);
    }

    /**
     * insertVideo's return value picks the message: above zero shows the success toast, zero or
     * below the failed one. An exception from the insert shows the error toast, and if that toast
     * also throws, only a log line remains.
     */
    private void saveToHistory(String id, String title, String duration, boolean isEmbedded){
        try {
            long errCode = historyDb.insertVideo(id, title, duration, isEmbedded);
            if(errCode > 0){
                Toast.makeText(context, context.getString(R.string.toast_save_history_success),Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context, context.getString(R.string.toast_save_history_failed),Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            try{
                Toast.makeText(context, context.getString(R.string.toast_error),Toast.LENGTH_SHORT).show();
            }catch (Exception ignored){
                Log.e("SearchAdapter", "error show toast");
            }
        }

    }

    /**
     * Shows the generic error toast, logging instead if making the toast itself throws.
     */
    private void showErrorToast(){
        try{
            Toast.makeText(context, context.getString(R.string.toast_error),Toast.LENGTH_SHORT).show();
        }catch (Exception ignored){
            Log.e("SearchAdapter", "error show toast");
        }
    }


    /**
     * Reads the item at the given position and fills image, duration, title and channel from it.
     */
    public void bindItem(ViewHolder myViewHolder, int position) {
        SearchItem searchItem = items.get(position);
        Glide.with(context).load(searchItem.getSnippet().getThumbnails().getMedium().getUrl()).into(myViewHolder.imageView);
        myViewHolder.durationTV.setText(searchItem.getDuration());
        myViewHolder.titleTV.setText(searchItem.getSnippet().getTitle());
        myViewHolder.channelTV.setText(searchItem.getSnippet().getChannelTitle());
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_view, parent, false);
        return new ViewHolder(view);
    }

    /**
     * New rows start where the old list ended: with 20 items and 10 added, the list grows to 30
     * and the range notified is start 30 - 10 = 20, count 10. The list must be non-null here,
     * unlike in getItemCount.
     */
    public void addItems(ArrayList<SearchItem> addItems) {
        items.addAll(addItems);
        notifyItemRangeInserted(items.size() - addItems.size(), addItems.size());
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.moreImage)
        ImageButton moreImage;

        @Bind(R.id.image_view)
        MyImageView imageView;
        @Bind(R.id.durationTV)
        TextView durationTV;
        @Bind(R.id.titleTV)
        TextView titleTV;
        @Bind(R.id.channelTV)
        TextView channelTV;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each tap on the more button builds a new popup anchored to that button.
            moreImage.setOnClickListener(view -> {
                PopupMenu popupMenu = new PopupMenu(context, view);
                // Force the popup menu to show item icons
                try {
                    // Scans PopupMenu's declared fields for one named mPopup, reads it and calls
                    // setForceShowIcon(true) on it by reflection; if the field or method is absent
                    // or anything throws, the trace is printed and the menu still shows.
                    Field[] fields = PopupMenu.class.getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popupMenu);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper
                                    .getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod(
                                    "setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every menu entry leads to the same save of the current item's id, title,
                // duration and embeddable flag; returning true marks the click as handled.
                popupMenu.setOnMenuItemClickListener(item -> {
                    try{
                        // A position of -1 (RecyclerView.NO_POSITION) or a missing field makes
                        // this chain throw, and the error toast shows instead.
                        saveToHistory(items.get(getAdapterPosition()).getId().getVideoId(),
                                items.get(getAdapterPosition()).getSnippet().getTitle(),
                                items.get(getAdapterPosition()).getDuration(),
                                items.get(getAdapterPosition()).isEmbeddable());
                    }catch (Exception e){
                        showErrorToast();
                    }
                    return true;
                });
                popupMenu.inflate(R.menu.item_song_menu);
                popupMenu.show();
            });
            itemView.setOnClickListener(view -> openPlayer());
        }

        private void openPlayer() {
            Intent intent;
            try {

                // If the item is embeddable or AvailableUpdate is false, UseYT picks
                // PlayerActivity (true) or PlayerActivity2 (false, the default); only a
                // non-embeddable item with AvailableUpdate true opens PlayerActivity3, whatever
                // UseYT holds.
                if (items.get(getAdapterPosition()).isEmbeddable() || !PreferenceUtils.getBoolean(context,"AvailableUpdate",false)) {
                    if(!PreferenceUtils.getBoolean(context,"UseYT", false)) {
                        intent = new Intent(context, PlayerActivity2.class);
                        intent.putExtra("videoId", items.get(getAdapterPosition()).getId().getVideoId());
                        intent.putExtra("title", items.get(getAdapterPosition()).getSnippet().getTitle());
                        intent.putExtra("thumbnail", items.get(getAdapterPosition())
                                .getSnippet().getThumbnails().getMedium().getUrl());
                        // The whole result list is serialized with Gson under my_data before
                        // launch; these two branches also add from = 1 and the channel id, which
                        // the PlayerActivity3 branch omits.
                        PreferenceUtils.putString(context, "my_data", new Gson().toJson(items));
                        intent.putExtra("from", 1);
                        intent.putExtra("channelId", items.get(getAdapterPosition()).getSnippet().getChannelId());
                        ((MainActivity) context).launchActivity(intent, 1);
                    }else{
                        intent = new Intent(context, PlayerActivity.class);
                        intent.putExtra("videoId", items.get(getAdapterPosition()).getId().getVideoId());
                        intent.putExtra("title", items.get(getAdapterPosition()).getSnippet().getTitle());
                        intent.putExtra("thumbnail", items.get(getAdapterPosition()).getSnippet().getThumbnails().getMedium().getUrl());
                        PreferenceUtils.putString(context, "my_data", new Gson().toJson(items));
                        intent.putExtra("from", 1);
                        intent.putExtra("channelId", items.get(getAdapterPosition()).getSnippet().getChannelId());
                        ((MainActivity) context).launchActivity(intent, 1);
                    }
                } else {
                    intent = new Intent(context, PlayerActivity3.class);
                    intent.putExtra("videoId", items.get(getAdapterPosition()).getId().getVideoId());
                    intent.putExtra("title", items.get(getAdapterPosition()).getSnippet().getTitle());
                    intent.putExtra("thumbnail", items.get(getAdapterPosition()).getSnippet().getThumbnails().getMedium().getUrl());
                    ((MainActivity) context).launchActivity(intent, 1);
                }

            }catch (Exception e){
                // Reached on a -1 position, a missing snippet part, or a context that is not a
                // MainActivity, since the cast then throws.
                showErrorToast();
            }

        }
    }

}
