/*
 * Stand-in for the vendored audio editor (ringdroid's RingdroidEditActivity), which is not in the
 * files: a screen that cuts the WAV given as extra "path" between a start and an end in seconds.
 */
package com.welvelia.karaokeonline.ringdroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

/**
 * Shows the length of the WAV at extra "path", takes a start and an end in seconds and on Save
 * writes the frames between them to "<name>_cut_<start>-<end>.wav" beside the original, then
 * finishes with result 79 and extra "path" = the new file. Back finishes with RESULT_CANCELED.
 */
public class RingdroidEditActivity extends Activity {

    private static final int RESULT_SAVED = 79;

    public TextView lengthText;
    public EditText startEdit;
    public EditText endEdit;
    public Button saveButton;

    private File source;
    /** The "fmt " chunk body, copied unchanged into the cut file. */
    private byte[] fmt;
    private long dataOffset;
    private long dataSize;
    private int blockAlign;
    private int byteRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        source = new File(path == null ? "" : path);
        try {
            readHeader();
        } catch (IOException e) {
            Log.e("RingdroidEditActivity", "cannot read " + source);
            Toast.makeText(this, "Cannot read " + source.getName(), Toast.LENGTH_SHORT).show();
        }
        double length = length();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        lengthText = new TextView(this);
        lengthText.setText(String.format(Locale.US, "Length: %.2f s", length));
        startEdit = secondsField("Start (s)", "0");
        endEdit = secondsField("End (s)", String.format(Locale.US, "%.2f", length));
        saveButton = new Button(this);
        saveButton.setText("Save");
        saveButton.setOnClickListener(v -> save());
        layout.addView(lengthText);
        layout.addView(startEdit);
        layout.addView(endEdit);
        layout.addView(saveButton);
        setContentView(layout);
    }

    private EditText secondsField(String hint, String value) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        field.setText(value);
        return field;
    }

    /** Length in seconds; 0 when the file could not be read. */
    private double length() {
        return byteRate > 0 ? (double) dataSize / byteRate : 0;
    }

    /** Finds the fmt and data chunks of a RIFF/WAVE file; throws unless both are there. */
    private void readHeader() throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(source, "r")) {
            byte[] riff = new byte[12];
            in.readFully(riff);
            if (!new String(riff, 0, 4, "US-ASCII").equals("RIFF") || !new String(riff, 8, 4, "US-ASCII").equals("WAVE"))
                throw new IOException("not a WAV file");
            byte[] head = new byte[8];
            while (true) {
                in.readFully(head);
                String id = new String(head, 0, 4, "US-ASCII");
                long size = ByteBuffer.wrap(head, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
                if (id.equals("fmt ")) {
                    fmt = new byte[(int) size];
                    in.readFully(fmt);
                    ByteBuffer b = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                    byteRate = b.getInt(8);
                    blockAlign = b.getShort(12);
                    if ((size & 1) != 0) in.skipBytes(1);
                } else if (id.equals("data")) {
                    if (fmt == null || blockAlign <= 0) throw new IOException("no fmt chunk");
                    dataOffset = in.getFilePointer();
                    // A size past the end of the file counts only the bytes present, in whole frames.
                    dataSize = Math.min(size, in.length() - dataOffset) / blockAlign * blockAlign;
                    return;
                } else {
                    in.seek(in.getFilePointer() + size + (size & 1));
                }
            }
        }
    }

    private void save() {
        double start, end;
        try {
            start = Double.parseDouble(startEdit.getText().toString().trim());
            end = Double.parseDouble(endEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Enter the start and end in seconds", Toast.LENGTH_SHORT).show();
            return;
        }
        // The end field starts at the length rounded to 2 decimals, so that much past it is allowed.
        if (start < 0 || end > length() + 0.005 || start >= end) {
            Toast.makeText(this, String.format(Locale.US, "Start must be before end, within 0 - %.2f s", length()), Toast.LENGTH_SHORT).show();
            return;
        }
        String name = source.getName().replaceFirst("(?i)\\.wav$", "");
        File out = new File(source.getParentFile(), String.format(Locale.US, "%s_cut_%.2f-%.2f.wav", name, start, end));
        try {
            writeCut(out, start, end);
        } catch (IOException e) {
            Log.e("RingdroidEditActivity", "error writing " + out);
            Toast.makeText(this, "Cannot save " + out.getName(), Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_SAVED, new Intent().putExtra("path", out.getAbsolutePath()));
        finish();
    }

    /** Writes a WAV with the source's format and the frames from start to end seconds. */
    private void writeCut(File out, double start, double end) throws IOException {
        long frames = dataSize / blockAlign;
        long first = Math.min(frames, Math.round(start * byteRate / blockAlign));
        long last = Math.min(frames, Math.round(end * byteRate / blockAlign));
        long size = (last - first) * blockAlign;
        ByteBuffer header = ByteBuffer.allocate(20 + fmt.length + (fmt.length & 1) + 8).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes("US-ASCII")).putInt((int) (header.capacity() - 8 + size))
                .put("WAVEfmt ".getBytes("US-ASCII")).putInt(fmt.length).put(fmt);
        if ((fmt.length & 1) != 0) header.put((byte) 0);
        header.put("data".getBytes("US-ASCII")).putInt((int) size);
        try (RandomAccessFile in = new RandomAccessFile(source, "r"); OutputStream os = new FileOutputStream(out)) {
            os.write(header.array());
            in.seek(dataOffset + first * blockAlign);
            byte[] buf = new byte[65536];
            for (long left = size; left > 0; ) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) throw new IOException("short read");
                os.write(buf, 0, n);
                left -= n;
            }
        }
    }
}
