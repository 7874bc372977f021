/*
 * Builds the settings screen from stored preferences and writes each change back through
 * PreferenceUtils. onCreateView binds the widgets and then calls loadSettings. loadSettings reads
 * every stored value with a default and sets each widget to it, and only afterwards attaches the
 * listener that saves changes. Choosing a different language saves it and restarts MainActivity,
 * and the gain seek bar maps seven steps to fixed gain and volume values. The purchase card and
 * its button defer to the host MainActivity, which this fragment therefore requires as its
 * activity.
 */
package com.welvelia.karaokeonline.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokeonline.IntroActivity;
import com.welvelia.karaokeonline.MainActivity;
import com.welvelia.karaokeonline.R;

import app.filter.PreferenceUtils;

/**
 * Fields are filled by the generated binder in onCreateView and nulled in onDestroyView, so they
 * are valid only between the two.
 */
public class SettingFragment extends Fragment {
    @Bind(R.id.auto_stop_switch)
    SwitchCompat autoStopSwitch;

    @Bind(R.id.spinner)
    Spinner spinner;

    @Bind(R.id.spinner_language)
    Spinner spinnerLang;

    @Bind(R.id.score_after_switch)
    SwitchCompat scoreAfterSwitch;

    @Bind(R.id.auto_start_switch)
    SwitchCompat autoStartSwitch;

    @Bind(R.id.encode_search_switch)
    SwitchCompat encodeSearchSwitch;

    @Bind(R.id.gain_seekbar)
    SeekBar gainSeekbar;

    @Bind(R.id.volumeTV)
    TextView volumeTV;

    @Bind(R.id.remove_ads_btn)
    Button removeAdsBtn;

    @Bind(R.id.removeAdsTV)
    TextView removeAdsTv;

    @Bind(R.id.purchaseLayout)
    CardView purchaseLayout;

