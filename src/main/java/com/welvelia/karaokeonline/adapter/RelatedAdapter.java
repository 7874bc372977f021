/*
 * Shows a list of related upload items as rows with thumbnail, duration and title, and on a row
 * tap asks the hosting player screen to play that item. The adapter keeps the context and list it
 * was given: getItemCount reads the list, onCreateViewHolder inflates a row and wires its click,
 * and onBindViewHolder hands the position to the holder's bindItem.
 */
package com.welvelia.karaokeonline.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokeonline.PlayerActivity;
import com.welvelia.karaokeonline.PlayerActivity2;
import com.welvelia.karaokeonline.R;
import com.welvelia.karaokeonline.custom.MyImageView;
import com.welvelia.karaokeonline.model.UploadListItem;
import com.welvelia.karaokeonline.model.UploadListSnippet;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RelatedAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<UploadListItem> items;



    public RelatedAdapter(Context context, ArrayList<UploadListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return items != null ? items.size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindItem(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related, parent, false);
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image_view)
        MyImageView imageView;
        @Bind(R.id.durationTV)
        TextView durationTV;
        @Bind(R.id.titleTV)
        TextView titleTV;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The click reads the holder's adapter position when it fires, not the position the
            // row was bound with.
            itemView.setOnClickListener(view -> playVideo());
        }

        private void playVideo() {
            // Any failure here, such as a position of -1 (RecyclerView.NO_POSITION) or a missing
            // snippet part, is caught and only logged.
            try {
                UploadListSnippet uploadSnippet = items.get(getAdapterPosition()).getSnippet();
                // Only the two player activities are handled; with any other context the tap does
                // nothing.
                if(context instanceof PlayerActivity) {
                    ((PlayerActivity)context).playVideo(uploadSnippet.getResourceId().getVideoId(),uploadSnippet.getTitle(),
                            uploadSnippet.getThumbnails().getMedium().getUrl(), items.get(getAdapterPosition()).isEmbeddable());
                }else if(context instanceof PlayerActivity2) {
                    ((PlayerActivity2)context).playVideo(uploadSnippet.getResourceId().getVideoId(),uploadSnippet.getTitle(),
                            uploadSnippet.getThumbnails().getMedium().getUrl(),items.get(getAdapterPosition()).isEmbeddable());
                }
            }catch (Exception ignored){
                Log.e("ss","get pos error");
            }
        }

        public void bindItem(int position) {
            UploadListItem item = items.get(position);
            // Glide loads the medium thumbnail URL asynchronously into the row image.
            Glide.with(context).load(item.getSnippet().getThumbnails().getMedium().getUrl()).into(imageView);
            durationTV.setText(item.getDuration());
            titleTV.setText(item.getSnippet().getTitle());
        }
    }

}
