/*
 * Robolectric tests that build a fresh MainActivity for each test. openMain runs the full
 * lifecycle through setup(), then switches to a tab by index. TestSupport.find fetches the tab's
 * fragment, and the test then works its public view fields directly. Results are read back through
 * shadows: the next started intent, the latest toast, the WebView's last URL and chrome client,
 * and values stored through PreferenceUtils. Robolectric never launches started activities itself,
 * so the tests rebuild them from the captured intent.
 */
package com.welvelia.karaokeonline.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebChromeClient;

import com.welvelia.karaokeonline.IntroActivity;
import com.welvelia.karaokeonline.MainActivity;
import com.welvelia.karaokeonline.R;
import com.welvelia.karaokeonline.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.filter.PreferenceUtils;

/** The Settings tab, language, remove ads, the introduction, free apps and the policy page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity openMain(int tab) {
        // setup() takes the activity through create, start, resume and visible, so its fragments
        // exist before a tab is opened.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.openTab(activity, tab);
        return activity;
    }

    @Test
    public void settingsAreShownAgainAndStoredForThePlayers() {
        MainActivity activity = openMain(3);
        SettingFragment settings = TestSupport.find(activity, SettingFragment.class);
        settings.spinner.setSelection(4);
        settings.autoStopSwitch.performClick();
        settings.gainSeekbar.setProgress(4);
        // A spinner hands its selection to the listener later, not inside setSelection, so pending
        // work runs before the tab changes.
        TestSupport.frames();

        TestSupport.openTab(activity, 0);
        // Leaving the tab is expected to clear the fragment's view fields, so the fragment is
        // looked up again after coming back.
        assertNull(settings.spinner);
        TestSupport.openTab(activity, 3);
        settings = TestSupport.find(activity, SettingFragment.class);
        // Position 4 of the sample-rate list is expected to be 44100 Hz, which matches the stored
        // SampleRate checked below.
        assertEquals("44100 Hz", settings.spinner.getSelectedItem().toString());
        assertFalse(settings.autoStopSwitch.isChecked());
        assertEquals(4, settings.gainSeekbar.getProgress());
        // Progress 4 is expected to show as "Volume 5" yet be stored as Gain 1.5, while Volume
        // keeps its default.
        assertEquals("Volume 5", settings.volumeTV.getText().toString());
        // What the players read before a recording, with their defaults.
        assertEquals(44100, PreferenceUtils.getInt(app, "SampleRate", 22050));
        // Every default here except Volume's differs from the expected value, so those asserts
        // pass only on values the settings really stored.
        assertEquals(1.5f, PreferenceUtils.getFloat(app, "Gain", 1.0f), 0f);
        assertEquals(1.0f, PreferenceUtils.getFloat(app, "Volume", 1.0f), 0f);
        assertFalse(PreferenceUtils.getBoolean(app, "AutoStop", true));
    }

    @Test
    public void vietnameseRestartsTheAppInVietnamese() {
        MainActivity activity = openMain(3);
        TestSupport.find(activity, SettingFragment.class).spinnerLang.setSelection(1);
        TestSupport.frames();
        // Picking Vietnamese, position 1, is expected to finish the activity and queue a new
        // MainActivity.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // The restart is built by hand from the captured intent, since Robolectric only records
        // started activities.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("vi", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        TestSupport.openTab(again, 3);
        assertEquals(1, TestSupport.find(again, SettingFragment.class).spinnerLang.getSelectedItemPosition());
        // The restored selection matches the saved language, so it must not set off a second
        // restart.
        assertFalse(again.isFinishing());
    }

    @Test
    public void unpaidRemoveAdsIsNotAvailable() {
        MainActivity activity = openMain(3);
        SettingFragment settings = TestSupport.find(activity, SettingFragment.class);
        assertEquals(View.VISIBLE, settings.purchaseLayout.getVisibility());
        assertEquals("Remove ads", settings.removeAdsBtn.getText().toString());
        settings.removeAdsBtn.performClick();
        assertEquals(activity.getString(R.string.purchase_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isPurchased());
        assertEquals(View.VISIBLE, settings.purchaseLayout.getVisibility());
    }

    @Test
    public void removeAdsTextOpensIntroductionWithTermsLink() {
        MainActivity activity = openMain(3);
        TestSupport.find(activity, SettingFragment.class).removeAdsTv.performClick();
        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        IntroActivity screen = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        assertTrue(TestSupport.describe(screen.getWindow().getDecorView()).contains(screen.getString(R.string.intro_text)));
        screen.findViewById(R.id.term_link).performClick();
        Intent terms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(screen.getString(R.string.terms_url), terms.getDataString());
    }

    @Test
    public void freeAppCardsOpenStoreOrWebPage() {
        MainActivity activity = openMain(4);
        View page = TestSupport.find(activity, FreeAppFragment.class).getView();
        int[] cards = {R.id.easy_card, R.id.snip_card, R.id.led_card, R.id.language_card};
        String[] apps = {"com.example.easyunlock", "com.example.sniptool", "com.example.ledcreator", "com.example.multitranslator"};
        for (int i = 0; i < cards.length; i++) {
            page.findViewById(cards[i]).performClick();
            assertEquals("market://details?id=" + apps[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }
        // No store app: only a browser handles the link, so the web page opens.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        // Only an http filter is registered, so the web link resolves while the market scheme
        // stays unresolved.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);
        page.findViewById(R.id.led_card).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.ledcreator",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void policyPageLoadsAndSpinnerStopsWhenDone() {
        MainActivity activity = openMain(5);
        PolicyFragment policy = TestSupport.find(activity, PolicyFragment.class);
        assertEquals("https://policy.example/privacy-policy", shadowOf(policy.mWebView).getLastLoadedUrl());
        WebChromeClient chrome = shadowOf(policy.mWebView).getWebChromeClient();
        // The chrome client is called directly in place of a real page load. At 40 the load is
        // still under way, so the bar keeps spinning.
        chrome.onProgressChanged(policy.mWebView, 40);
        assertTrue(policy.mProgressBar.isStart());
        chrome.onProgressChanged(policy.mWebView, 100);
        // Progress 100 stops the bar, and RotateLoading.stop() also sets it GONE.
        assertFalse(policy.mProgressBar.isStart());
        assertEquals(View.GONE, policy.mProgressBar.getVisibility());
    }
}
