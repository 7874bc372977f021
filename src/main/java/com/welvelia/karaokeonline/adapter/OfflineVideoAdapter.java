/*
 * Lists video or audio files from the device as cards showing a title and a formatted duration.
 * One audioOnly flag, fixed at construction, decides for every row whether a Glide thumbnail of
 * the file or a music icon shows. The same flag is passed on when a tapped row opens
 * VideoViewActivity through the hosting MainActivity. The list is kept as given and is not changed
 * here.
 */
package com.welvelia.karaokeonline.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokeonline.MainActivity;
import com.welvelia.karaokeonline.R;
import com.welvelia.karaokeonline.VideoViewActivity;
import com.welvelia.karaokeonline.custom.MyImageView;
import com.welvelia.karaokeonline.model.VideoDeviceItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

public class OfflineVideoAdapter extends RecyclerView.Adapter {
    private ArrayList<VideoDeviceItem> items;
    private Context context;
    /**
     * Set once in the constructor, then read both when binding rows and when opening an item.
     */
    private boolean audioOnly;

    public OfflineVideoAdapter(Context context, ArrayList<VideoDeviceItem> items, boolean isAudio){
        this.context = context;
        this.items=items;
        this.audioOnly = isAudio;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.imageview)
        MyImageView imageView;
        @Bind(R.id.titleTV)
        TextView titleTV;
        @Bind(R.id.musicIV)
        ImageView musicImage;
        @Bind(R.id.card_view)
        CardView cardView;
        @Bind(R.id.durationTV)
        TextView durationTV;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener(view->{
                openVideo();
            });
        }

        private void openVideo(){
            try {
                Intent intent = new Intent(context, VideoViewActivity.class);
                // Sends the file path, the name and the audio flag. A context that is not a
                // MainActivity, or a bad position, throws and leads to the error toast.
                intent.putExtra("uri",items.get(getAdapterPosition()).getVideoPath());
                intent.putExtra("title",items.get(getAdapterPosition()).getName());
                intent.putExtra("isAudio",audioOnly);
                ((MainActivity)context).launchActivity(intent,1);
            }catch (Exception e){
                showErrorToast();
            }
        }
    }

    /**
     * Splits the value into whole minutes and the remaining seconds, each padded to two digits.
     * 125 gives 02:05, and 3725 gives 62:05, since there is no hour field.
     */
    private String formatDuration(int duration) {
        int minutes = duration / 60;
        int seconds = duration % 60;

        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%02d", minutes) + ":" + String.format(Locale.US, "%02d", seconds);
    }

    private void showErrorToast(){
        try{
            Toast.makeText(context,context.getString(R.string.delete_error),Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Log.e("FavouriteAdapter","error show toast");
        }
    }

    public void bindItem(OfflineVideoAdapter.ViewHolder holder, int position){
        VideoDeviceItem item = items.get(position);
        try {
            if (audioOnly){
                // INVISIBLE keeps the thumbnail's space in the layout while the music icon shows.
                // In video mode the icon is GONE instead.
                holder.imageView.setVisibility(View.INVISIBLE);
                holder.musicImage.setVisibility(View.VISIBLE);
            }else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.musicImage.setVisibility(View.GONE);
                // Glide gets the local file path, so the preview comes from the file itself.
                Glide.with(context).load(item.getVideoPath()).into(holder.imageView);
            }


            holder.titleTV.setText(item.getName());
            holder.durationTV.setText(formatDuration(item.getDuration()));
        }catch (Exception e){
            // Errors while binding are only printed, and the row may be left partly filled.
            e.printStackTrace();
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_video,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder,position);
    }
    @Override
    public int getItemCount() {
        return items!=null ? items.size():0;
    }
}
