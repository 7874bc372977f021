/*
 * Samples the microphone through AudioRecord at 44100 Hz, mono, 16-bit, and feeds an average level
 * to registered VisualizerViews on a Timer. The constructor builds the recorder. start begins
 * capture and schedules the task. setPlaying switches the task between reading real levels and
 * pushing 0, stop cancels the timer and zeroes the views, and release also frees the AudioRecord.
 * If construction throws, available stays false and start does nothing.
 */
package com.welvelia.karaokeonline.custom;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VisualizerController {

    private AudioRecord recorder;
    /**
     * True between a successful start and the next stop; it blocks a second start.
     */
    private boolean running;
    private Timer timer;
    /**
     * Set through setPlaying; while false, the task pushes 0 instead of reading the microphone.
     */
    private boolean sampling;
    private boolean available = true;
    private int interval = 100;
    private List<VisualizerView> visualizers;
    /**
     * Minimum AudioRecord buffer in bytes; stays 0 if the recorder did not initialise.
     */
    private int bufferSize;

    public VisualizerController() {
        visualizers = new ArrayList<>();
        initRecorder();
    }

    /**
     * Averages the absolute 16-bit little-endian samples and scales them to 0 to 128. A bufferSize
     * of 0 throws here, and the timer task catches it.
     */
    private int averageAmplitude(byte[] buffer) {
        int sum = 0;
        // Each pass joins byte i-1 (low, masked) and byte i (high, sign kept) into one sample;
        // bytes 0x00, 0xFF give -256, adding 256.
        for (int i = 1; i < bufferSize; i += 2) {
            sum += Math.abs((buffer[i] << 8) | (buffer[i - 1] & 0xff));
        }
        // Divides by the byte count, twice the sample count, then by 128, so every sample at 32768
        // gives 32768 / 2 / 128 = 128.
        return sum / bufferSize / 128;
    }

    private void initRecorder() {
        try {
            int frequency = 44100;
            int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
            int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
            // If the AudioRecord constructor throws, for example on an error code from
            // getMinBufferSize, the catch marks the controller unavailable.
            int bufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration, audioEncoding, bufferSize);
            // Otherwise bufferSize stays 0.
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
                this.bufferSize = bufferSize;
            this.sampling = false;
            this.available = true;
        } catch (Exception e) {
            this.available = false;
        }
    }

    private void startTimer() {
        // The buffer is sized once per start, from bufferSize at that moment.
        final byte[] buffer = new byte[bufferSize];

        timer.schedule(new TimerTask() {


            @Override
            public void run() {
                try {
                    // A tick that runs after running turned false stops capture instead of
                    // sampling.
                    if (!running) {
                        recorder.stop();
                        return;
                    }
                    if (!sampling) {
                        if (visualizers == null || visualizers.isEmpty()) {
                            return;
                        }
                        for (int i = 0; i < visualizers.size(); i++) {
                            VisualizerView v = visualizers.get(i);
                            v.updateLevel(0);
                        }
                    } else {
                        recorder.read(buffer, 0, bufferSize);
                        int num = averageAmplitude(buffer);
                        if (visualizers == null || visualizers.isEmpty()) {
                            return;
                        }
                        for (int i = 0; i < visualizers.size(); i++) {
                            VisualizerView v = visualizers.get(i);
                            v.updateLevel(num);
                        }
                    }
                } catch (Exception e) {
                    Log.e("ss","ss");
                }
            }
        }, 0, interval);
    }

    public void addVisualizer(VisualizerView v) {
        visualizers.add(v);
    }

    /**
     * After release, recorder is null, so a later start throws inside its try, is caught, and
     * leaves running false.
     */
    public void release() {
        try {
            stop();
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            timer = null;
        } catch (Exception e) {
            Log.e("ss","error release");
        }
    }

    /**
     * Changes only what the timer task pushes; capture keeps running.
     */
    public void setPlaying(boolean sampling) {
        this.sampling = sampling;
    }

    public void setInterval(int ms) {
        interval = ms;
    }

    /**
     * Ignored while already running. If startRecording throws, running stays false and no timer
     * is made.
     */
    public void start() {
        try {
            if (running || !available) {
                return;
            }
            recorder.startRecording();
            // Each start needs a new Timer because stop cancels the previous one.
            timer = new Timer();
            running = true;

            startTimer();
        } catch (Exception e) {
            running = false;
        }
    }

    public void stop() {
        try {
            running = false;
            if (timer != null) {
                timer.cancel();
            }
            if (visualizers == null || visualizers.isEmpty()) {
                return;
            }
            for (int i = 0; i < visualizers.size(); i++) {
                VisualizerView v = visualizers.get(i);
                v.updateLevel(0);
            }
        } catch (Exception e) {
            Log.e("RecordSample2", "error stop");
        }
    }
}
