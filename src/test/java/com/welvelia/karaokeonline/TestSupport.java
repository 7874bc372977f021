package com.welvelia.karaokeonline;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.filter.PreferenceUtils;
import youtube.stub.YouTubeDataServer;

/** What the tests share: the API stand-in on this machine, waiting for work, reading a screen. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the YouTube Data API stand-in on 127.0.0.1 and points the app at it. */
    public static YouTubeDataServer startApi() throws Exception {
        YouTubeDataServer server = YouTubeDataServer.start(0, new File("stubs/youtube-data.json"));
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "ApiBaseUrl", server.getBaseUrl());
        return server;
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
}
