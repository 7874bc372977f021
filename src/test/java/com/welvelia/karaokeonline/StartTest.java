/*
 * Builds MainActivity against the local API server and reads its whole window as text through
 * TestSupport.describe. It checks the search box hint and one tab label for each of six sections.
 * The server is stopped in finally, so a failed assertion still releases it.
 */
package com.welvelia.karaokeonline;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import youtube.stub.YouTubeDataServer;

/** The start: MainActivity opens with its search box and a tab for each part of the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainScreenShowsSearchBoxAndTabs() throws Exception {
        YouTubeDataServer server = TestSupport.startApi();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            String screen = TestSupport.describe(activity.getWindow().getDecorView());
            System.out.println("MainActivity shows:\n" + screen);
            assertTrue(screen.contains("[search box] Search karaoke videos"));
            // describe writes each tab as "[tab] " plus its label. Passing the label as the
            // message names any missing tab.
            for (String tab : new String[]{"Favourites", "Recordings", "Offline", "Settings", "Free apps", "Policy"}) {
                assertTrue(tab, screen.contains("[tab] " + tab));
            }
        } finally {
            server.stop();
        }
    }
}
