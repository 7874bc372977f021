/*
 * Tests the Recordings tab of MainActivity. Before each test, two WAV files of 2 and 3 seconds are
 * written and entered in the database in that order. Each test opens the tab and drives its list
 * cards, the detail panel, the player behind the FAB, share, delete, edit mode and Back. The
 * helpers look up views inside the fragment's own view, so ids shared with other tabs are not
 * matched there. Playback timing is checked against the main looper's clock.
 */
package com.welvelia.karaokeonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.truizlop.fabreveallayout.FABRevealLayout;
import com.welvelia.karaokeonline.fragment.RecordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import app.filter.DatabaseHelper;

/** The Recordings tab: list, open, play, share, delete, edit mode, back. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {

    /**
     * Opens the same database the app reads, so rows added or removed here are seen by the
     * fragment and the other way round.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    private File first, second;
    private MainActivity activity;
    private RecordFragment fragment;

    @Before
    public void twoRecordings() throws Exception {
        // Called first; the later 3 s playback checks depend on it.
        TestSupport.playWavsAtTheirLength();
        first = TestSupport.writeWav("first", 2);
        second = TestSupport.writeWav("second", 3);
        db.insertRecord("first song", first.getPath(), "");
        // Inserted after "first song", so it is listed at position 0 once the list shows newest
        // first.
        db.insertRecord("second song", second.getPath(), "");
    }

    /**
     * Returns the controller so a test can pause and resume the activity.
     */
    private ActivityController<MainActivity> open() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        fragment = TestSupport.openRecordings(activity);
        return controller;
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private void tapCard(int position) {
        RecyclerView list = (RecyclerView) view(R.id.recycler_view);
        // The card must already be laid out, or the holder is null; idling runs the work the click
        // posts.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean detailsOpen() {
        return view(R.id.detailsLayout).getVisibility() == View.VISIBLE;
    }

    private void clickPlayerFab() {
        ((FABRevealLayout) view(R.id.fab_reveal_layout)).getChildAt(0).performClick();
    }

    private boolean playerShown() {
        // isShown is false if the view or any of its parents is hidden.
        return view(R.id.stop).isShown();
    }

    @Test
    public void listsNewestFirstAndPlaysTheTappedRecordingForItsLength() {
        open();
        assertEquals("second song, first song", TestSupport.titles(fragment));
        tapCard(0);
        assertTrue(detailsOpen());
        assertEquals("second song", ((TextView) view(R.id.detail_title)).getText().toString());

        // Frames wait for the clock, so the spinning disc does not run it on.
        ShadowChoreographer.setPaused(true);
        clickPlayerFab();
        // The fragment's private player is read by reflection to check its state and data source.
        MediaPlayer player = ReflectionHelpers.getField(fragment, "mediaPlayer");
        assertTrue(playerShown());
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(activity, Uri.parse(second.getPath())), shadowOf(player).getDataSource());
        // The duration label matches the 3 s file.
        assertEquals("00:03", ((TextView) view(R.id.durationTV)).getText().toString());
        view(R.id.pause).performClick();
        assertFalse(player.isPlaying());
        view(R.id.pause).performClick();
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        // At 2.9 s the track is still playing; the next 100 ms reaches its 3 s end.
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse("the track's end returns to the details", playerShown());
        assertTrue(detailsOpen());

        clickPlayerFab();
        // The FAB starts the track again from the details.
        assertTrue(player.isPlaying());
        view(R.id.stop).performClick();
        assertFalse(player.isPlaying());
        assertFalse(playerShown());
        // Stop returns to the details, where the delete control is visible again.
        assertTrue(view(R.id.delete_layout).isShown());
    }

    @Test
    public void shareOffersContentUriOfTheFile() {
        open();
        // Position 1 is "first song", the older row.
        tapCard(1);
        view(R.id.send_layout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.welvelia.karaokeonline.fileprovider", uri.getAuthority());
        // The file is shared through a FileProvider content URI rather than its path.
        assertTrue(uri.getPath().endsWith("/first.wav"));
    }

    @Test
    public void deleteWithOkRemovesFromListDiskAndDatabase() {
        open();
        tapCard(0);
        view(R.id.delete_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detailsOpen());
        assertEquals("first song", TestSupport.titles(fragment));
        assertFalse(second.exists());
        // Only the tapped recording's file is removed.
        assertTrue(first.exists());

        ((ViewPager) activity.findViewById(R.id.main_pager)).setCurrentItem(0);
        TestSupport.openRecordings(activity);
        assertEquals("first song", TestSupport.titles(fragment));
        assertEquals(1, db.getAllRecords().size());
    }

    @Test
    public void editModeCardDeleteRemovesRowFileAndCard() {
        open();
        RecyclerView list = (RecyclerView) view(R.id.recycler_view);
        View cardDelete = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fab);
        // The card's delete button is hidden until edit mode is on.
        assertFalse(cardDelete.isShown());
        // The list's own FAB (the cards' delete buttons share its id).
        ((View) ReflectionHelpers.getField(fragment, "fabButton")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The holder is looked up again after idling, since the list may have rebound its cards.
        cardDelete = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fab);
        assertTrue(cardDelete.isShown());
        cardDelete.performClick();
        // Position 1 was "first song"; deleting it leaves "second song" in the list, the database
        // and, apart from its file, on disk.
        assertEquals("second song", TestSupport.titles(fragment));
        assertFalse(first.exists());
        assertEquals("second song", db.getAllRecords().get(0).getTitle());
        assertEquals(1, db.getAllRecords().size());
    }

    @Test
    public void backFoldsOpenDetailsBeforeLeaving() {
        open();
        tapCard(0);
        pressBack();
        // The first Back only folds the details, and the activity keeps running.
        assertFalse(detailsOpen());
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    private void pressBack() {
        // Both key events are sent, because the activity handles Back when the key is released
        // after a press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noDataTextShowsOnlyWhileThereAreNoRecordings() {
        // Clears the table before the activity opens, so the tab starts empty.
        db.getWritableDatabase().delete("records", null, null);
        ActivityController<MainActivity> controller = open();
        assertTrue(view(R.id.no_data).isShown());
        // An empty list gives an empty titles string.
        assertEquals("", TestSupport.titles(fragment));

        db.insertRecord("later song", first.getPath(), "");
        // Pausing and resuming reloads the list with the row added since it opened.
        controller.pause().resume();
        assertEquals("later song", TestSupport.titles(fragment));
        assertFalse("no-data text over a list", view(R.id.no_data).isShown());
    }
}
