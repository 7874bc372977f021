/*
 * Exercises the Favourites page of MainActivity's pager by writing rows straight into the app
 * database with DatabaseHelper, then building the activity and reading the fragment's list and
 * views. The fragment is found by the tag FragmentPagerAdapter gives page 0: "android:switcher:",
 * the pager id, and the position. reopen moves the pager away until the page's view is destroyed,
 * so the next visit rebuilds it and loads from the first page again. The tests cover paging in
 * steps of 20, deleting in edit mode, opening a card, and the empty state.
 */
package com.welvelia.karaokeonline.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.welvelia.karaokeonline.MainActivity;
import com.welvelia.karaokeonline.PlayerActivity2;
import com.welvelia.karaokeonline.R;
import com.welvelia.karaokeonline.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.filter.DatabaseHelper;

/** The Favourites tab: pages of saved videos, edit mode with delete, opening one. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteFragmentTest {

    /**
     * One helper per test instance writes the rows the fragment reads; tearDown closes it.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    private MainActivity activity;

    @After
    public void tearDown() {
        db.close();
    }

    private void save(int count) {
        // Rows go in as vid1..vidN. The duration is "3:0" plus i mod 10, so i = 12 gives "3:02".
        // The tests below show the newest row listed first.
        for (int i = 1; i <= count; i++) db.insertVideo("vid" + i, "Song " + i, "3:0" + (i % 10), true);
    }

    private FavouriteFragment open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return favourites();
    }

    private FavouriteFragment favourites() {
        // Idles the looper so the pager has attached its pages before the tag lookup.
        TestSupport.waitFor(() -> true);
        return (FavouriteFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":0");
    }

    /** Goes to a tab far enough away that the Favourites page is let go, then back. */
    private FavouriteFragment reopen() {
        ViewPager pager = activity.findViewById(R.id.main_pager);
        // The test waits until the page's view is null, rather than assuming the pager's offscreen
        // limit releases it.
        pager.setCurrentItem(3, false);
        TestSupport.waitFor(() -> favourites().getView() == null);
        pager.setCurrentItem(0, false);
        return favourites();
    }

    private static int count(FavouriteFragment fragment) {
        return fragment.recyclerView.getAdapter().getItemCount();
    }

    private static String screen(FavouriteFragment fragment) {
        return TestSupport.describe(fragment.getView());
    }

    @Test
    public void morePagesLoadOnScrollUntilAnEmptyPage() {
        save(25);
        FavouriteFragment fragment = open();
        // The first page holds 20 of the 25 rows, newest first, so "Song 25" is on screen.
        assertEquals(20, count(fragment));
        assertTrue(screen(fragment).contains("Song 25"));

        fragment.recyclerView.scrollBy(0, 100000);
        assertEquals(25, count(fragment));
        // Down to the new end: the next page is empty, and loading stops there.
        fragment.recyclerView.scrollBy(0, 100000);
        // The trailing newline keeps "Song 10" to "Song 19" from matching, so this proves the
        // oldest row, Song 1, is shown.
        assertTrue(screen(fragment).contains("Song 1\n"));
        assertEquals(View.GONE, fragment.mLoadingBar.getVisibility());
        // This row is added after an empty page stopped loading. Scrolling to the end again must
        // not fetch it, so the count stays at 25.
        db.insertVideo("late", "Late song", "1:00", true);
        fragment.recyclerView.scrollBy(0, -300);
        fragment.recyclerView.scrollBy(0, 100000);
        assertEquals(25, count(fragment));

        // Opened again, the tab starts over from the first page.
        fragment = reopen();
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
        assertEquals(20, count(fragment));
        // The rebuilt page starts over from the first page, so the late row, now the newest,
        // appears among the first 20.
        assertTrue(screen(fragment).contains("Late song"));
    }

    @Test
    public void deleteInEditModeRemovesTheFavourite() {
        save(3);
        FavouriteFragment fragment = open();
        // The floating button switches edit mode on, and its icon changes to the done drawable.
        fragment.fabButton.performClick();
        assertEquals(R.drawable.done, shadowOf(fragment.fabButton.getDrawable()).getCreatedFromResId());
        TestSupport.waitFor(() -> true);
        // With three saved rows in newest-first order (Song 3, Song 2, Song 1), position 1 is Song
        // 2.
        View card = fragment.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        View delete = card.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(2, count(fragment));
        assertFalse(screen(fragment).contains("Song 2"));
        // The database page 0 now holds the two rows left.
        assertEquals(2, db.getFavourites(0).size());

        fragment = reopen();
        assertEquals(2, count(fragment));
        assertFalse(screen(fragment).contains("Song 2"));
        assertTrue(screen(fragment).contains("Song 3"));
    }

    @Test
    public void tappingACardOpensThePlayer() {
        save(2);
        FavouriteFragment fragment = open();
        // Position 0 is the newest of two rows, so the intent carries vid2 and Song 2.
        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity2.class.getName(), intent.getComponent().getClassName());
        assertEquals("vid2", intent.getStringExtra("videoId"));
        assertEquals("Song 2", intent.getStringExtra("title"));
        assertEquals(2, intent.getIntExtra("from", 0));
    }

    @Test
    public void noFavouritesShowsTheNoDataText() {
        FavouriteFragment fragment = open();
        assertEquals(View.VISIBLE, fragment.noDataTV.getVisibility());
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());
    }
}