    /**
     * Runs on each view creation, so the widgets are rebuilt from the stored preferences. It needs
     * the bound fields and an attached MainActivity.
     */
    private void loadSettings() {
        // Defaults apply when a key was never saved: 22050 Hz, auto stop and auto start on, score
        // after off, encoded search on, English, and a gain of 1.0.
        final int sampleRate = PreferenceUtils.getInt(getActivity(), "SampleRate", 22050);
        final boolean autoStop = PreferenceUtils.getBoolean(getActivity(), "AutoStop", true);
        final String language = PreferenceUtils.getString(getActivity(), "Language", "en");
        final boolean scoreAfter = PreferenceUtils.getBoolean(getActivity(), "ScoreAfter", false);
        final boolean autoStart = PreferenceUtils.getBoolean(getActivity(), "AutoStart", true);
        boolean encodeSearch = PreferenceUtils.getBoolean(getActivity(), "EncodeSearch", true);
        float gain = PreferenceUtils.getFloat(getActivity(), "Gain", 1.0F);

        final ArrayAdapter<CharSequence> sampleRateAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.sample_rates, android.R.layout.simple_spinner_item);
        sampleRateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(sampleRateAdapter);
        // The stored rate is matched by its text, so the sample_rates entries must read like
        // '22050 Hz' for the saved entry to be preselected.
        spinner.setSelection(sampleRateAdapter.getPosition(sampleRate + " Hz"));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The rate is the text before the first space: '22050 Hz' gives '22050', which is
                // parsed to 22050 and saved. A Spinner also reports its first selection, which
                // saves whatever entry it shows.
                String sampleRateStr = String.valueOf(sampleRateAdapter.getItem(position)).split(" ")[0];
                Log.e("ss", sampleRateStr);
                PreferenceUtils.putInt(getActivity(), "SampleRate",
                        Integer.parseInt(sampleRateStr));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        final ArrayAdapter<CharSequence> languageAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.languages, android.R.layout.simple_spinner_item);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLang.setAdapter(languageAdapter);
        // Positions 1 to 14 match the language codes below in the order of the languages array.
        // Any other stored code, English included, selects position 0.
        if ("vi".equals(language)) {
            spinnerLang.setSelection(1);
        } else if ("th".equals(language)) {
            spinnerLang.setSelection(2);
        } else if ("ja".equals(language)) {
            spinnerLang.setSelection(3);
        } else if ("ko".equals(language)) {
            spinnerLang.setSelection(4);
        } else if ("km".equals(language)) {
            spinnerLang.setSelection(5);
        } else if ("my".equals(language)) {
            spinnerLang.setSelection(6);
        } else if ("hi".equals(language)) {
            spinnerLang.setSelection(7);
        } else if ("ru".equals(language)) {
            spinnerLang.setSelection(8);
        } else if ("lo".equals(language)) {
            spinnerLang.setSelection(9);
        } else if ("el".equals(language)) {
            spinnerLang.setSelection(10);
        } else if ("be".equals(language)) {
            spinnerLang.setSelection(11);
        } else if ("bg".equals(language)) {
            spinnerLang.setSelection(12);
        } else if ("uk".equals(language)) {
            spinnerLang.setSelection(13);
        } else if ("es".equals(language)) {
            spinnerLang.setSelection(14);
        } else {
            spinnerLang.setSelection(0);
        }

        spinnerLang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reverses the mapping above: position 0, or any position past 14, gives en. Both
                // chains and the languages array must stay in the same order.
                String locale = "en";
                if (position == 1) {
                    locale = "vi";
                } else if (position == 2) {
                    locale = "th";
                } else if (position == 3) {
                    locale = "ja";
                } else if (position == 4) {
                    locale = "ko";
                } else if (position == 5) {
                    locale = "km";
                } else if (position == 6) {
                    locale = "my";
                } else if (position == 7) {
                    locale = "hi";
                } else if (position == 8) {
                    locale = "ru";
                } else if (position == 9) {
                    locale = "lo";
                } else if (position == 10) {
                    locale = "el";
                } else if (position == 11) {
                    locale = "be";
                } else if (position == 12) {
                    locale = "bg";
                } else if (position == 13) {
                    locale = "uk";
                } else if (position == 14) {
                    locale = "es";
                }
                // Restarts only when the picked position's code differs from the language read
                // when the screen was built. The Spinner's report of its initial selection
                // therefore does nothing: with vi stored, position 1 is ignored, while position 2
                // saves th and restarts. A stored code outside the list selects position 0, so
                // that first report saves en and restarts once.
                if ((position == 0 && !"en".equals(language)) ||
                        (position == 1 && !"vi".equals(language)) ||
                        (position == 2 && !"th".equals(language)) ||
                        (position == 3 && !"ja".equals(language)) ||
                        (position == 4 && !"ko".equals(language)) ||
                        (position == 5 && !"km".equals(language)) ||
                        (position == 6 && !"my".equals(language)) ||
                        (position == 7 && !"hi".equals(language)) ||
                        (position == 8 && !"ru".equals(language)) ||
                        (position == 9 && !"lo".equals(language)) ||
                        (position == 10 && !"el".equals(language)) ||
                        (position == 11 && !"be".equals(language)) ||
                        (position == 12 && !"bg".equals(language)) ||
                        (position == 13 && !"uk".equals(language)) ||
                        (position == 14 && !"es".equals(language))) {
                    PreferenceUtils.putString(getActivity(), "Language", locale);
                    // The current activity is finished and a fresh MainActivity is started, so the
                    // screens are built anew after the save.
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each switch is set from its stored value before its listener is attached, so restoring
        // the value writes nothing. Later toggles save the new state under the matching key.
        autoStopSwitch.setChecked(autoStop);
        autoStopSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> PreferenceUtils.putBoolean(getActivity(), "AutoStop", isChecked));


        scoreAfterSwitch.setChecked(scoreAfter);
        scoreAfterSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> PreferenceUtils.putBoolean(getActivity(), "ScoreAfter", isChecked));

        autoStartSwitch.setChecked(autoStart);
        autoStartSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> PreferenceUtils.putBoolean(getActivity(), "AutoStart", isChecked));

        encodeSearchSwitch.setChecked(encodeSearch);
        encodeSearchSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> PreferenceUtils.putBoolean(getActivity(), "EncodeSearch", isChecked));

        // Exact float comparison works because the seek bar listener saves these same literals. A
        // stored gain outside the seven values leaves the seek bar and label as the layout set
        // them. Steps 0 to 6 show levels 1 to 7, and step 2 (gain 1.0) uses the default label.
        if (gain == 0.6F) {
            gainSeekbar.setProgress(0);
            volumeTV.setText(getString(R.string.volume_str, 1));
        } else if (gain == 0.8F) {
            gainSeekbar.setProgress(1);
            volumeTV.setText(getString(R.string.volume_str, 2));
        } else if (gain == 1.0F) {
            gainSeekbar.setProgress(2);
            volumeTV.setText(getString(R.string.volume_default_str, 3));
        } else if (gain == 1.3F) {
            gainSeekbar.setProgress(3);
            volumeTV.setText(getString(R.string.volume_str, 4));
        } else if (gain == 1.5F) {
            gainSeekbar.setProgress(4);
            volumeTV.setText(getString(R.string.volume_str, 5));
        } else if (gain == 1.7F) {
            gainSeekbar.setProgress(5);
            volumeTV.setText(getString(R.string.volume_str, 6));
        } else if (gain == 2.0F) {
            gainSeekbar.setProgress(6);
            volumeTV.setText(getString(R.string.volume_str, 7));
        }
        // Attached after setProgress, so restoring the step does not save anything.
        gainSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each step saves a gain and a volume together. Volume stays 1.0 up to step 4,
                // then rises to 1.2 at step 5 and 1.4 at step 6. For example, step 5 shows level 6
                // and saves gain 1.7 with volume 1.2. A progress outside 0 to 6 saves nothing.
                switch (progress) {
                    case 0:
                        volumeTV.setText(getString(R.string.volume_str, 1));
                        PreferenceUtils.putFloat(getActivity(), "Gain", 0.6F);
                        PreferenceUtils.putFloat(getActivity(), "Volume", 1.0F);
                        break;
                    case 1:
                        volumeTV.setText(getString(R.string.volume_str, 2));
                        PreferenceUtils.putFloat(getActivity(), "Gain", 0.8F);
                        PreferenceUtils.putFloat(getActivity(), "Volume", 1.0F);
                        break;
                    case 2:
                        volumeTV.setText(getString(R.string.volume_default_str, 3));
                        PreferenceUtils.putFloat(getActivity(), "Gain", 1.0F);
                        PreferenceUtils.putFloat(getActivity(), "Volume", 1.0F);
                        break;
                    case 3:
                        volumeTV.setText(getString(R.string.volume_str, 4));
                        PreferenceUtils.putFloat(getActivity(), "Gain", 1.3F);
                        PreferenceUtils.putFloat(getActivity(), "Volume", 1.0F);
                        break;
                    case 4:
                        volumeTV.setText(getString(R.string.volume_str, 5));
                        PreferenceUtils.putFloat(getActivity(), "Gain", 1.5F);
                        PreferenceUtils.putFloat(getActivity(), "Volume", 1.0F);
                        break;
                    case 5:
                        volumeTV.setText(getString(R.string.volume_str, 6));
                        PreferenceUtils.putFloat(getActivity(), "Gain", 1.7F);
                        PreferenceUtils.putFloat(getActivity(), "Volume", 1.2F);
                        break;
                    case 6:
                        volumeTV.setText(getString(R.string.volume_str, 7));
                        PreferenceUtils.putFloat(getActivity(), "Gain", 2.0F);
                        PreferenceUtils.putFloat(getActivity(), "Volume", 1.4F);
                        break;
                    default:
                        break;
                }
            }
        });

        // The purchase card is hidden when the host reports a purchase. The casts here fail unless
        // the host is a MainActivity.
        if (((MainActivity) getActivity()).isPurchased()) {
            purchaseLayout.setVisibility(View.GONE);
        }

        // The button text comes from the host, and tapping the button hands the purchase flow to
        // MainActivity.purchaseRemoveAds.
        removeAdsBtn.setText(((MainActivity) getActivity()).getRemoveAdsButtonText());
        removeAdsBtn.setOnClickListener(v -> {
            ((MainActivity) getActivity()).purchaseRemoveAds();
        });

        // Tapping the remove-ads text opens IntroActivity.
        removeAdsTv.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), IntroActivity.class));
        });

    }

    /**
     * Takes no arguments, because every setting is read from preferences when the view is built.
     */
    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Binding must come first, since loadSettings uses every bound widget.
        ButterKnife.bind(this, view);
        loadSettings();
        return view;
    }


    @Override
    public void onDestroyView() {
        // Clears the bound widget fields after the layout is destroyed.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
