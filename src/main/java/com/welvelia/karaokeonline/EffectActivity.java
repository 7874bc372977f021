/*
 * Lets the user set echo, reverb, three-band EQ and flanger parameters for one audio file, render
 * a processed copy through a native call, then preview or save it. Moving a slider only updates
 * its label. On Apply, onClick copies every switch and raw progress value into an ApplyTask, which
 * runs applyEffect in the background and writes a temp file in a KaraokeOnlineRecorder folder. Any
 * sliding panel state other than 0 switches back to the processing layout, cancels running work
 * and resets playback. A successful task swaps the result layout back in through showContent,
 * which plays the processed file. Saving renames the temp file and records it through
 * DatabaseHelper, while leaving the screen deletes the temp file.
 */
package com.welvelia.karaokeonline;

import androidx.core.view.WindowCompat;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.filter.DatabaseHelper;
import util.SlidingPanel;

import androidx.activity.OnBackPressedCallback;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class EffectActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /* -------------------- Views (ButterKnife) -------------------- */
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.echo_swtich) SwitchCompat echoSwitch;
    @Bind(R.id.reverb_swtich) SwitchCompat reverbSwitch;
    @Bind(R.id.bandeq_swtich) SwitchCompat bandeqSwitch;
    @Bind(R.id.flanger_swtich) SwitchCompat flangerSwitch;
    @Bind(R.id.echo_seekbar) SeekBar echoSeekbar;
    @Bind(R.id.reverb_mix_seekbar) SeekBar revMixSeekbar;
    @Bind(R.id.reverb_width_seekbar) SeekBar revWidthSeekbar;
    @Bind(R.id.reverb_damp_seekbar) SeekBar revDampSeekbar;
    @Bind(R.id.reverb_roomsize_seekbar) SeekBar revRoomsizeSeekbar;
    @Bind(R.id.bandeq_seekbar_0) SeekBar bandeqSeekbar0;
    @Bind(R.id.bandeq_seekbar_1) SeekBar bandeqSeekbar1;
    @Bind(R.id.bandeq_seekbar_2) SeekBar bandeqSeekbar2;
    @Bind(R.id.flan_wet_seekbar) SeekBar flanWetSeekbar;
    @Bind(R.id.flan_depth_seekbar) SeekBar flanDepthSeekbar;
    @Bind(R.id.flan_lfo_seekbar) SeekBar flanLFOSeekbar;
    @Bind(R.id.applyBtn) Button applyBtn;
    @Bind(R.id.resetBtn) Button resetBtn;
    @Bind(R.id.play_pause_btn) ImageView playPauseBtn;
    @Bind(R.id.dim) FrameLayout dim;
    @Bind(R.id.sliding_view) LinearLayout sliderView;
    @Bind(R.id.close_tv) TextView closeTV;
    @Bind(R.id.titleTV) TextView titleTV;
    @Bind(R.id.typeTV) TextView typeTV;
    @Bind(R.id.content_layout) LinearLayout contentLayout;
    @Bind(R.id.processing_layout) LinearLayout processingLayout;
    @Bind(R.id.currentTV) TextView currentTV;
    @Bind(R.id.durationTV) TextView durationTV;
    @Bind(R.id.songProgress) SeekBar songProgress;
    @Bind(R.id.change_type_tv) TextView changeTypeTV;
    @Bind(R.id.save_tv) TextView saveTV;
    @Bind(R.id.echoETV) TextView echoET;
    @Bind(R.id.reverb_mix_etv) TextView reverbMixET;
    @Bind(R.id.reverb_width_etv) TextView reverbWidthET;
    @Bind(R.id.reverb_damp_etv) TextView reverbDampET;
    @Bind(R.id.reverb_roomsize_etv) TextView reverbRoomsizeET;
    @Bind(R.id.low_etv) TextView lowET;
    @Bind(R.id.mid_etv) TextView midET;
    @Bind(R.id.high_etv) TextView highET;
    @Bind(R.id.wet_etv) TextView wetET;
    @Bind(R.id.depth_etv) TextView depthET;
    @Bind(R.id.lfo_etv) TextView lfoET;
    @Bind(R.id.image_view) ImageView discImage;

    /* -------------------- Player -------------------- */
    private MediaPlayer mediaPlayer = null;
    /**
     * True while the user drags songProgress. The timer tick skips its update during that time so
     * the thumb is not pulled back under the finger.
     */
    private boolean seeking = false;
    private SlidingPanel panel;
    /**
     * The latest render run. A new Apply or a panel state change cancels it if it is still
     * running, so a superseded run never reaches onPostExecute.
     */
    private ApplyTask applyTask;
    /**
     * Source file taken from the "path" extra. It is empty when that key is absent and null when
     * the intent carries no extras at all.
     */
    private String inputPath;
    /**
     * Where the processed copy is written and then played back. It is derived from inputPath in
     * onCreate and deleted in onPause.
     */
    private String tempPath;
    /**
     * Only used to pass along to DatabaseHelper together with the saved file.
     */
    private String thumbnail;

    /* -------------------- Lifecycle -------------------- */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        // Must run right after setContentView and before any view field is used, because every
        // such field is null until then.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.title_effect));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        // Edge-to-edge (Android 15+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
            WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(true);
        }

        // Input
        if (getIntent().getExtras() != null) {
            // The "" defaults keep these strings non-null when a key is missing. An empty path
            // then yields an empty tempPath.
            inputPath = getIntent().getExtras().getString("path", "");
            titleTV.setText(getIntent().getExtras().getString("title", ""));
            thumbnail = getIntent().getExtras().getString("thumbnail", "");
            // Creating the temp path also deletes any leftover temp file with the same extension,
            // so playback never picks up a result from an earlier session.
            tempPath = createTempPath(inputPath);
        }

        // Registers this activity for clicks and for the eleven effect sliders. songProgress gets
        // its own listener below.
        setListeners();

        // SeekBar mini-player
        songProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Progress here is in milliseconds, so 65000 reads 01:05. This also runs on timer
                // updates, which keeps the label in step with playback.
                if (currentTV != null) currentTV.setText(formatTime(i));
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) { seeking = true; }
            // The seek happens only on release, so dragging does not issue one seek per step.
            // Clearing seeking lets the next tick move the bar again.
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    seeking = false;
                    if (mediaPlayer != null) mediaPlayer.seekTo(seekBar.getProgress());
                } catch (Exception e) { Log.e("ss", "error"); }
            }
        });

        // Sliding panel
        panel = new SlidingPanel.Builder(sliderView)
                .setListener(new SliderListener())
                .setPeekHeight(80)
                .setDraggable(true)
                .setInitialState(SlidingPanel.PanelState.HIDDEN)
                .build();

        // Back first collapses an expanded panel. Only a second back leaves the screen, using its
        // own exit animation in place of the default.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override public void handleOnBackPressed() {
                if (panel.isExpanded()) panel.collapse();
                else {
                    overridePendingTransition(0, R.anim.slide_out_to_right);
                    finish();
                }
            }
        });
    }

    @Override protected void onResume() { super.onResume(); }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the panel, clearing the dim and then deleting the temp file means a processed
        // result never survives leaving the screen, and Apply must run again afterwards. A null
        // tempPath from an intent without extras ends up in the catch.
        try {
            panel.hide();
            dim.setAlpha(0f);
            File f = new File(tempPath);
            if (f.exists()) f.delete();
        } catch (Exception e) {
            Log.e("EffectActivity", "error on pause");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // The timer is only created inside playFile after the player exists, so stopping it only
        // when mediaPlayer is non-null covers every case. It stops before the release, so no tick
        // reads a released player.
        if (mediaPlayer != null) {
            stopTimer();
            mediaPlayer.release();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            panel.hide();
            dim.setAlpha(0f);
            // Phones hide the title and type labels in landscape and show them again in portrait.
            // Tablets keep them in every orientation, while the panel is hidden in both cases.
            boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
            if (!tabletSize) {
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    titleTV.setVisibility(View.VISIBLE);
                    typeTV.setVisibility(View.VISIBLE);
                } else {
                    titleTV.setVisibility(View.GONE);
                    typeTV.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("EffectActivity", "reload ads error");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routing the up arrow through the dispatcher makes it behave like back, including
            // collapsing an open panel first.
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /* -------------------- Listeners -------------------- */
    private void setListeners() {
        applyBtn.setOnClickListener(this);
        playPauseBtn.setOnClickListener(this);
        closeTV.setOnClickListener(this);
        changeTypeTV.setOnClickListener(this);
        saveTV.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        echoSeekbar.setOnSeekBarChangeListener(this);
        revMixSeekbar.setOnSeekBarChangeListener(this);
        revWidthSeekbar.setOnSeekBarChangeListener(this);
        revDampSeekbar.setOnSeekBarChangeListener(this);
        revRoomsizeSeekbar.setOnSeekBarChangeListener(this);
        bandeqSeekbar0.setOnSeekBarChangeListener(this);
        bandeqSeekbar1.setOnSeekBarChangeListener(this);
        bandeqSeekbar2.setOnSeekBarChangeListener(this);
        flanWetSeekbar.setOnSeekBarChangeListener(this);
        flanDepthSeekbar.setOnSeekBarChangeListener(this);
        flanLFOSeekbar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.applyBtn:
                // The panel expands before the task starts. Any earlier task still running is
                // cancelled so that its result cannot replace this one.
                panel.expand();
                if (applyTask != null && applyTask.getStatus() != AsyncTask.Status.FINISHED) applyTask.cancel(true);
                // Values are read here on the main thread and copied into the task, because
                // doInBackground must not touch views. The ints are raw progress values, not the
                // scaled numbers the labels show.
                applyTask = new ApplyTask(this, inputPath, tempPath,
                        echoSwitch.isChecked(), echoSeekbar.getProgress(),
                        reverbSwitch.isChecked(), revMixSeekbar.getProgress(), revWidthSeekbar.getProgress(),
                        revDampSeekbar.getProgress(), revRoomsizeSeekbar.getProgress(),
                        bandeqSwitch.isChecked(), bandeqSeekbar0.getProgress(), bandeqSeekbar1.getProgress(), bandeqSeekbar2.getProgress(),
                        flangerSwitch.isChecked(), flanWetSeekbar.getProgress(), flanDepthSeekbar.getProgress(), flanLFOSeekbar.getProgress());
                applyTask.execute();
                break;

            case R.id.play_pause_btn:
                if (mediaPlayer != null) {
                    // Pause and start keep the playback position, and the disc animation stops and
                    // restarts along with them. Nothing happens until playFile has created the
                    // player.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playPauseBtn.setImageResource(R.drawable.ic_play_disc);
                        discImage.clearAnimation();
                    } else {
                        mediaPlayer.start();
                        playPauseBtn.setImageResource(R.drawable.ic_pause_disc);
                        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotation);
                        discImage.startAnimation(rotation);
                    }
                }
                break;

            case R.id.close_tv:
                panel.collapse();
                break;

            case R.id.change_type_tv:
                // The choice rests on typeTV's text: if it reads original, the processed file
                // plays next, otherwise the input does. showContent sets it to processed, so the
                // first tap after a render switches to the original.
                if (typeTV.getText().toString().equals(getString(R.string.original))) {
                    typeTV.setText(getString(R.string.processed));
                    changeTypeTV.setText(getString(R.string.play_original));
                    playFile(tempPath);
                } else {
                    typeTV.setText(getString(R.string.original));
                    changeTypeTV.setText(getString(R.string.play_processed));
                    playFile(inputPath);
                }
                break;

            case R.id.save_tv:
                // The default name prefixes the shown title, for example "Effects-Song". The
                // extension is added later from tempPath.
                String title = "Effects-" + titleTV.getText().toString();
                showSaveDialog(title);
                break;

            case R.id.resetBtn:
                resetSliders();
                break;
        }
    }

    /* -------------------- SeekBar callbacks -------------------- */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only labels change here, since effect values are read from the sliders at Apply time.
        // Most sliders show progress divided by 100, so 37 reads 0.37 with the locale's decimal
        // separator.
        switch (seekBar.getId()) {
            case R.id.echo_seekbar:
                echoET.setText(String.format(Locale.getDefault(), "%.2f", progress * 0.01d));
                break;

            case R.id.reverb_mix_seekbar:
                reverbMixET.setText(String.format(Locale.getDefault(), "%.2f", progress * 0.01d));
                break;
            case R.id.reverb_width_seekbar:
                reverbWidthET.setText(String.format(Locale.getDefault(), "%.2f", progress * 0.01d));
                break;
            case R.id.reverb_damp_seekbar:
                reverbDampET.setText(String.format(Locale.getDefault(), "%.2f", progress * 0.01d));
                break;
            case R.id.reverb_roomsize_seekbar:
                reverbRoomsizeET.setText(String.format(Locale.getDefault(), "%.2f", progress * 0.01d));
                break;

            case R.id.bandeq_seekbar_0:
                // EQ labels show the result of toShelfGain rather than progress divided by 100.
                lowET.setText(String.format(Locale.getDefault(), "%.2f", toShelfGain(progress)));
                break;
            case R.id.bandeq_seekbar_1:
                midET.setText(String.format(Locale.getDefault(), "%.2f", toShelfGain(progress)));
                break;
            case R.id.bandeq_seekbar_2:
                highET.setText(String.format(Locale.getDefault(), "%.2f", toShelfGain(progress)));
                break;

            case R.id.flan_wet_seekbar:
                wetET.setText(String.format(Locale.getDefault(), "%.2f", progress * 0.01d));
                break;
            case R.id.flan_depth_seekbar:
                depthET.setText(String.format(Locale.getDefault(), "%.2f", progress * 0.01d));
                break;
            case R.id.flan_lfo_seekbar:
                // The LFO label maps 0 to 0.25 instead of 0. Any other value shows progress / 100
                // × 64, so 1 shows 0.64 and 50 shows 32.00.
                if (progress == 0)
                    lfoET.setText(String.format(Locale.getDefault(), "%.2f", 0.25d));
                else
                    lfoET.setText(String.format(Locale.getDefault(), "%.2f", progress * 0.01d * 64d));
                break;
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override public void onStopTrackingTouch(SeekBar seekBar) {}

    /* -------------------- Helpers -------------------- */
    private float toShelfGain(int progress) {
        // Below 50 the gain scales linearly from 0 to 1, 50 is unity, and above 50 each step adds
        // 0.1. So 30 gives 0.60, 50 gives 1.00 and 80 gives 4.00.
        if (progress < 50) return progress / 50f;               // [0..1]
        else if (progress > 50) return 1f + (progress - 50) / 10f; // [1..6]
        return 1f;
    }

    /**
     * Each setProgress that changes a value fires onProgressChanged, which refreshes the label.
     * The EQ sliders return to 50 (gain 1.00) and the LFO label to 0.25.
     */
    private void resetSliders() {
        echoSeekbar.setProgress(0);
        revMixSeekbar.setProgress(0);
        revWidthSeekbar.setProgress(0);
        revDampSeekbar.setProgress(0);
        revRoomsizeSeekbar.setProgress(0);

        bandeqSeekbar0.setProgress(50);
        bandeqSeekbar1.setProgress(50);
        bandeqSeekbar2.setProgress(50);

        flanWetSeekbar.setProgress(0);
        flanDepthSeekbar.setProgress(0);
        flanLFOSeekbar.setProgress(0);
    }

    private void showSaveDialog(String defaultName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.enter_filename));
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(defaultName);
        // Selecting all means the first keystroke replaces the suggested name.
        input.selectAll();
        builder.setView(input);
        builder.setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
            String name = input.getText().toString();
            // The extension and folder come from tempPath, so "Effects-X" with temp.mp3 becomes
            // KaraokeOnlineRecorder/Effects-X.mp3 under the same base directory.
            String outputPath = createOutputPath(tempPath, name);
            boolean success = false;

            // The save moves the temp file rather than copying it, so after success onPause finds
            // nothing to delete. If no temp file exists, for instance before any successful Apply,
            // success stays false and the failure toast shows.
            File output = new File(tempPath);
            if (output.exists()) {
                File newOutput = new File(outputPath);
                success = output.renameTo(newOutput);
            }
            if (success) {
                // Only a positive row id counts as saved. In that case result code 78 goes to the
                // caller and the screen closes.
                long result = new DatabaseHelper(EffectActivity.this).insertRecord(name, outputPath, thumbnail);
                if (result > 0) {
                    Toast.makeText(EffectActivity.this, getString(R.string.file_saved), Toast.LENGTH_SHORT).show();
                    setResult(78);
                    finish();
                } else {
                    Toast.makeText(EffectActivity.this, getString(R.string.save_file_failed), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(EffectActivity.this, getString(R.string.save_file_failed), Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {});
        AlertDialog dialog = builder.create();
        // Asks for the keyboard to open together with the dialog.
        if (dialog.getWindow() != null) dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

        // The watcher is added after show, once the dialog has created its buttons, so getButton
        // finds the OK button. The earlier setText ran before registration and does not trigger
        // it. An empty name disables OK.
        input.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setEnabled(!TextUtils.isEmpty(s));
            }
        });
    }

    /* -------------------- Playback -------------------- */
    private void playFile(String filename) {
        try {
            // One player is reused, and reset returns it to the idle state so setDataSource can be
            // called again. Stopping the old timer before a new one is created keeps at most one
            // tick task scheduled.
            if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
            else mediaPlayer.reset();
            stopTimer();
            mediaPlayer.setDataSource(EffectActivity.this, Uri.parse(filename));
            mediaPlayer.prepare();
            // Looping lets the preview repeat with no end-of-track handling.
            mediaPlayer.setLooping(true);
            mediaPlayer.start();

            playPauseBtn.setImageResource(R.drawable.ic_pause_disc);
            currentTV.setText(getString(R.string.time_default));
            durationTV.setText(formatTime(mediaPlayer.getDuration()));
            // The max is the duration in milliseconds, so the bar's progress is a position that
            // seekTo and formatTime use directly.
            songProgress.setMax(mediaPlayer.getDuration());
            timer = new Timer();
            // Ticks start after one second and repeat every second on the Timer's own thread. Each
            // reads the player position unless the user is dragging.
            timer.schedule(new TimerTask() {
                @Override public void run() {
                    if (songProgress != null && !seeking)
                        songProgress.setProgress(mediaPlayer.getCurrentPosition());
                }
            }, 1000, 1000);

            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotation);
            discImage.startAnimation(rotation);
        } catch (Exception e) {
            // A failure in setDataSource or prepare, such as an empty path or an unreadable file,
            // is only logged, and none of the controls above are updated.
            Log.e("EffectActivity", "error start player");
        }
    }

    /**
     * Created only by playFile, and null whenever no preview timer is scheduled.
     */
    private Timer timer;
    private void stopTimer() {
        // Nulling after cancel lets the null check make repeated calls harmless.
        if (timer != null) { timer.cancel(); timer = null; }
    }

    private String formatTime(int ms) {
        int tempHour = 0, tempMin, min, sec;
        // For example, 3725000 ms gives sec 5 and 62 total minutes, which splits into 1 hour and 2
        // minutes and returns 1:02:05. Below one hour the hour part is dropped, as in 01:05 for
        // 65000.
        sec = ms % (1000 * 60) / 1000;
        tempMin = ms / (1000 * 60);
        if (tempMin >= 60) {
            tempHour = tempMin / 60;
            min = tempMin - tempHour * 60;
        } else min = tempMin;
        // Single-digit minutes and seconds get a leading zero, while hours are never padded.
        String secS = sec >= 10 ? "" : "0";
        String minS = min >= 10 ? "" : "0";
        return tempHour >= 1
                ? (tempHour + ":" + minS + min + ":" + secS + sec)
                : (minS + min + ":" + secS + sec);
    }

    /* -------------------- Paths -------------------- */
    private String createTempPath(String path) {
        // An empty input path gives an empty temp path, which the later File checks treat as
        // absent.
        if (path.isEmpty()) return "";
        // The extension is everything from the last dot, so the path must contain one. Without it,
        // lastIndexOf returns -1 and substring throws.
        final String ext = path.substring(path.lastIndexOf("."));
        String savePath;
        // On Android 10 and later the app-specific external directory is used, falling back to
        // internal files when it is unavailable. Older versions use the shared external storage
        // root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File externalFilesDir = getExternalFilesDir(null);
            File baseDir = externalFilesDir != null ? externalFilesDir : getFilesDir();
            savePath = baseDir.getPath();
        } else {
            savePath = Environment.getExternalStorageDirectory().getPath();
        }
        File recorderDir = new File(savePath, "KaraokeOnlineRecorder");
        // Creates the folder on first use, and createOutputPath relies on it already existing.
        if (!recorderDir.exists()) recorderDir.mkdirs();
        final File output = new File(recorderDir.getAbsolutePath() + "/" + "temp" + ext);
        // Removes a leftover temp file so an older result never passes for a new one.
        if (output.exists()) output.delete();
        return recorderDir.getAbsolutePath() + "/" + "temp" + ext;
    }

    private String createOutputPath(String tempPath, String name) {
        if (tempPath.isEmpty()) return "";
        // The extension comes from tempPath, which copied it from the input, so a saved file keeps
        // the source's suffix.
        final String ext = tempPath.substring(tempPath.lastIndexOf("."));
        String savePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File externalFilesDir = getExternalFilesDir(null);
            File baseDir = externalFilesDir != null ? externalFilesDir : getFilesDir();
            savePath = baseDir.getPath();
        } else {
            savePath = Environment.getExternalStorageDirectory().getPath();
        }
        File recorderDir = new File(savePath, "KaraokeOnlineRecorder");
        // No folder is created here, because this is the same folder createTempPath already made.
        return recorderDir.getAbsolutePath() + "/" + name + ext;
    }

    /* -------------------- Apply Task & Processing UI -------------------- */
    private void showContent() {
        // Skipped when the panel is no longer expanded, so a render that finishes after the user
        // closed the panel neither swaps layouts nor starts playback.
        if (panel == null || !panel.isExpanded() || contentLayout == null || processingLayout == null) return;
        contentLayout.setVisibility(View.VISIBLE);
        processingLayout.setVisibility(View.GONE);
        typeTV.setText(getString(R.string.processed));
        changeTypeTV.setText(getString(R.string.play_original));
        playFile(tempPath);
    }

    private static class ApplyTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Weak so that a running task does not keep a finished activity alive. If the reference
         * has been cleared, doInBackground returns false and onPostExecute does nothing.
         */
        private WeakReference<EffectActivity> activityRef;
        private long startTime;
        private String inputPath, outputPath;
        private boolean echoEnabled, reverbEnabled, eqEnabled, flangerEnabled;
        private int echoValue, reverbRoomsize, reverbDamp, reverbWidth, reverbMix;
        private int eqLow, eqMid, eqHigh;
        private int flangerWet, flangerDepth, flangerLfo;

        private ApplyTask(EffectActivity activity, String inputPath, String outputPath,
                          boolean echoEnabled, int echoVale,
                          boolean reverbEnabled, int reverbMix, int reverbWidth, int reverbDamp, int reverbRoomSize,
                          boolean eqEnables, int eqLow, int eqMid, int eqHigh,
                          boolean flangerEnabled, int flangerWet, int flangerDepth, int flangerLfo) {
            this.inputPath = inputPath;
            this.outputPath = outputPath;
            this.echoEnabled = echoEnabled;
            this.echoValue = echoVale;
            this.reverbEnabled = reverbEnabled;
            this.reverbMix = reverbMix;
            this.reverbWidth = reverbWidth;
            this.reverbDamp = reverbDamp;
            this.reverbRoomsize = reverbRoomSize;
            this.eqEnabled = eqEnables;
            this.eqLow = eqLow;
            this.eqMid = eqMid;
            this.eqHigh = eqHigh;
            this.flangerEnabled = flangerEnabled;
            this.flangerWet = flangerWet;
            this.flangerDepth = flangerDepth;
            this.flangerLfo = flangerLfo;
            activityRef = new WeakReference<>(activity);
        }

        @Override protected void onPreExecute() {
            super.onPreExecute();
            // Recorded on the main thread just before doInBackground starts, to measure how long
            // the render took.
            startTime = System.currentTimeMillis();
        }

        @Override protected Boolean doInBackground(Void... voids) {
            EffectActivity activity = activityRef.get();
            if (activity != null) {
                boolean result = activity.applyEffect(inputPath, outputPath,
                        echoEnabled, echoValue,
                        reverbEnabled, reverbMix, reverbWidth, reverbDamp, reverbRoomsize,
                        eqEnabled, eqLow, eqMid, eqHigh,
                        flangerEnabled, flangerWet, flangerDepth, flangerLfo);
                if (result) {
                    long estimatedTime = System.currentTimeMillis() - startTime;
                    // Pads fast renders to about one second so the processing layout does not just
                    // flash. For example, a 300 ms render sleeps another 700 ms, while a failed
                    // render returns at once.
                    if (estimatedTime > 0 && estimatedTime < 1000) SystemClock.sleep(1000 - estimatedTime);
                    return true;
                }
                return false;
            }
            return false;
        }

        /**
         * showContent runs for a true result. A false one closes the panel with the error toast
         * while the screen's views are bound. Only cancellation skips both.
         */
        @Override protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            EffectActivity activity = activityRef.get();
            if (activity != null) {
                if (aBoolean) activity.showContent();
                else if (activity.panel != null) {
                    activity.panel.collapse();
                    Toast.makeText(activity, activity.getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /* -------------------- Sliding panel listener -------------------- */
    private class SliderListener implements SlidingPanel.Listener.OnStateChanged, SlidingPanel.Listener.OnSlide {
        /**
         * The dim fades as percent rises: 0 gives alpha 1, 40 gives 0.6 and 100 gives 0.
         */
        @Override public void onSlide(float percent) {
            if (dim != null) dim.setAlpha(1f - percent / 100f);
        }
        @Override public void onStateChanged(int state) {
            // Any state other than 0 restores the processing layout, cancels a running render and
            // stops the preview. The next result therefore only appears through showContent.
            if (state != 0 && contentLayout != null && processingLayout != null) {
                if (applyTask != null && applyTask.getStatus() != AsyncTask.Status.FINISHED) applyTask.cancel(true);
                contentLayout.setVisibility(View.GONE);
                processingLayout.setVisibility(View.VISIBLE);
                if (mediaPlayer != null) {
                    // reset rather than release keeps the player object for the next playFile
                    // call.
                    mediaPlayer.reset();
                    stopTimer();
                    discImage.clearAnimation();
                }
            }
        }
    }

    /* -------------------- Native -------------------- */
    static {
        // Runs once when the class is initialized, so the library is loaded before any applyEffect
        // call.
        System.loadLibrary("SuperpoweredExample");
    }

    /**
     * Supplied by the library loaded above. Its boolean decides in doInBackground whether the
     * panel shows the result or the error toast, and every int passed in is raw slider progress.
     */
    private native boolean applyEffect(String input, String output,
                                       boolean echoEnabled, int echoValue,
                                       boolean reverbEnables, int reverbMix, int reverbWidth, int reverbDamp, int reverbRoomSize,
                                       boolean eqEnables, int eqLow, int eqMid, int eqHigh,
                                       boolean flangerEnabled, int flangerWet, int flangerDepth, int flangerLfo);
}
