/*
 * Tests singing over a video in PlayerActivity, PlayerActivity2 and PlayerActivity3 under
 * Robolectric. mic() installs a shadow AudioRecord source that produces a square wave at real-time
 * pace, so the WAV file grows as on a device. A tap on a record control creates a database row
 * that gives the file's path, and recordAndStop waits on the file's size before tapping stop.
 * readWav then checks the 44-byte header against the file and measures the peak sample. Other
 * tests cover silence, storage that cannot be written, the score after the video ends, refused
 * permissions, and leaving the screen while recording.
 */
package com.welvelia.karaokeonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.welvelia.karaokeonline.fragment.RecordFragment;
import com.welvelia.karaokeonline.model.RecordItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

import app.filter.DatabaseHelper;
import app.filter.PreferenceUtils;
import youtube.stub.YouTubeDataServer;

/** Singing over a video: record, stop, silence, score and permissions in the three players. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    /**
     * The order matters: the test for refused permissions compares this array with the requested
     * one element by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private YouTubeDataServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, stopped again in tearDown.
        server = TestSupport.startApi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A microphone that hears a square wave of the given peak, delivered at real-time pace. */
    private static void mic(short peak) {
        // Every AudioRecord the activities create from now on reads from this source.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            // The sample counter persists between reads, so the wave continues across buffer
            // boundaries instead of restarting with each buffer.
            private int t;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                try {
                    // Sleeps for as long as the samples would take to arrive: 1600 samples at
                    // 16000 Hz sleep 1600 × 1000 / 16000 = 100 ms.
                    Thread.sleep(size * 1000L / record.getSampleRate());
                } catch (InterruptedException e) {
                    // An interrupted read reports no samples.
                    return 0;
                }
                // The sign flips every 20 samples, so t = 0..19 gives +peak and 20..39 gives
                // -peak; with a peak of 0 every sample is 0.
                for (int i = 0; i < size; i++) buffer[offset + i] = (t++ / 20) % 2 == 0 ? peak : (short) -peak;
                return size;
            }
        });
    }

    private <T extends Activity> T start(Class<T> type, boolean granted) {
        // Granted before the activity is built, so it sees the permissions from its first
        // lifecycle call.
        if (granted) shadowOf(app).grantPermissions(PERMISSIONS);
        Intent intent = new Intent(app, type).putExtra("videoId", "vid1").putExtra("title", "My Song: Karaoke")
                .putExtra("thumbnail", "http://127.0.0.1/thumb.jpg").putExtra("channelId", "chan1");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecordItem latestRecord() {
        // Takes the first row getAllRecords returns; the tests use it right after a tap to find
        // the recording that tap created.
        return new DatabaseHelper(app).getAllRecords().get(0);
    }

    /** Checks the WAV header against the file and returns {rate, data bytes, peak sample}. */
    private static int[] readWav(File file) throws Exception {
        // WAV fields are little-endian.
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        byte[] tag = new byte[4];
        b.get(tag);
        assertEquals("RIFF", new String(tag));
        // Bytes 4 to 7 hold the RIFF size, which is the whole file less the 8 bytes of the tag and
        // this field.
        assertEquals(file.length() - 8, b.getInt());
        b.get(tag);
        assertEquals("WAVE", new String(tag));
        // Offset 20 begins the format fields: audio format, then channel count, sample rate and
        // byte rate.
        b.position(20);
        assertEquals(1, b.getShort());   // PCM
        assertEquals(1, b.getShort());   // mono
        int rate = b.getInt();
        // The byte rate equals rate × 2 for 16-bit mono; at 16000 Hz that is 32000.
        assertEquals(rate * 2, b.getInt());
        // Offset 34 holds bits per sample; offsets 32 and 33 (block align) are skipped.
        b.position(34);
        assertEquals(16, b.getShort());
        b.position(40);
        int data = b.getInt();
        // The data size must match the bytes that follow the header.
        assertEquals(file.length() - 44, data);
        int peak = 0;
        while (b.remaining() >= 2) peak = Math.max(peak, Math.abs(b.getShort()));
        return new int[]{rate, data, peak};
    }

    /** Records while data grows past the given seconds of 16-bit mono audio at the rate, then stops. */
    private File recordAndStop(Activity activity, int recordId, int stopId, int rate, double seconds) {
        activity.findViewById(recordId).performClick();
        // The label changes at once on the tap, and the new row already names the file.
        assertEquals("Recording…", text(activity, R.id.recording_tv));
        File wav = new File(latestRecord().getLink());
        // The byte threshold is the header plus seconds × rate × 2: 2.0 s at 16000 Hz waits for 44
        // + 64000 bytes.
        TestSupport.waitFor(() -> wav.length() >= 44 + (long) (seconds * rate * 2));
        activity.findViewById(stopId).performClick();
        assertEquals("Click to record", text(activity, R.id.recording_tv));
        return wav;
    }

    @Test
    public void recordTwoSecondsInPlayer2ThenRecordingsListsIt() throws Exception {
        PreferenceUtils.putInt(app, "SampleRate", 16000);
        PreferenceUtils.putFloat(app, "Gain", 2.0F);
        PreferenceUtils.putFloat(app, "Volume", 1.4F);
        mic((short) 3000);
        PlayerActivity2 player = start(PlayerActivity2.class, true);

        File wav = recordAndStop(player, R.id.micro_image, R.id.stop_record_btn, 16000, 2.0);

        int[] wavInfo = readWav(wav);
        assertEquals(16000, wavInfo[0]);
        // Stop is tapped only after the threshold, so the length is checked with a margin: 32000
        // bytes per second, within 0.3 s of 2.0.
        assertEquals(2.0, wavInfo[1] / 32000.0, 0.3);
        assertEquals(8400, wavInfo[2]);   // 3000 * gain 2.0 * volume 1.4
        String dir = wav.getParentFile().getParent();
        assertEquals("KaraokeOnlineRecorder", wav.getParentFile().getName());
        // Either files directory is accepted, with the path in the failure message.
        assertTrue(dir, dir.equals(app.getFilesDir().getPath()) || dir.equals(app.getExternalFilesDir(null).getPath()));
        RecordItem record = latestRecord();
        // The colon in "My Song: Karaoke" is gone from the title, and two digit groups come before
        // it.
        assertTrue(record.getTitle(), record.getTitle().matches("\\d{6,8}_\\d{3,6}_My Song Karaoke"));
        assertEquals(record.getTitle() + ".wav", wav.getName());
        assertEquals("http://127.0.0.1/thumb.jpg", record.getImageUrl());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        View recordings = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecordFragment).findFirst().get().getView();
        String screen = TestSupport.describe(recordings);
        assertTrue(screen, screen.contains(record.getTitle()));
    }

    @Test
    public void silentMicrophoneStopsRecordingDeletesFileAndShowsError() {
        mic((short) 0);
        PlayerActivity2 player = start(PlayerActivity2.class, true);
        player.findViewById(R.id.micro_image).performClick();
        // The file already exists right after the tap, even though the microphone only ever
        // returns zeros.
        File wav = new File(latestRecord().getLink());
        assertTrue(wav.exists());

        // The error dialog comes later, from the recording itself.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.error_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // By the time the dialog shows, the silent file has been deleted and the label reset.
        assertFalse(wav.exists());
        assertEquals("Click to record", text(player, R.id.recording_tv));
    }

    @Test
    public void unwritableStorageEndsTheTapInPlayerActivity3WithTheErrorDialog() throws Exception {
        // Picks the external files directory when there is one, otherwise internal storage.
        File dir = app.getExternalFilesDir(null) != null ? app.getExternalFilesDir(null) : app.getFilesDir();
        // A plain file now holds the name the recording folder needs.
        assertTrue(new File(dir, "KaraokeOnlineRecorder").createNewFile());
        PlayerActivity3 player3 = start(PlayerActivity3.class, true);
        player3.findViewById(R.id.micro_image).performClick();

        // Checked straight after the tap with no wait: the failure resets the label and hides the
        // stop button right away.
        assertEquals("Click to record", text(player3, R.id.recording_tv));
        assertEquals(View.GONE, player3.findViewById(R.id.stop_record_btn).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.error_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void videoEndStopsRecordingWithAutoStopAndShowsHalfThePlayedSecondsAsScore() throws Exception {
        PreferenceUtils.putBoolean(app, "ScoreAfter", true);
        mic((short) 3000);
        PlayerActivity2 player = start(PlayerActivity2.class, true);
        // Recording starts before the video, which is then marked as playing for 60 s of looper
        // time.
        player.findViewById(R.id.recording_tv).performClick();
        player.onVideoPlaying();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        player.onVideoEnded();
        // Gives the stop and the score dialog time to appear after the video ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("Click to record", text(player, R.id.recording_tv));
        // The recording stopped by the video end still has a valid header.
        readWav(new File(latestRecord().getLink()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 60 s played gives a score of 30.
        assertEquals("30", ((TextView) dialog.findViewById(R.id.score_tv)).getText().toString());
    }

    @Test
    public void recordTapWithoutPermissionsAsksForThemAndRefusalShowsPermissionDialog() {
        PlayerActivity2 player = start(PlayerActivity2.class, false);
        // The activity may already ask for permissions while it starts; that request is kept so
        // the next line can tell the tap's request apart from it.
        Object onStart = shadowOf(player).getLastRequestedPermission();
        player.findViewById(R.id.micro_image).performClick();

        assertEquals("Click to record", text(player, R.id.recording_tv));
        assertNotSame(onStart, shadowOf(player).getLastRequestedPermission());
        assertArrayEquals(PERMISSIONS, shadowOf(player).getLastRequestedPermission().requestedPermissions);
        // Both permissions are refused using request code 0.
        player.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.perm_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A refused request creates no recording row.
        assertTrue(new DatabaseHelper(app).getAllRecords().isEmpty());
    }

    @Test
    public void recordAndStopTapsWorkInPlayerActivityAndPlayerActivity3() throws Exception {
        mic((short) 1000);
        PlayerActivity player = start(PlayerActivity.class, true);
        // Without SampleRate, Gain or Volume set, the file is at 22050 Hz and the peak stays at
        // the microphone's 1000; 0.2 s needs 44 + 8820 bytes.
        int[] wavInfo = readWav(recordAndStop(player, R.id.recording_tv, R.id.stop_record_btn, 22050, 0.2));
        assertEquals(22050, wavInfo[0]);
        assertEquals(1000, wavInfo[2]);

        // Built without an intent, so the screen runs on no extras; it uses the toolbar's stop
        // button.
        ActivityController<PlayerActivity3> controller = Robolectric.buildActivity(PlayerActivity3.class).setup();
        PlayerActivity3 player3 = controller.get();
        File wav = recordAndStop(player3, R.id.micro_image, R.id.stop_record_btn_tb, 22050, 0.2);
        assertEquals(1000, readWav(wav)[2]);

        // Leaving the screen ends a recording too.
        player3.findViewById(R.id.recording_tv_tb).performClick();
        File left = new File(latestRecord().getLink());
        // Waits for 4410 bytes, 0.1 s of audio at 22050 Hz.
        TestSupport.waitFor(() -> left.length() >= 44 + 4410);
        // Pausing is enough to end the recording and reset the label.
        controller.pause();
        assertEquals("Click to record", text(player3, R.id.recording_tv));
        assertTrue(readWav(left)[1] > 0);
        // One row each for the PlayerActivity recording, the PlayerActivity3 recording and the one
        // ended by leaving.
        assertEquals(3, new DatabaseHelper(app).getAllRecords().size());
    }
}
