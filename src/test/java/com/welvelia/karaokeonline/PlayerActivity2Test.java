/*
 * Runs PlayerActivity2 against TestSupport's local YouTube data server. The web page's own calls
 * are made directly on the player view's JavaScript bridge. open builds the activity and reports a
 * network; page then makes the calls a loaded page makes, after which loadVideo URLs are read from
 * the WebView shadow. The tests cover the related row's order, error and retry, related taps,
 * player events, fullscreen, the favourites top-up, a time cut-off and a reply that arrives after
 * close. tearDown destroys the activity before it stops the server.
 */
package com.welvelia.karaokeonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.welvelia.karaokeonline.model.FavouriteItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.filter.PreferenceUtils;
import youtube.stub.YouTubeDataServer;

/** The web player: the video, the related row, its error and retry, related taps, player events. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivity2Test {

    private YouTubeDataServer server;
    private ActivityController<PlayerActivity2> controller;

    @After
    public void tearDown() {
        // controller is null when a test has already destroyed the activity itself, as the
        // late-reply test does.
        if (controller != null) controller.pause().stop().destroy();
        if (server != null) server.stop();
    }

    private PlayerActivity2 open(Intent intent) {
        controller = Robolectric.buildActivity(PlayerActivity2.class, intent).setup();
        // The player view starts its page once the system reports a network.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitFor(() -> true);
        return controller.get();
    }

    /** The YouTube page's calls into the player view, made as the page would make them. */
    static YouTubePlayerBridge page(View root) {
        WebViewYouTubePlayer player = TestSupport.findView(root, WebViewYouTubePlayer.class);
        // Robolectric's WebView shadow keeps the objects added as JavaScript interfaces, so the
        // bridge the library registered can be called directly.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        // The IFrame API ready call comes before ready, as on the page; after both, the tests
        // expect the first loadVideo call as the last loaded URL.
        bridge.sendReady();
        TestSupport.waitFor(() -> true);
        return bridge;
    }

    @Test
    public void searchResultPlaysWithChannelUploadsThenSearchResults() throws Exception {
        server = TestSupport.startApi();
        PlayerActivity2 activity = open(TestSupport.searchAndOpen("karaoke", "Morning Light - Karaoke Version"));
        page(activity.getWindow().getDecorView());
        assertEquals("javascript:loadVideo('rs_6ILi8IHn', 0.0)", shadowOf(TestSupport.findView(activity.getWindow().getDecorView(), WebViewYouTubePlayer.class)).getLastLoadedUrl());

        List<String> row = TestSupport.relatedRow(activity);
        // Index 8 starts the search results, so the uploads part is 8 entries. 8 uploads plus 10
        // results gives 18, with index 17 the last result.
        assertEquals(18, row.size());
        for (int i = 0; i < TestSupport.LANTERN_ROW.length; i++) assertEquals(TestSupport.LANTERN_ROW[i], row.get(i));
        // then the first page of search results (10), the played one among them
        assertEquals("Morning Light - Karaoke Version 4:13", row.get(8));
        // Each entry reads as the title, a space, then the duration.
        assertEquals("Midnight Train Karaoke Beat (Male Key) 4:05", row.get(17));
        // an embeddable search result plays here
        TestSupport.tapRelated(activity, 17);
        assertEquals("javascript:loadVideo('7S8sTQCBNR3', 0.0)", shadowOf(TestSupport.findView(activity.getWindow().getDecorView(), WebViewYouTubePlayer.class)).getLastLoadedUrl());
    }

    @Test
    public void apiDownShowsErrorAndRetryFillsRow() throws Exception {
        server = TestSupport.startApi();
        // Stopping the server at once makes the related request fail, so the error layout is
        // expected to show.
        server.stop();
        PlayerActivity2 activity = open(intent(TestSupport.LANTERN, 0));
        View error = activity.findViewById(R.id.error_layout);
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(TestSupport.describe(error).contains("Could not load related videos."));

        server = TestSupport.startApi();
        activity.findViewById(R.id.retry_button).performClick();
        // After a retry against a new server, the row holds only the uploads part and the error is
        // hidden.
        assertEquals(TestSupport.LANTERN_ROW.length, TestSupport.relatedRow(activity).size());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void relatedTapPlaysEmbeddableHereAndOpensWatchPageOtherwise() throws Exception {
        server = TestSupport.startApi();
        PlayerActivity2 activity = open(intent(TestSupport.LANTERN, 0));
        page(activity.getWindow().getDecorView());
        TestSupport.relatedRow(activity);

        // A tap on index 2 loads that video in this player and retitles the screen. A tap on index
        // 3 starts PlayerActivity3 with its video id and finishes this activity.
        TestSupport.tapRelated(activity, 2);
        assertEquals("javascript:loadVideo('bkQfyy_KV5z', 0.0)", shadowOf(TestSupport.findView(activity.getWindow().getDecorView(), WebViewYouTubePlayer.class)).getLastLoadedUrl());
        assertEquals("River Song Karaoke with Lyrics", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());

        TestSupport.tapRelated(activity, 3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity3.class.getName(), next.getComponent().getClassName());
        assertEquals("jR3j1twdTKW", next.getStringExtra("videoId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playingStartsVisualizerAndErrorsAreToasted() throws Exception {
        AtomicBoolean sampled = TestSupport.grantMicrophone();
        server = TestSupport.startApi();
        PlayerActivity2 activity = open(intent(TestSupport.LANTERN, 0));
        YouTubePlayerBridge bridge = page(activity.getWindow().getDecorView());
        // Still false once the page is ready, and awaited true only after PLAYING, so sampling
        // starts with playback and not with the page.
        assertFalse(sampled.get());

        bridge.sendStateChange("PLAYING");
        TestSupport.waitFor(sampled::get);

        // The page sends its error as a code string; this code is expected to give this toast.
        bridge.sendError("101");
        TestSupport.waitFor(() -> "This video cannot be played.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fullscreenInPortraitTurnsToLandscapeAtTheDisplaysLongSide() throws Exception {
        server = TestSupport.startApi();
        PlayerActivity2 activity = open(intent(TestSupport.LANTERN, 0));
        View root = activity.getWindow().getDecorView();
        page(root);
        root.findViewById(R.id.fullscreen_button).performClick();
        // SENSOR_LANDSCAPE allows either landscape direction.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        View player = TestSupport.findView(root, YouTubePlayerView.class);
        assertTrue(player.isLayoutRequested());
        // The width is pending layout and equals the larger display side, which holds whichever
        // orientation the size was read in.
        assertEquals(Math.max(size.x, size.y), player.getLayoutParams().width);
    }

    @Test
    public void rowIsToppedUpToTwentyFromFavourites() throws Exception {
        List<FavouriteItem> favourites = new ArrayList<>();
        // 15 favourites with ids "fav0" to "fav14" and durations cycling "3:00" to "3:09" by i %
        // 10.
        for (int i = 0; i < 15; i++) favourites.add(new FavouriteItem(String.valueOf(i), "fav" + i, "Favourite " + i, "3:0" + (i % 10), true));
        // Saved as JSON under the "my_data" key, where the test expects the activity to find
        // favourites.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "my_data", new Gson().toJson(favourites));
        server = TestSupport.startApi();
        PlayerActivity2 activity = open(intent(TestSupport.LANTERN, 2));
        page(activity.getWindow().getDecorView());
        List<String> row = TestSupport.relatedRow(activity);
        // 8 uploads plus 12 favourites make 20. Favourite 11 lands at 8 + 11 = 19 with duration
        // "3:0" + 11 % 10 = "3:01", and favourites 12 to 14 are left out.
        assertEquals(20, row.size());
        assertEquals(TestSupport.LANTERN_ROW[7], row.get(7));
        assertEquals("Favourite 0 3:00", row.get(8));
        assertEquals("Favourite 11 3:01", row.get(19));
        // an embeddable favourite plays here
        TestSupport.tapRelated(activity, 8);
        assertEquals("javascript:loadVideo('fav0', 0.0)", shadowOf(TestSupport.findView(activity.getWindow().getDecorView(), WebViewYouTubePlayer.class)).getLastLoadedUrl());
    }

    @Test
    public void expiredCopyClosesThePlayer() throws Exception {
        server = TestSupport.startApi();
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "GlideHelper", false);
        // A stamp 47 hours old leaves the player open, while one 49 hours old closes it at once,
        // so the cut-off lies between those ages.
        TestSupport.glideCount(System.currentTimeMillis() - 47 * 3600 * 1000L);
        assertFalse(open(intent(TestSupport.LANTERN, 0)).isFinishing());
        // The first activity is destroyed before the second open replaces controller.
        controller.pause().stop().destroy();
        TestSupport.glideCount(System.currentTimeMillis() - 49 * 3600 * 1000L);
        assertTrue(open(intent(TestSupport.LANTERN, 0)).isFinishing());
    }

    /** A related-list reply that comes after the player is closed touches none of its unbound views. */
    @Test
    public void aReplyAfterThePlayerClosesTouchesNoView() throws Exception {
        // Port 0 takes any free port on loopback. The accept timeout makes the test throw after 10
        // s instead of hanging if no request comes.
        try (ServerSocket api = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            api.setSoTimeout(10000);
            // Set before open, so the activity's first API request comes to this socket.
            PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "ApiBaseUrl", "http://127.0.0.1:" + api.getLocalPort() + "/");
            open(intent(TestSupport.LANTERN, 0));
            try (Socket request = api.accept()) {
                BufferedReader headers = new BufferedReader(new InputStreamReader(request.getInputStream()));
                while (!headers.readLine().isEmpty()) ;
                // The reply now lands after the activity is destroyed; clearing controller stops
                // tearDown from destroying it again.
                controller.pause().stop().destroy();
                controller = null;
                // a reply the channel step can't read, so its catch runs
                request.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n{\"items\":[null]}".getBytes());
            }
            // Waits until the catch has logged under this tag, so handling of the late reply runs
            // to its end before the test finishes.
            TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("OnCompleteResponse").isEmpty());
        }
    }

    /**
     * The intent most tests open with: a fixed video id and title, plus the given channel id and
     * "from" value.
     */
    static Intent intent(String channelId, int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity2.class);
        intent.putExtra("videoId", "rs_6ILi8IHn");
        intent.putExtra("title", "Morning Light - Karaoke Version");
        intent.putExtra("channelId", channelId);
        intent.putExtra("from", from);
        return intent;
    }
}
