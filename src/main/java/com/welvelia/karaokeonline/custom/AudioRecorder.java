/*
 * Records microphone audio to a timestamped WAV file and drives level meters from it. start builds
 * a name from the current time and title, picks a storage folder by Android version, inserts a
 * database row, then starts a WavRecorder and a Timer. The Timer's task polls the recorder's
 * amplitude every interval milliseconds and pushes it, divided by 500, to each registered
 * visualizer. stop can be reached from callers, from release and from the polling task after
 * silence; it tears down the recorder and timer and zeroes the visualizers.
 */
package com.welvelia.karaokeonline.custom;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import app.filter.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Records the microphone to a WAV file and registers it through the database helper. It also feeds
 * amplitude to visualizers and can stop itself after sustained silence.
 */
public class AudioRecorder {
    /**
     * Created anew in each start call and cancelled in stop; a cancelled java.util.Timer cannot
     * schedule again, so reusing it would throw.
     */
    private Timer timer;
    /**
     * Polling period in milliseconds, read when startPolling schedules, so setInterval only
     * affects the next start.
     */
    private int interval = 100;
    private WavRecorder recorder;
    private DatabaseHelper databaseHelper;
    private boolean recording;
    private String title = "";
    private String thumbnail = "";
    private Context context;
    private List<VisualizerView> visualizers;
    private OnRecorderFinishedListener silenceListener;
    /**
     * Counts consecutive zero-amplitude polls; reset by start, stop and any nonzero reading.
     */
    private int silentTicks = 0;

    public AudioRecorder(Context context, String title, String thumbnail) {
        visualizers = new ArrayList<>();
        databaseHelper = new DatabaseHelper(context);
        this.title = title;
        this.thumbnail = thumbnail;
        recording = false;
        this.context = context;
    }

    private String buildFileName() {
        Calendar calendar = Calendar.getInstance();

        // Fields are zero-padded, so month 1 day 12 gives "0112" and month 11 day 2 gives "1102".
        String filePath = String.format(Locale.US, "%d%02d%02d_%02d%02d%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));

        filePath += "_" + title;
        // Removes the listed characters anywhere in the name, so a title of "My: Song?" ends as
        // "_My Song"; spaces are kept.
        filePath = filePath.replaceAll("[.^,\"'|*:?/<>\\\\]", "");
        return filePath;
    }

    private String createFilePath(String fileName) {
        String fullPath = "";
        // Below Android 10 the folder goes under the shared external storage root; from Android 10
        // on, the app-specific external directory is used, or internal storage if that returns
        // null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            fullPath = Environment.getExternalStorageDirectory().getPath();
        } else {
            File dir = context.getExternalFilesDir(null);
            if (dir == null)
                dir = context.getFilesDir();

            fullPath = dir.getPath();
        }

        File myDirectory = new File(fullPath, "KaraokeOnlineRecorder");
        if (!myDirectory.exists()) {
            myDirectory.mkdirs();
        }

        // The name without ".wav" is what start stores in the database, alongside this full path.
        return myDirectory.getAbsolutePath() + "/" + fileName + ".wav";
    }

    public boolean isRecording() {
        return recording;
    }

    private void startPolling() {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Returning before the amplitude read means silence detection also runs only
                    // while at least one visualizer is registered.
                    if (visualizers == null || visualizers.isEmpty()) {
                        return;
                    }

                    int num = recorder.getAmplitude();
                    if (num == 0) {
                        silentTicks++;
                        // More than 25 silent polls in a row, about 2.6 s at 100 ms, call
                        // onRecorderFinished and then stop(). Without a listener the counter just keeps
                        // growing.
                        if (silentTicks > 25 && silenceListener != null) {
                            silenceListener.onRecorderFinished();
                            AudioRecorder.this.stop();
                        }
                    } else {
                        silentTicks = 0;
                    }
                    // Integer division turns any amplitude below 500 into level 0, which
                    // VisualizerView treats as a full clear.
                    num /= 500;
                    for (int i = 0; i < visualizers.size(); i++) {
                        VisualizerView v = visualizers.get(i);
                        v.updateLevel(num);
                    }

                } catch (Exception e) {
                    // Exceptions in a tick, such as recorder being null after stop, are logged and
                    // swallowed here, so the Timer thread keeps running.
                    Log.e("RecordingSampler", "recordHelper null");
                }
            }
        }, 0, interval);
    }

    public void addVisualizer(VisualizerView v) {
        visualizers.add(v);
    }

    public void release() {
        stop();
        timer = null;
    }

    public void setOnRecorderFinishedListener(OnRecorderFinishedListener listener) {
        this.silenceListener = listener;
    }

    public interface OnRecorderFinishedListener {
        void onRecorderFinished();
    }

    public void setInterval(int ms) {
        interval = ms;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The database row is inserted before recording starts, so it exists even if prepare or start
     * throws; the WAV path is returned.
     */
    public String start(int sampleRate, float gain, float volume) {
        String fileName = buildFileName();
        String filePath = createFilePath(fileName);
        databaseHelper.insertRecord(fileName, filePath, thumbnail);
        recorder = new WavRecorder(true, MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, gain, volume);
        recorder.setOutputFile(filePath);
        recorder.prepare();
        recorder.start();
        // The timer has to exist before startPolling schedules on it.
        timer = new Timer();
        recording = true;
        silentTicks = 0;
        startPolling();
        return filePath;
    }

    /**
     * Null checks let this run repeatedly, including from the polling thread on silence. It is
     * synchronized, so that thread and the main thread do not release the recorder together.
     * Visualizers are reset with level 0.
     */
    public synchronized void stop() {
        recording = false;
        silentTicks = 0;
        if (recorder != null) {
            // The recorder is stopped only while it is still recording, but it is always released.
            if (recorder.getState() == WavRecorder.RecorderState.RECORDING) {
                recorder.stop();
            }
            recorder.release();
            recorder = null;
        }

        if (timer != null) {
            timer.cancel();
        }

        if (visualizers != null && !visualizers.isEmpty()) {
            for (int i = 0; i < visualizers.size(); i++) {
                VisualizerView v = visualizers.get(i);
                v.updateLevel(0);
            }
        }
    }
}
