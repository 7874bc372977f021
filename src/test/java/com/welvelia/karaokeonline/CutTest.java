/*
 * Stores a 5 s WAV as the record "song" and opens it from Recordings in MainActivity. The cut
 * button in its details then starts RingdroidEditActivity. One test cuts 1 s to 3 s and checks the
 * new file and the list; the other backs out and checks that nothing was added.
 */
package com.welvelia.karaokeonline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;


import com.welvelia.karaokeonline.fragment.RecordFragment;
import com.welvelia.karaokeonline.ringdroid.RingdroidEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

import app.filter.DatabaseHelper;

/** Cutting a recording into a new one with the editor opened from its details. */
@RunWith(RobolectricTestRunner.class)
public class CutTest {

    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    private ActivityController<MainActivity> main;
    private RecordFragment fragment;
    private File song;
    /**
     * The start request MainActivity made, kept so the editor's result goes back to that same
     * request.
     */
    private ShadowActivity.IntentForResult request;
    private RingdroidEditActivity editor;

    /** A 5 s recording, opened from Recordings, whose cut button has started the editor. */
    @Before
    public void openEditorFromDetails() throws Exception {
        song = TestSupport.writeWav("song", 5);
        db.insertRecord("song", song.getPath(), "");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        fragment = TestSupport.openRecordings(main.get());
        request = TestSupport.startFromDetails(main, fragment, R.id.cut_layout, RingdroidEditActivity.class, song);
        // Robolectric only records started activities, so the editor is built from the captured
        // intent.
        editor = Robolectric.buildActivity(RingdroidEditActivity.class, request.intent).setup().get();
    }

    /** Hands the editor's answer back to MainActivity as Android does, then shows it again. */
    private void returnToMain() {
        Intent data = shadowOf(editor).getResultIntent();
        // The result is delivered against the captured request intent, and the main looper is
        // idled so that work it posted runs before the asserts.
        shadowOf(main.get()).receiveResult(request.intent, shadowOf(editor).getResultCode(), data);
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cuttingOneToThreeSecondsAddsA2sRecordingOnTop() throws Exception {
        // The 5 s written by writeWav shows with two decimals.
        assertEquals("Length: 5.00 s", editor.lengthText.getText().toString());
        editor.startEdit.setText("1");
        editor.endEdit.setText("3");
        editor.saveButton.performClick();
        assertTrue(editor.isFinishing());
        // The code the editor sets after a save; the cancel test expects RESULT_CANCELED instead.
        assertEquals(79, shadowOf(editor).getResultCode());
        File cut = new File(shadowOf(editor).getResultIntent().getStringExtra("path"));
        assertEquals(song.getParentFile(), cut.getParentFile());
        // Samples 8000 to 24000 are 1 s to 3 s only at 8000 samples a second. The cut must equal
        // exactly this slice.
        assertArrayEquals(Arrays.copyOfRange(TestSupport.samples(song), 8000, 24000), TestSupport.samples(cut));

        returnToMain();
        // The new recording is listed first, ahead of "song", and it is the database's first
        // record too.
        assertEquals(cut.getName() + ", song", TestSupport.titles(fragment));
        assertEquals(cut.getPath(), db.getAllRecords().get(0).getLink());
        assertFalse("details folded", fragment.isUnfolded());
    }

    @Test
    public void leavingTheEditorWithoutSavingAddsNothing() {
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        returnToMain();
        assertEquals("song", TestSupport.titles(fragment));
        assertEquals(1, db.getAllRecords().size());
        // Only the original WAV is left in its folder, so backing out writes no cut file.
        assertEquals(1, song.getParentFile().list().length);
    }
}
