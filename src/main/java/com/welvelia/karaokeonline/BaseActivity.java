package com.welvelia.karaokeonline;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import app.filter.PreferenceUtils;

import java.util.Locale;

/**
 * Runs every screen that extends it in the language saved under "Language" (default "en").
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        Locale locale = new Locale(PreferenceUtils.getString(newBase, "Language", "en"));
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.setLocale(locale);
        super.attachBaseContext(newBase.createConfigurationContext(config));
    }
}
