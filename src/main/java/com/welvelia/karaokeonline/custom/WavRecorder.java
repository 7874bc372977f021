package com.welvelia.karaokeonline.custom;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Records 16-bit PCM from AudioRecord into a WAV file on a background thread. Each sample is
 * multiplied by gain * volume and clipped to 16 bits. The header is written by prepare() and its
 * sizes are filled in by stop().
 */
public class WavRecorder {

    public enum RecorderState { INITIALIZING, READY, RECORDING, STOPPED, ERROR }

    private final int audioSource, sampleRate, channelConfig, audioFormat, channels;
    private final float factor;
    private String outputFile;
    private AudioRecord audioRecord;
    private RandomAccessFile file;
    private Thread thread;
    private int dataLength;
    private volatile RecorderState state = RecorderState.INITIALIZING;
    private final AtomicInteger peak = new AtomicInteger();

    /**
     * uncompressed is kept for the callers: only uncompressed PCM WAV is written. gain and volume
     * are the two factors applied to every sample.
     */
    public WavRecorder(boolean uncompressed, int audioSource, int sampleRate, int channelConfig,
                       int audioFormat, float gain, float volume) {
        this.audioSource = audioSource;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        this.channels = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        this.factor = gain * volume;
    }

    public void setOutputFile(String path) {
        outputFile = path;
    }

    public RecorderState getState() {
        return state;
    }

    /**
     * The largest absolute sample read since the previous call, 0 for silence.
     */
    public int getAmplitude() {
        return peak.getAndSet(0);
    }

    /**
     * Opens the microphone and the output file, and writes the WAV header. On failure the state
     * becomes ERROR, and start() then throws.
     */
    public void prepare() {
        try {
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat),
                    sampleRate * channels * 2 / 5);
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord not initialized");
            }
            file = new RandomAccessFile(outputFile, "rw");
            file.setLength(0);
            file.write(header(0));
            dataLength = 0;
            state = RecorderState.READY;
        } catch (Exception e) {
            Log.e("WavRecorder", "prepare error", e);
            state = RecorderState.ERROR;
        }
    }

    public void start() {
        if (state != RecorderState.READY) {
            throw new IllegalStateException("start called in state " + state);
        }
        audioRecord.startRecording();
        state = RecorderState.RECORDING;
        thread = new Thread(this::record, "WavRecorder");
        thread.start();
    }

    /** Runs on the recording thread until the state leaves RECORDING. */
    private void record() {
        // Reads in chunks of about 50 ms.
        short[] buffer = new short[Math.max(sampleRate * channels / 20, 1)];
        ByteBuffer bytes = ByteBuffer.allocate(buffer.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        try {
            while (state == RecorderState.RECORDING) {
                int n = audioRecord.read(buffer, 0, buffer.length);
                if (n <= 0) {
                    Thread.sleep(5);
                    continue;
                }
                int max = 0;
                bytes.clear();
                for (int i = 0; i < n; i++) {
                    max = Math.max(max, Math.abs(buffer[i]));
                    int v = Math.round(buffer[i] * factor);
                    bytes.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v)));
                }
                peak.accumulateAndGet(max, Math::max);
                file.write(bytes.array(), 0, n * 2);
                dataLength += n * 2;
            }
        } catch (Exception e) {
            Log.e("WavRecorder", "record error", e);
            state = RecorderState.ERROR;
        }
    }

    /**
     * Stops recording, waits for the recording thread and fixes the header sizes.
     */
    public synchronized void stop() {
        if (state != RecorderState.RECORDING) {
            Log.e("WavRecorder", "stop called in state " + state);
            return;
        }
        state = RecorderState.STOPPED;
        try {
            audioRecord.stop();
            thread.join();
            file.seek(0);
            file.write(header(dataLength));
            closeFile();
        } catch (Exception e) {
            Log.e("WavRecorder", "stop error", e);
            state = RecorderState.ERROR;
        }
    }

    public synchronized void release() {
        if (state == RecorderState.RECORDING) {
            stop();
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        closeFile();
    }

    private void closeFile() {
        if (file == null) return;
        try {
            file.close();
        } catch (IOException e) {
            Log.e("WavRecorder", "close error", e);
        }
        file = null;
    }

    /** The 44-byte RIFF/WAVE header for dataLength bytes of 16-bit PCM. */
    private byte[] header(int dataLength) {
        int byteRate = sampleRate * channels * 2;
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels);
        b.putInt(sampleRate).putInt(byteRate).putShort((short) (channels * 2)).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataLength);
        return b.array();
    }
}
