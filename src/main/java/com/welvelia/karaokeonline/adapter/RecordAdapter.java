/*
 * Shows recordings as cards with an image and a title, backed by a list that is kept as given and
 * changed in place. deleteItem removes a recording from the database, from storage and from the
 * list, and insertItem puts a new one at the top. One edit-mode flag, shared by all rows, is read
 * in bindItem to set card margins and to show the delete button; toggleEditMode flips it and
 * rebinds everything. Row taps go to the owning RecordFragment along with the row's image view and
 * position.
 */
package com.welvelia.karaokeonline.adapter;

import android.content.Context;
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

import com.welvelia.karaokeonline.R;
import com.welvelia.karaokeonline.custom.MyImageView;
import com.welvelia.karaokeonline.fragment.RecordFragment;
import com.welvelia.karaokeonline.model.RecordItem;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;

import app.filter.DatabaseHelper;

public class RecordAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<RecordItem> items;
    private boolean editMode = false;
    private RecordFragment fragment;
    /**
     * May be null when passed in, in which case deleteItem creates one on first use.
     */
    private DatabaseHelper database;
    private int baseMargin;
    private int sideMargin ;


    public RecordAdapter(Context context, ArrayList<RecordItem> items, RecordFragment fragment, DatabaseHelper database){
        this.context = context;
        this.items=items;
        this.fragment = fragment;
        this.database = database;


        // One dp in pixels, truncated: 2 at density 2.0.
        baseMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,context.getResources().getDisplayMetrics());
        // Rounds card_margin down to whole dp and then back to pixels. For example, 5dp at density
        // 1.5 is 7.5px, stored as 7.
        sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int)(this.context.getResources().getDimension(R.dimen.card_margin)/this.context.getResources().getDisplayMetrics().density),context.getResources().getDisplayMetrics());
    }

    /**
     * Runs in order: database row, then the file at the item's link, then the list entry, then the
     * notify. If a step throws, the later steps are skipped, so a failed database delete leaves
     * both the file and the row in place.
     */
    public void deleteItem(int position){
        try{
            if (database==null){
                database  = new DatabaseHelper(context);
            }
            database.deleteRecord(items.get(position).getId());
            File file = new File(items.get(position).getLink());
            file.delete();
            items.remove(position);

            notifyItemRemoved(position);
        }catch (Exception e){
            try {
                Toast.makeText(context,context.getString(R.string.delete_error),Toast.LENGTH_SHORT).show();
            }catch (Exception e1){
                Log.e("RecordAdapter","error show toast");
            }

        }
    }

    public void insertItem(RecordItem item){
        try {
            // New items go to the top, so position 0 is announced and all other rows shift down by
            // one.
            items.add(0,item);
            notifyItemInserted(0);
        }catch (Exception e){
            Log.e("RecordAdapter","Error when insert");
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
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

            fabButton.setOnClickListener(view -> {
                try{
                    // deleteItem handles its own errors, so this catch only sees what escapes it.
                    deleteItem(getAdapterPosition());
                }catch (Exception e){
                    Log.e("RecordAdapter","get position error");
                }
            });

            itemView.setOnClickListener(view->{
                openDetail();
            });
        }

        private void openDetail(){
            try {
                // The row's image view is handed over with the item and its position. A failure
                // here is only logged.
                fragment.showDetails(imageView,items.get(getAdapterPosition()), getAdapterPosition());
            }catch (Exception e){
                Log.e("RecordAdapter","startDetailActivity error");
            }
        }

    }

    public void bindItem(ViewHolder holder,int position){
        RecordItem item = items.get(position);
        Glide.with(context).load(item.getImageUrl()).into(holder.imageView);
        holder.titleTV.setText(item.getTitle());
        // Params are created fresh on each bind, so a recycled card drops margins from the other
        // mode. Edit mode puts sideMargin on the top and right.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (editMode){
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder,position);
    }

    /**
     * Rows only change when rebound, so notifyDataSetChanged is needed; the new state is returned.
     */
    public boolean toggleEditMode(){
        editMode=!editMode;
        notifyDataSetChanged();
        return editMode;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items!=null ? items.size():0;
    }

}
