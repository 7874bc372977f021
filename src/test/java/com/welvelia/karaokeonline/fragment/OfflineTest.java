/*
 * Tests the Offline tab at pager position 2 by registering a ContentProvider under MediaStore's
 * authority. Its rows come from static arrays that each test sets before building the activity.
 * The tests cover the storage permission prompt and retry, the video and audio lists built from
 * those rows, starting VideoViewActivity with the chosen path, and the file picker offered when
 * there is no media. Results are read through TestSupport.describe and the next activity recorded
 * by Robolectric's activity shadow.
 */
package com.welvelia.karaokeonline.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelia.karaokeonline.MainActivity;
import com.welvelia.karaokeonline.R;
import com.welvelia.karaokeonline.TestSupport;
import com.welvelia.karaokeonline.VideoViewActivity;
import com.welvelia.karaokeonline.custom.CustomVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The Offline tab: permission, the device's videos and songs, the picker, the player screen. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    /** The media store: rows of title, file name, path and duration in ms, for video and audio. */
    public static class Media extends ContentProvider {
        /**
         * These arrays are static because the provider instance is created by Robolectric, so the
         * test can only hand it rows this way. Each row follows the column order below.
         */
        static Object[][] videos = {};
        static Object[][] songs = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.TITLE,
                    MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DURATION});
            // The external audio URI gets the songs, and any other URI, the video one included,
            // gets the videos.
            for (Object[] row : uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) ? songs : videos) c.addRow(row);
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private MainActivity openOfflineTab(boolean granted, Object[][] videos, Object[][] songs) {
        Media.videos = videos;
        Media.songs = songs;
        // Registering under MediaStore.AUTHORITY sends media store queries from the app to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Permission is granted before the activity is built, so the tab's first check already
        // sees it.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.openTab(activity, 2);
        return activity;
    }

    @Test
    public void withoutPermissionShowsRetryWhichAsksAgain() {
        MainActivity activity = openOfflineTab(false, new Object[0][], new Object[0][]);
        View tab = TestSupport.find(activity, OfflineFragment.class).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_permission_layout).getVisibility());
        // Opening the tab without the permission has already asked for WRITE_EXTERNAL_STORAGE
        // once.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        tab.findViewById(R.id.retry_btn).performClick();
        // A new request object shows retry asked again while still denied, and the no-permission
        // layout stays up.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_permission_layout).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tab.findViewById(R.id.retry_btn).performClick();
        TestSupport.frames();
        assertEquals(View.GONE, tab.findViewById(R.id.no_permission_layout).getVisibility());
        // Once granted, the layout hides and the tab lists its Video and Audio tabs first.
        assertTrue(TestSupport.describe(tab).startsWith("[tab] Video\n[tab] Audio\n"));
    }

    @Test
    public void listsVideosAndSongsAndTapPlaysThem() {
        // The second video has a null title, so its file name "two.mp4" is shown instead.
        // Durations in ms become minutes:seconds without an hours field: 65000 gives 01:05,
        // 3725000 is 3725 s and gives 62:05, and 200000 gives 03:20.
        MainActivity activity = openOfflineTab(true,
                new Object[][]{{"Song one", "one.mp4", "/sdcard/Movies/one.mp4", 65000}, {null, "two.mp4", "/sdcard/Movies/two.mp4", 3725000}},
                new Object[][]{{"A song", "a.mp3", "/sdcard/Music/a.mp3", 200000}});
        // Both lists load after the tab opens, so the test waits for each adapter before reading
        // rows.
        TestSupport.waitFor(() -> TestSupport.find(activity, OfflineAudioFragment.class).recyclerView.getAdapter() != null
                && TestSupport.find(activity, OfflineVideoFragment.class).recyclerView.getAdapter() != null);
        // Extra frames lay out the rows, so getChildAt has children to return.
        TestSupport.frames();
        RecyclerView videos = TestSupport.find(activity, OfflineVideoFragment.class).recyclerView;
        RecyclerView songs = TestSupport.find(activity, OfflineAudioFragment.class).recyclerView;
        assertEquals("Song one\n01:05\ntwo.mp4\n62:05\n", TestSupport.describe(videos));
        assertEquals("A song\n03:20\n", TestSupport.describe(songs));
        // The music icon shows only on audio rows.
        assertEquals(View.GONE, videos.getChildAt(0).findViewById(R.id.musicIV).getVisibility());
        assertEquals(View.VISIBLE, songs.getChildAt(0).findViewById(R.id.musicIV).getVisibility());

        videos.getChildAt(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("/sdcard/Movies/two.mp4", play.getStringExtra("uri"));
        // The player is built from the very intent the list started, checking that the path
        // reaches the video view and playback begins.
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, play).setup().get();
        CustomVideoView view = player.findViewById(R.id.video_view);
        assertEquals("/sdcard/Movies/two.mp4", shadowOf(view).getVideoURIString());
        assertTrue(view.isPlaying());
        assertTrue(TestSupport.describe(player.getWindow().getDecorView()).contains("two.mp4"));

        songs.getChildAt(0).performClick();
        play = shadowOf(activity).getNextStartedActivity();
        assertEquals("/sdcard/Music/a.mp3", play.getStringExtra("uri"));
        assertTrue(play.getBooleanExtra("isAudio", false));
    }

    @Test
    public void nothingOnDeviceOffersPickerAndPickedFileOpens() {
        MainActivity activity = openOfflineTab(true, new Object[0][], new Object[0][]);
        for (Fragment page : new Fragment[]{TestSupport.find(activity, OfflineVideoFragment.class), TestSupport.find(activity, OfflineAudioFragment.class)}) {
            // The select button appears only once a list has come back empty, so each page is
            // waited on separately.
            TestSupport.waitFor(() -> page.getView().findViewById(R.id.select_btn).getVisibility() == View.VISIBLE);
            page.getView().findViewById(R.id.select_btn).performClick();
            ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
            // The app starts a chooser, and the GET_CONTENT intent for the file type sits inside
            // its EXTRA_INTENT.
            Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            boolean audio = page instanceof OfflineAudioFragment;
            assertEquals(audio ? "audio/*" : "video/*", pick.getType());

            Uri picked = Uri.parse("content://picker/" + (audio ? "song.mp3" : "clip.mp4"));
            // The result is delivered against the chooser intent, so it reaches the request the
            // page started.
            shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
            Intent play = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
            assertEquals(picked.toString(), play.getStringExtra("uri"));
            // The default is the opposite of the expected value, so a missing extra fails for both
            // pages.
            assertEquals(audio, play.getBooleanExtra("isAudio", !audio));
        }
    }
}
