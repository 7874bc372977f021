/*
 * Runs the video search and hosts the app's section tabs. A search key press calls search, which
 * resets state and calls loadPage. Its answer goes to loadDetails, which asks for durations and
 * embeddable flags for the page's ids, and then to showResults, which builds the adapter or
 * appends to it. Scrolling to the bottom repeats loadPage with the stored page token, and the
 * loading flag keeps those requests from overlapping. Results from other screens come back through
 * onActivityResult and go to the recordings tab.
 */
package com.welvelia.karaokeonline;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvelia.karaokeonline.adapter.SearchAdapter;
import com.welvelia.karaokeonline.api.SearchFetcher;
import com.welvelia.karaokeonline.api.VideoDetailsFetcher;
import com.welvelia.karaokeonline.fragment.FavouriteFragment;
import com.welvelia.karaokeonline.fragment.FreeAppFragment;
import com.welvelia.karaokeonline.fragment.IntroAndSetFragment;
import com.welvelia.karaokeonline.fragment.OfflineFragment;
import com.welvelia.karaokeonline.fragment.PolicyFragment;
import com.welvelia.karaokeonline.fragment.RecordFragment;
import com.welvelia.karaokeonline.model.SearchItem;
import com.welvelia.karaokeonline.model.SearchResult;
import com.welvelia.karaokeonline.model.VideoResult;

import java.util.ArrayList;
import java.util.HashMap;

import billing.stub.BillingService;
import pager.FragmentTabAdapter;

/**
 * The start screen: a search box whose results list over the tabs of the app's sections. It
 * also launches the other screens and hands their results to the recordings tab.
 */
public class MainActivity extends BaseActivity {

    /**
     * This is the product id given to the billing service, both for the purchase check and for the
     * purchase.
     */
    private static final String REMOVE_ADS = "remove_ads";

    private EditText searchBox;
    private TabLayout tabLayout;
    private RecyclerView resultsView;
    private SearchAdapter searchAdapter;
    private final BillingService billing = new BillingService();

    /**
     * The query is kept so that later pages repeat the same search text.
     */
    private String query = "";
    /**
     * nextPageToken is null before the first answer and after a new search, and each search
     * response overwrites it.
     */
    private String nextPageToken;
    /** True while a page of results is on its way, so scrolling asks for it only once. */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        searchBox = findViewById(R.id.search_box);
        tabLayout = findViewById(R.id.main_tabs);
        resultsView = findViewById(R.id.search_results);
        ViewPager viewPager = findViewById(R.id.main_pager);

