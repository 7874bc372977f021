/*
 * Opens EffectActivity the way a 2 s recording's effects button does, then drives its switches,
 * sliders and buttons. apply clicks Apply and steps paused frames until the result panel shows;
 * the output is read from temp.wav beside the recording. The tests check the processed samples,
 * toggling between original and processed playback, saving a named mix back into Recordings, reset
 * values and a two-step back. closeEffects tears the screen down after every test unless the test
 * already did so.
 */
package com.welvelia.karaokeonline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvelia.karaokeonline.fragment.RecordFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import app.filter.DatabaseHelper;

/** The effects screen opened from a recording's details: apply, compare, save, reset, back. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    private ActivityController<MainActivity> main;
    private ActivityController<EffectActivity> effectScreen;
    private RecordFragment fragment;
    private File song, processed;
    private ShadowActivity.IntentForResult request;
    private EffectActivity effect;

    /** A 2 s recording, opened from Recordings, whose effects button has started EffectActivity. */
    @Before
    public void openEffectsFromDetails() throws Exception {
        TestSupport.playWavsAtTheirLength();
        song = TestSupport.writeWav("song", 2);
        // The file the tests expect the effect screen to write its processed audio to.
        processed = new File(song.getParent(), "temp.wav");
        db.insertRecord("song", song.getPath(), "");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        fragment = TestSupport.openRecordings(main.get());
        request = TestSupport.startFromDetails(main, fragment, R.id.effect_layout, EffectActivity.class, song);
        effectScreen = Robolectric.buildActivity(EffectActivity.class, request.intent).setup();
        effect = effectScreen.get();
        // Frames wait for the clock, so the spinning disc of the looping player does not run it on.
        ShadowChoreographer.setPaused(true);
    }

    /** Ends the screen as Android would, which stops its player and the player's timer thread. */
    @After
    public void closeEffects() {
        // The save test destroys the screen itself, so this check keeps it from being destroyed a
        // second time.
        if (!effect.isDestroyed()) effectScreen.pause().stop().destroy();
    }

    private View view(int id) {
        return effect.findViewById(id);
    }

    private void apply() throws InterruptedException {
        view(R.id.applyBtn).performClick();
        // The processing layout must show at once, before any frame runs.
        assertTrue(view(R.id.processing_layout).isShown());
        // Frames are paused, so each round moves the clock one frame on: the layout pass the
        // panel asked for lifts its barrier and lets the task's result through.
        long end = System.currentTimeMillis() + 10000;
        while (!view(R.id.content_layout).isShown()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            frame();
            // The short sleep gives the task's background thread time to finish between frames.
            Thread.sleep(10);
        }
    }

    /** Runs the main looper one frame on (frames are paused, see openEffectsFromDetails). */
    private static void frame() {
        // 16 ms is about one frame at 60 frames a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    private MediaPlayer player() {
        // The player is a private field, read by reflection.
        return ReflectionHelpers.getField(effect, "mediaPlayer");
    }

    private boolean plays(File file) {
        // A file plays only if the player is running and its data source equals the source that
        // the file's path would give.
        return player().isPlaying() && shadowOf(player()).getDataSource()
                .equals(DataSource.toDataSource(effect, Uri.parse(file.getPath())));
    }

    @Test
    public void echoAt50GivesADifferentWavOfTheSameLengthAndBothPlay() throws Exception {
        view(R.id.echo_swtich).performClick();
        ((SeekBar) view(R.id.echo_seekbar)).setProgress(50);
        // Progress 50 shows as "0.50", which is progress / 100 at two decimals.
        assertEquals("0.50", ((TextView) view(R.id.echoETV)).getText().toString());
        apply();
        short[] in = TestSupport.samples(song), out = TestSupport.samples(processed);
        // The echo output has the same number of samples as the input but different values.
        assertEquals(in.length, out.length);
        assertFalse(Arrays.equals(in, out));
        assertTrue(plays(processed));

        // Each tap switches playback between the original and the processed file; the label reads
        // "Original" while the original plays.
        view(R.id.change_type_tv).performClick();
        assertTrue(plays(song));
        assertEquals("Original", ((TextView) view(R.id.typeTV)).getText().toString());
        view(R.id.change_type_tv).performClick();
        assertTrue(plays(processed));
    }

    @Test
    public void applyWithEverythingOffKeepsTheSamples() throws Exception {
        apply();
        // With every effect off, processing must leave each sample unchanged.
        assertArrayEquals(TestSupport.samples(song), TestSupport.samples(processed));
    }

    @Test
    public void savingAsMyMixAddsItToRecordingsAndFoldsTheDetails() throws Exception {
        view(R.id.echo_swtich).performClick();
        apply();
        short[] mix = TestSupport.samples(processed);
        view(R.id.save_tv).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = TestSupport.findView(dialog.getWindow().getDecorView(), EditText.class);
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        name.setText("");
        // The OK button follows the name field's text: an empty field disables it and any text
        // enables it.
        assertFalse("an empty name cannot be saved", ok.isEnabled());
        name.setText("my mix");
        assertTrue(ok.isEnabled());
        ok.performClick();
        // One frame lets the work posted by the OK click run before the asserts.
        frame();
        assertTrue(effect.isFinishing());
        assertEquals(78, shadowOf(effect).getResultCode());
        assertEquals("File saved", ShadowToast.getTextOfLatestToast());
        // The named file holds exactly the samples produced by the last apply.
        assertArrayEquals(mix, TestSupport.samples(new File(song.getParent(), "my mix.wav")));

        // The screen is destroyed before its result reaches MainActivity, so the @After call later
        // sees it as destroyed and skips it.
        closeEffects();
        shadowOf(main.get()).receiveResult(request.intent, 78, shadowOf(effect).getResultIntent());
        main.resume();
        frame();
        assertEquals("my mix, song", TestSupport.titles(fragment));
        assertFalse("details folded", fragment.isUnfolded());
    }

    @Test
    public void resetSetsEffectSlidersTo0AndEqTo50() {
        int[] effects = {R.id.echo_seekbar, R.id.reverb_mix_seekbar, R.id.reverb_width_seekbar, R.id.reverb_damp_seekbar,
                R.id.reverb_roomsize_seekbar, R.id.flan_wet_seekbar, R.id.flan_depth_seekbar, R.id.flan_lfo_seekbar};
        int[] eq = {R.id.bandeq_seekbar_0, R.id.bandeq_seekbar_1, R.id.bandeq_seekbar_2};
        for (int id : effects) ((SeekBar) view(id)).setProgress(70);
        for (int id : eq) ((SeekBar) view(id)).setProgress(20);
        // For the equaliser, progress 20 gives "0.40" and 50 gives "1.00", which fits a value of
        // progress / 50.
        assertEquals("0.40", ((TextView) view(R.id.low_etv)).getText().toString());
        assertEquals("44.80", ((TextView) view(R.id.lfo_etv)).getText().toString());
        view(R.id.resetBtn).performClick();
        for (int id : effects) assertEquals(0, ((SeekBar) view(id)).getProgress());
        for (int id : eq) assertEquals(50, ((SeekBar) view(id)).getProgress());
        assertEquals("1.00", ((TextView) view(R.id.low_etv)).getText().toString());
        assertEquals("0.25", ((TextView) view(R.id.lfo_etv)).getText().toString());
        // The echo text follows its slider back to zero.
        assertEquals("0.00", ((TextView) view(R.id.echoETV)).getText().toString());
    }

    @Test
    public void backCollapsesTheOpenPanelAndStopsPlayingBeforeLeaving() throws Exception {
        apply();
        assertTrue(plays(processed));
        // The first back must stop playback and collapse the open panel without finishing; only
        // the second back finishes the screen.
        pressBack();
        assertFalse(effect.isFinishing());
        assertFalse(player().isPlaying());
        assertFalse(view(R.id.content_layout).isShown());
        pressBack();
        assertTrue(effect.isFinishing());
    }

    private void pressBack() {
        effect.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        effect.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Runs a frame so the panel's collapse and any posted work take effect before the checks.
        frame();
    }
}
