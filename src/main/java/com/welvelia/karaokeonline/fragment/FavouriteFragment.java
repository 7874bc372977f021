/*
 * Shows the user's saved favourites from a local database in a grid, loading them one page at a
 * time. onCreateView binds the views, builds the grid, resets paging and calls loadFavourites for
 * page 0. Scrolling down to the end of the list raises the page number and calls loadMore, which
 * appends that page to the same adapter. The scroll listener and both loaders share pageIndex,
 * canLoadMore, favouriteLoader and adapter. The floating button switches the adapter's edit mode
 * and swaps its own icon to match.
 */
package com.welvelia.karaokeonline.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokeonline.R;
import com.welvelia.karaokeonline.adapter.FavouriteAdapter;
import com.welvelia.karaokeonline.model.FavouriteItem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;

import app.filter.DatabaseHelper;

public class FavouriteFragment extends Fragment {
    @Bind(R.id.recycler_favourite)
    RecyclerView recyclerView;

    @Bind(R.id.no_data)
    TextView noDataTV;
    @Bind(R.id.rotateloading)
    RotateLoading rotateLoading;

    @Bind(R.id.error_layout)
    LinearLayout errorLayout;
    @Bind(R.id.retry_btn)
    Button retryBtn;
    /**
     * Created by loadFavourites and extended by loadMore; it stays null while the first page is
     * empty.
     */
    private FavouriteAdapter adapter;

    @Bind(R.id.load_progress)
    ProgressBar mLoadingBar;
    @Bind(R.id.fab)
    FloatingActionButton fabButton;
    /**
     * Set by loadFavourites and reused by loadMore, which skips loading while this is still null.
     */
    private DatabaseHelper favouriteLoader;

    private LinearLayoutManager layoutManager;
    /**
     * Scroll figures refreshed in onScrolled and used only for the end-of-list test.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Gate for paging: it is cleared before each loadMore and set again only after a non-empty
     * page. This allows one page to load at a time, and an empty page stops further loading until
     * the view is created again.
     */
    private boolean canLoadMore = true;

    private int pageIndex = 0;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        ButterKnife.bind(this, view);
        rotateLoading.start();
        recyclerView.setHasFixedSize(true);
        // Landscape gets three columns and every other orientation two; both branches build a
        // GridLayoutManager, which the LinearLayoutManager field can hold.
        if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            layoutManager = new GridLayoutManager(getActivity(), 3);
        }else{
            layoutManager = new GridLayoutManager(getActivity(), 2);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) are checked, so scrolling back up never
                // triggers a load.
                if(dy > 0){
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.getChildCount();

                    // Load the next page once the end of the list is reached
                    if(canLoadMore && (pastVisiblesItems + visibleItemCount)>=totalItemCount){
                        // For example, a first visible position of 4 with 6 children shown and 10
                        // items in total gives 4 + 6 >= 10, so the next page is requested. The
                        // gate is cleared first so that further scroll events during the load do
                        // not request a page twice, and pageIndex is raised before loadMore reads
                        // it.
                        canLoadMore = false;
                        Log.e("ss","Last Item Wow !");
                        pageIndex++;
                        loadMore();
                    }
                }

            }

        });
        // Turns the spinner on, hides the error and empty views, and reloads the current pageIndex
        // from scratch, which replaces the adapter.
        retryBtn.setOnClickListener( view1 -> {
            rotateLoading.start();
            errorLayout.setVisibility(View.GONE);
            noDataTV.setVisibility(View.GONE);
            loadFavourites();
        });
        // A new view (the tab opened again) starts over from the first page.
        pageIndex = 0;
        canLoadMore = true;
        loadFavourites();
        // The value returned by toggleEditMode picks the icon: true shows the done icon, while
        // false or a missing adapter shows the edit icon.
        fabButton.setOnClickListener(view1 -> {
            if(adapter != null && adapter.toggleEditMode()){
                fabButton.setImageResource(R.drawable.done);
            }else{
                fabButton.setImageResource(R.drawable.edit);
            }
        });

        return view;
    }

    /**
     * Creates a new DatabaseHelper on each call and keeps it for loadMore, then reads the page at
     * pageIndex. An empty result stops the spinner and shows the no-data text, leaving the grid
     * and any earlier adapter untouched. A non-empty result shows the grid with a fresh adapter
     * that replaces the old one.
     */
    private void loadFavourites(){
        favouriteLoader = new DatabaseHelper(getActivity());
        ArrayList<FavouriteItem> list = favouriteLoader.getFavourites(pageIndex);
        if(list.size() == 0){
            rotateLoading.stop();
            noDataTV.setVisibility(View.VISIBLE);
            return;
        }
        rotateLoading.stop();
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new FavouriteAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the page at the already-raised pageIndex and appends it to the current adapter. On an
     * empty page only the progress bar is hidden and canLoadMore stays false.
     */
    private void loadMore() {
        mLoadingBar.setVisibility(View.VISIBLE);
        if (favouriteLoader != null){
            ArrayList<FavouriteItem> list = favouriteLoader.getFavourites(pageIndex);
            if (list.size() ==0){
                if (mLoadingBar != null){
                    mLoadingBar.setVisibility(View.GONE);
                }
                return;
            }
            mLoadingBar.setVisibility(View.GONE);
            if (adapter != null){
                adapter.appendItems(list);
            }
            canLoadMore = true;
        }
    }

    public static FavouriteFragment newInstance(){
        return new FavouriteFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so that they no longer point into the destroyed layout.
        ButterKnife.unbind(this);
    }

}
