/*
 * Drives MainActivity's search box against the local YouTube Data API server from
 * TestSupport.startApi, then checks the result list, paging, the failure toast, opening the player
 * and saving a result to favourites. setUp gives each test a fresh server and activity, and
 * tearDown stops the server. The helpers copy what a user does: type and press the keyboard's
 * search key, scroll a row into view, and read a TextView inside it. Results show up only after
 * the main looper runs, so each check waits through TestSupport.waitFor, which idles the looper
 * until its condition holds.
 */
package com.welvelia.karaokeonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.filter.DatabaseHelper;
import youtube.stub.YouTubeDataServer;

/** Searching the stand-in from MainActivity's search box, paging, opening and saving a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private YouTubeDataServer server;
    private MainActivity activity;
    private RecyclerView results;

    @Before
    public void setUp() throws Exception {
        // The server must start before the activity is built, because startApi writes the
        // ApiBaseUrl preference and installs the proxy selector.
        server = TestSupport.startApi();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adapter stays null until a search succeeds, as the empty-query and failed-search
        // tests assert.
        results = activity.findViewById(R.id.search_results);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the query and presses the keyboard's search key. */
    private void search(String query) {
        EditText box = activity.findViewById(R.id.search_box);
        box.setText(query);
        // Calling onEditorAction with IME_ACTION_SEARCH takes the same path as the keyboard's
        // search key, with no soft keyboard needed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private int count() {
        // A null adapter counts as zero rows, so waitFor conditions can be polled before any
        // search has set one.
        return results.getAdapter() == null ? 0 : results.getAdapter().getItemCount();
    }

    /** The row at position, laid out on screen. */
    private View row(int position) {
        // View holders exist only for laid-out positions, and findViewHolderForAdapterPosition
        // returns null for the rest. So the row is scrolled to first, then the test waits for its
        // holder.
        results.scrollToPosition(position);
        TestSupport.waitFor(() -> results.findViewHolderForAdapterPosition(position) != null);
        return results.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsMatchingVideosWithChannelAndDuration() {
        search("karaoke");
        // The first page for "karaoke" holds ten videos. The first row's duration is shown as
        // minutes:seconds, "4:13".
        TestSupport.waitFor(() -> count() == 10);
        assertEquals(View.VISIBLE, results.getVisibility());
        View first = row(0);
        assertEquals("Morning Light - Karaoke Version", text(first, R.id.titleTV));
        assertEquals("Lantern Sing-Along Studio", text(first, R.id.channelTV));
        assertEquals("4:13", text(first, R.id.durationTV));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        search("karaoke");
        TestSupport.waitFor(() -> count() == 10);
        // A scroll this large stops at the list's end, which is what asks for the next page. Going
        // from 10 to 15 rows means the second page added five.
        results.scrollBy(0, 100000);
        TestSupport.waitFor(() -> count() == 15);
        assertEquals("Open Sky Karaoke - Band Version", text(row(14), R.id.titleTV));
        // The last page: with the stand-in stopped, a request would show the error toast.
        server.stop();
        // Scrolling back to the top and then down again reaches the end anew, so any load-more
        // check runs a second time.
        results.scrollToPosition(0);
        TestSupport.frames();
        results.scrollBy(0, 100000);
        // The real-time sleep lets any request on another thread fail before the looper runs and
        // the toast is checked.
        Thread.sleep(500);
        TestSupport.frames();
        // The row count stays at 15 and no toast appears, so no request was made after the last
        // page.
        assertEquals(15, count());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void emptyQueryChangesNothing() {
        // A query of spaces only must not start a search.
        search("   ");
        // An always-true condition just idles the main looper once, so any posted work runs before
        // the asserts.
        TestSupport.waitFor(() -> true);
        assertNull(results.getAdapter());
        assertEquals(View.GONE, results.getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void searchWithTheServerStoppedShowsTheError() {
        // The server is stopped before searching, so the request cannot connect.
        server.stop();
        search("karaoke");
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.search_failed), ShadowToast.getTextOfLatestToast());
        assertNull(results.getAdapter());
    }

    @Test
    public void tappingAResultOpensThePlayerWithThatVideo() {
        // "river song" matches exactly one video, so the list settles at one row.
        search("river song");
        TestSupport.waitFor(() -> count() == 1);
        row(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity2.class.getName(), intent.getComponent().getClassName());
        assertEquals("bkQfyy_KV5z", intent.getStringExtra("videoId"));
        assertEquals("River Song Karaoke with Lyrics", intent.getStringExtra("title"));
        assertEquals("UCpTyGJMuHbEL31IeL2HPcHy", intent.getStringExtra("channelId"));
        // The search list passes 1 as "from", while FavouriteFragmentTest expects 2 when opening
        // from the Favourites tab.
        assertEquals(1, intent.getIntExtra("from", 0));
    }

    /** Searches for one video and picks "Save" from its menu. */
    private void saveRiverSong() {
        search("river song");
        TestSupport.waitFor(() -> count() == 1);
        row(0).findViewById(R.id.moreImage).performClick();
        // Robolectric records the most recent PopupWindow on the application's shadow, which is
        // how the overflow menu is reached.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a container whose first child is
        // that list, so both shapes are handled.
        ListView menu = (ListView) (popup instanceof ListView ? popup : ((ViewGroup) popup).getChildAt(0));
        // Position 0 is the menu's first item, the Save entry, as the comment above this method
        // says.
        menu.performItemClick(null, 0, 0);
    }

    @Test
    public void savedResultAppearsUnderFavourites() {
        saveRiverSong();
        assertEquals(activity.getString(R.string.toast_save_history_success), ShadowToast.getTextOfLatestToast());

        // The user leaves the results for the Favourites tab.
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(0).select();
        TestSupport.waitFor(() -> true);
        // The pager is read as text, so the saved title is found on whichever Favourites page is
        // laid out.
        String screen = TestSupport.describe(activity.findViewById(R.id.main_pager));
        assertTrue(screen, screen.contains("River Song Karaoke with Lyrics"));
    }

    @Test
    public void saveTheDatabaseRefusesShowsTheFailure() {
        // A second helper on the same database drops the favourites table, so the app's later
        // insert fails and shows the failure toast.
        DatabaseHelper db = new DatabaseHelper(activity);
        db.getWritableDatabase().execSQL("DROP TABLE favourites");
        saveRiverSong();
        assertEquals(activity.getString(R.string.toast_save_history_failed), ShadowToast.getTextOfLatestToast());
        db.close();
    }
}
