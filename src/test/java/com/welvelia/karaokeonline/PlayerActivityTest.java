/*
 * Covers the YouTube player screen (PlayerActivity) and the watch-page screen (PlayerActivity3)
 * under Robolectric, with a local YouTubeDataServer answering the data requests. Each test starts
 * the server, opens the activity with an intent from a search or from intent(), and drives it
 * through views or the listeners it handed its player. The private player fields are read by
 * reflection through player(). The server and the activity controller are kept in fields so
 * tearDown can release both, whether or not the test got that far.
 */
package com.welvelia.karaokeonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.filter.PreferenceUtils;
import youtube.stub.YouTubeDataServer;

/** The YouTube player API screen (PlayerActivity) and the watch page screen (PlayerActivity3). */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * Set by each test that starts the API; tearDown stops it if it is non-null.
     */
    private YouTubeDataServer server;
    /**
     * The most recently opened activity; a test that moves to another screen overwrites it so
     * tearDown destroys that one.
     */
    private ActivityController<?> controller;

    @After
    public void tearDown() {
        // Both checks allow for a test that failed before opening an activity or starting the
        // server.
        if (controller != null) controller.pause().stop().destroy();
        if (server != null) server.stop();
    }

    private PlayerActivity open(Intent intent) {
        // setup() runs create, start and resume, so the player is initialised and the related row
        // has been requested before this returns.
        ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        // Stored before any wait, so tearDown still destroys the activity if the wait fails.
        controller = c;
        // The condition holds at once, so the only effect of this call is whatever waitFor does
        // before it checks.
        TestSupport.waitFor(() -> true);
        return c.get();
    }

    /** A member of the stand-in player the activity was handed. */
    static Object player(PlayerActivity activity, String member) throws Exception {
        // Reads the activity's private player, then a field declared directly on YouTubePlayer;
        // getDeclaredField ignores superclasses, so a member that is missing there throws
        // NoSuchFieldException.
        Field field = PlayerActivity.class.getDeclaredField("youTubePlayer");
        field.setAccessible(true);
        Object player = field.get(activity);
        Field value = YouTubePlayer.class.getDeclaredField(member);
        value.setAccessible(true);
        return value.get(player);
    }

    static Intent intent() {
        // The default intent for tests that open the player directly instead of going through
        // search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra("videoId", "rs_6ILi8IHn");
        intent.putExtra("title", "Morning Light - Karaoke Version");
        intent.putExtra("channelId", TestSupport.LANTERN);
        return intent;
    }

    @Test
    public void useYtSearchResultCuesVideoAndFillsRelatedRow() throws Exception {
        // Both flags are stored before the activity is built; the test then expects the video cued
        // without autoplay.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "UseYT", true);
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "AutoStart", false);
        server = TestSupport.startApi();
        Intent intent = TestSupport.searchAndOpen("karaoke", "Morning Light - Karaoke Version");
        // With UseYT on, picking the search result targets PlayerActivity.
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        PlayerActivity activity = open(intent);

        assertEquals("rs_6ILi8IHn", player(activity, "videoId"));
        assertEquals(false, player(activity, "autoPlay"));
        List<String> row = TestSupport.relatedRow(activity);
        // The related row holds 18 entries: index 3 comes from the channel's row, index 8 is a
        // title followed by its duration, and index 17 is a search result.
        assertEquals(18, row.size());
        assertEquals(TestSupport.LANTERN_ROW[3], row.get(3));
        assertEquals("Morning Light - Karaoke Version 4:13", row.get(8));
        // an embeddable search result plays here
        TestSupport.tapRelated(activity, 17);
        assertEquals("7S8sTQCBNR3", player(activity, "videoId"));
    }

    @Test
    public void playingDrivesVisualizerAndEndedWithAutoStopEndsRecording() throws Exception {
        AtomicBoolean sampled = TestSupport.grantMicrophone();
        server = TestSupport.startApi();
        PlayerActivity activity = open(intent());
        // With AutoStart left unset, the player is told to autoplay.
        assertEquals(true, player(activity, "autoPlay"));
        ((YouTubePlayer.PlaybackEventListener) player(activity, "playbackEventListener")).onPlaying();
        // The listener is called directly as if playback had begun; the test then waits until the
        // granted microphone has been read.
        TestSupport.waitFor(sampled::get);

        TextView record = activity.findViewById(R.id.recording_tv);
        record.performClick();
        assertEquals("Recording…", record.getText().toString());

        ((YouTubePlayer.PlayerStateChangeListener) player(activity, "playerStateChangeListener")).onVideoEnded();
        // With AutoStop on, the end of the video resets the label and hides the stop button.
        assertEquals("Click to record", record.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.stop_record_btn).getVisibility());
    }

    @Test
    public void relatedTapPlaysEmbeddableHereAndOpensWatchPageOtherwise() throws Exception {
        server = TestSupport.startApi();
        PlayerActivity activity = open(intent());
        // The row must be loaded before tapping it.
        TestSupport.relatedRow(activity);
        TestSupport.tapRelated(activity, 2);
        // Entry 2 is embeddable, so it is cued in the same player.
        assertEquals("bkQfyy_KV5z", player(activity, "videoId"));

        TestSupport.tapRelated(activity, 3);
        // Entry 3 cannot play here: the activity starts the watch screen and finishes.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        // The watch screen is built from the very intent the player started, so the URL below is
        // derived from its extras.
        ActivityController<PlayerActivity3> watch = Robolectric.buildActivity(PlayerActivity3.class, next).setup();
        controller = watch;
        WebView page = watch.get().findViewById(R.id.webView);
        assertEquals("https://www.youtube.com/watch?v=jR3j1twdTKW", shadowOf(page).getLastLoadedUrl());
        // The equalizer view is visible as soon as the page loads.
        assertEquals(View.VISIBLE, watch.get().findViewById(R.id.equalizer_view_1).getVisibility());

        // Back is held for the first 3 s.
        watch.get().onBackPressed();
        assertFalse(watch.get().isFinishing());
        // Advancing the main looper's clock by 3 s lets the next Back through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        watch.get().onBackPressed();
        assertTrue(watch.get().isFinishing());
    }

    @Test
    public void apiDownShowsErrorAndRetryFillsRow() throws Exception {
        server = TestSupport.startApi();
        // Stopping straight after starting means the activity's first request cannot be answered.
        server.stop();
        PlayerActivity activity = open(intent());
        View error = activity.findViewById(R.id.error_layout);
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);

        // A new server is running before Retry is pressed, so the retried request can fill the
        // row.
        server = TestSupport.startApi();
        activity.findViewById(R.id.retry_button).performClick();
        // The retried row matches the channel's row in length.
        assertEquals(TestSupport.LANTERN_ROW.length, TestSupport.relatedRow(activity).size());
    }

    @Test
    public void expiredCopyClosesThePlayer() throws Exception {
        server = TestSupport.startApi();
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "GlideHelper", false);
        // The stored time is 49 × 3600 × 1000 = 176,400,000 ms, that is 49 hours before now.
        TestSupport.glideCount(System.currentTimeMillis() - 49 * 3600 * 1000L);
        // The activity finishes during setup, before any user action.
        assertTrue(open(intent()).isFinishing());
    }
}
