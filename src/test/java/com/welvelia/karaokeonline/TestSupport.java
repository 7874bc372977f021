package com.welvelia.karaokeonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvelia.karaokeonline.fragment.RecordFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.filter.PreferenceUtils;
import youtube.stub.YouTubeDataServer;

/** What the tests share: the API stand-in on this machine, waiting for work, reading a screen. */
public final class TestSupport {

    private TestSupport() {
    }

    /** A channel of the stand-in's data. */
    static final String LANTERN = "UCpTyGJMuHbEL31IeL2HPcHy";
    /** The karaoke/beat uploads of the Lantern channel, in upload order, with their durations. */
    static final String[] LANTERN_ROW = {"Morning Light - Karaoke Version 4:13", "Morning Light - Karaoke (Lower Key) 4:13",
            "River Song Karaoke with Lyrics 3:52", "Paper Boats | Karaoke Duet Version 5:01", "Golden Hour Karaoke - Acoustic 3:27",
            "Winter Road Karaoke (Female Key) 4:48", "Old Harbor Waltz Karaoke 3:09", "Night Market Karaoke Medley 1:02:05"};

    /**
     * Starts the YouTube Data API stand-in on 127.0.0.1 and points the app at it. Connections to
     * any other host (thumbnails the stand-in's data names on i.ytimg.com) are sent to a closed
     * local port, so they fail here instead of reaching the internet.
     */
    public static YouTubeDataServer startApi() throws Exception {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("127.0.0.1".equals(uri.getHost())) return Collections.singletonList(Proxy.NO_PROXY);
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        YouTubeDataServer server = YouTubeDataServer.start(0, new File("stubs/youtube-data.json"));
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "ApiBaseUrl", server.getBaseUrl());
        return server;
    }

    /** Searches on the start screen as a user types and taps the result titled so; returns the screen it opens. */
    public static Intent searchAndOpen(String query, String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText box = main.findViewById(R.id.search_box);
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = main.findViewById(R.id.search_results);
        waitFor(() -> results.getAdapter() != null && results.getChildCount() > 0);
        for (int i = 0; i < results.getChildCount(); i++) {
            View row = results.getChildAt(i);
            if (describe(row).contains(title) && row.performClick()) return shadowOf(main).getNextStartedActivity();
        }
        throw new AssertionError("no result titled " + title);
    }

    /** Each entry of the related row as "title duration", once the row is shown. */
    static List<String> relatedRow(Activity activity) {
        RecyclerView row = activity.findViewById(R.id.recycler_view);
        waitFor(() -> row.getVisibility() == View.VISIBLE);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = row.getAdapter().createViewHolder(row, 0);
            row.getAdapter().onBindViewHolder(holder, i);
            entries.add(((TextView) holder.itemView.findViewById(R.id.titleTV)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.durationTV)).getText());
        }
        return entries;
    }

    /** Taps the related entry at the position, scrolled into view. */
    static void tapRelated(Activity activity, int position) {
        RecyclerView row = activity.findViewById(R.id.recycler_view);
        row.scrollToPosition(position);
        waitFor(() -> row.findViewHolderForAdapterPosition(position) != null);
        row.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> true);
    }

    /** The time the expiry check (GlideHelper off) counts from; nothing in the app writes it. */
    static void glideCount(long millis) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("GlideCount", millis).apply();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper through the next frames, so views lay out and spinners report. */
    public static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Taps tab number index of MainActivity and lets its page come up. */
    public static void openTab(MainActivity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(index).view.performClick();
        frames();
    }

    /** The activity's fragment of the given type, or one inside a fragment's tabs. */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            if (!f.isAdded()) continue;
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts and controls a screen shows, one a line, as a person would read them. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            for (int i = 0; i < tabs.getTabCount(); i++) out.append("[tab] ").append(tabs.getTabAt(i).getText()).append('\n');
            return;
        }
        if (view instanceof EditText) {
            out.append("[search box] ").append(((EditText) view).getHint()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String kind = view.isClickable() ? "[button] " : "";
            out.append(kind).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), out);
        }
    }

    /** Shows the Recordings tab (it loads on resume) and returns its fragment. */
    public static RecordFragment openRecordings(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.main_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecordFragment) return (RecordFragment) f;
        }
        throw new AssertionError("no Recordings tab");
    }

    /**
     * Opens the top recording's details and taps the button with that id, which must start screen
     * for a result with the recording's path; MainActivity pauses as that screen comes up.
     */
    public static ShadowActivity.IntentForResult startFromDetails(ActivityController<MainActivity> main,
            RecordFragment fragment, int button, Class<? extends Activity> screen, File song) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        fragment.getView().findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        assertEquals(song.getPath(), request.intent.getStringExtra("path"));
        main.pause();
        return request;
    }

    /** Grants the recording permissions; the flag turns true once the microphone is read. */
    public static AtomicBoolean grantMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AtomicBoolean sampled = new AtomicBoolean();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean block) {
                sampled.set(true);
                return size;
            }
        });
        return sampled;
    }

    /** The first view of the given type in the tree under view, or null. */
    public static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = findView(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The card titles the Recordings list shows, top first. */
    public static String titles(RecordFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            if (out.length() > 0) out.append(", ");
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.titleTV)).getText());
        }
        return out.toString();
    }

    /**
     * Writes a recording where the recorder keeps them: a WAV of 8 kHz 16-bit PCM mono holding a
     * 440 Hz tone whose loudness rises, so every stretch of samples differs from every other.
     */
    public static File writeWav(String name, int seconds) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "KaraokeOnlineRecorder");
        dir.mkdirs();
        int n = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(2 * n);
        for (int i = 0; i < n; i++) b.putShort((short) ((2000 + i / 8) * Math.sin(2 * Math.PI * 440 * i / 8000)));
        File file = new File(dir, name + ".wav");
        Files.write(file.toPath(), b.array());
        return file;
    }

    /** The samples of a WAV in writeWav's format; fails unless the header says that format and size. */
    public static short[] samples(File wav) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        String ids = new String(b.array(), 0, 4) + new String(b.array(), 8, 8) + new String(b.array(), 36, 4);
        if (!ids.equals("RIFFWAVEfmt data") || b.getInt(4) != b.limit() - 8 || b.getInt(16) != 16 || b.getShort(20) != 1
                || b.getShort(22) != 1 || b.getInt(24) != 8000 || b.getShort(34) != 16 || b.getInt(40) != b.limit() - 44)
            throw new AssertionError("not a WAV of 8 kHz 16-bit mono: " + wav);
        short[] out = new short[(b.limit() - 44) / 2];
        b.position(44);
        b.asShortBuffer().get(out);
        return out;
    }

    /** Lets MediaPlayer (a Robolectric shadow) open any WAV file at the length its samples give. */
    public static void playWavsAtTheirLength() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                (int) ((new File((String) ReflectionHelpers.getField(source, "dataSource")).length() - 44) / 16), 0));
    }
}