        // Tabs appear in the order added: favourites, recordings, offline, settings, free apps,
        // policy.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(FavouriteFragment.newInstance(), getString(R.string.favourites));
        adapter.addFragment(RecordFragment.newInstance(), getString(R.string.recordings));
        adapter.addFragment(new OfflineFragment(), getString(R.string.offline));
        adapter.addFragment(IntroAndSetFragment.newInstance(), getString(R.string.setting));
        adapter.addFragment(FreeAppFragment.newInstance(), getString(R.string.free_apps));
        adapter.addFragment(PolicyFragment.newInstance(), getString(R.string.policy));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Both selecting and reselecting a tab close the results, so tapping any tab leaves the
        // result list.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                closeResults();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                closeResults();
            }
        });

        resultsView.setLayoutManager(new LinearLayoutManager(this));
        resultsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // At the end of the list the next page is asked for, while there is one ("" is none).
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !loading && !TextUtils.isEmpty(nextPageToken)) {
                    loadPage(nextPageToken);
                }
            }
        });
        // Returning false for other editor actions leaves them to the default handling.
        searchBox.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search(v.getText().toString().trim());
            return true;
        });
    }

    /**
     * An empty query searches nothing. A new query starts a new list.
     */
    private void search(String text) {
        if (text.isEmpty()) return;
        query = text;
        // Clearing the token stops the scroll listener from paging the old query. Clearing the
        // adapter makes showResults replace the list instead of appending to it.
        nextPageToken = null;
        searchAdapter = null;
        loadPage(null);
    }

    private void loadPage(String pageToken) {
        // The loading flag is cleared only in showResults or showSearchError, so both the success
        // path and the error path reopen paging.
        loading = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("q", query);
        // Without a token the API returns the first page.
        if (pageToken != null) params.put("pageToken", pageToken);
        SearchFetcher fetcher = new SearchFetcher();
        // ApiFetcher posts this callback to the main thread, so it can touch views and fields
        // directly.
        fetcher.setOnSearchListener(response -> {
            SearchResult result = (SearchResult) response;
            nextPageToken = result.getNextPageToken();
            loadDetails(result.getItems());
        });
        fetcher.setErrorListener(error -> showSearchError());
        fetcher.fetch(params, this);
    }

    /**
     * Fills each result's duration and embeddable flag, paired by position as the players do.
     */
    private void loadDetails(final ArrayList<SearchItem> items) {
        // An empty page skips the details request but still goes through showResults, which clears
        // loading.
        if (items.isEmpty()) {
            showResults(items);
            return;
        }
        // The ids are joined with commas, for example "a,b,c", for the single videos request.
        StringBuilder ids = new StringBuilder();
        for (SearchItem item : items) {
            if (ids.length() > 0) ids.append(',');
            ids.append(item.getId().getVideoId());
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", ids.toString());
        VideoDetailsFetcher fetcher = new VideoDetailsFetcher();
        fetcher.setOnVideoDetailsListener(response -> {
            VideoResult details = (VideoResult) response;
            // The loop stops at the shorter list. If 10 results get 8 details back, the last 2
            // items keep their defaults.
            for (int i = 0; i < details.getItems().size() && i < items.size(); i++) {
                items.get(i).setDuration(PlayerActivity2.parseDuration(details.getItems().get(i).getContentDetails().getDuration()));
                items.get(i).setEmbeddable(details.getItems().get(i).getStatus().isEmbeddable());
            }
            showResults(items);
        });
        fetcher.setErrorListener(error -> showSearchError());
        fetcher.fetch(params, this);
    }

    private void showResults(ArrayList<SearchItem> items) {
        loading = false;
        resultsView.setVisibility(View.VISIBLE);
        // The adapter is null only for the first page after a new search, and later pages are
        // appended to it.
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter(this, items);
            resultsView.setAdapter(searchAdapter);
        } else {
            searchAdapter.addItems(items);
        }
    }

    /**
     * Hides the results; the favourites page loads again, so results saved meanwhile show there.
     */
    private void closeResults() {
        // When no results are shown, a tab tap costs nothing here.
        if (resultsView.getVisibility() != View.VISIBLE) return;
        resultsView.setVisibility(View.GONE);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FavouriteFragment) {
                // Detaching destroys the fragment's view and attaching builds it again. commitNow
                // runs each step immediately, in this order.
                getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
                getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
            }
        }
    }

    private void showSearchError() {
        loading = false;
        Toast.makeText(this, getString(R.string.search_failed), Toast.LENGTH_LONG).show();
    }

    /**
     * Opens another screen. The number tells which part of the app asked; only
     * launchActivityForResult needs it.
     */
    public void launchActivity(Intent intent, int from) {
        // The from value is not used here.
        startActivity(intent);
    }

    /**
     * Opens a screen whose result goes to the recordings tab: the editor (2) answers as request
     * 81, the effects screen (3) as request 82.
     */
    public void launchActivityForResult(Intent intent, int from) {
        // The request code is 79 + from, so from 2 gives 81 and from 3 gives 82. Any other value
        // gives a code that onActivityResult does not forward.
        startActivityForResult(intent, 79 + from);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RecordFragment recordFragment = findRecordFragment();
        // Results reach the recordings tab only when it is attached and the code is 81 or 82. Any
        // other result is dropped after super.
        if (recordFragment != null && (requestCode == 81 || requestCode == 82)) {
            recordFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Open recording details fold back first; back leaves only when none are open.
     */
    @Override
    public void onBackPressed() {
        RecordFragment recordFragment = findRecordFragment();
        if (recordFragment != null && recordFragment.isUnfolded()) {
            recordFragment.collapseDetails();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * This returns the first attached RecordFragment, or null when the pager has not created one.
     */
    private RecordFragment findRecordFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecordFragment) return (RecordFragment) fragment;
        }
        return null;
    }

    public boolean isPurchased() {
        return billing.isPurchased(REMOVE_ADS);
    }

    public String getRemoveAdsButtonText() {
        return getString(R.string.remove_ads);
    }

    public void purchaseRemoveAds() {
        // The purchase call returns false when it cannot start a purchase, and the user is then
        // told with a toast.
        if (!billing.purchase(this, REMOVE_ADS)) {
            Toast.makeText(this, getString(R.string.purchase_unavailable), Toast.LENGTH_LONG).show();
        }
    }
}
