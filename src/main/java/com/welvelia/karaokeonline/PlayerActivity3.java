/*
 * Shows a YouTube video page in a WebView and lets the user record audio alongside it through
 * AudioRecorder. onCreate binds the views, loads the page for the videoId extra, builds the
 * recorder from the title and thumbnail extras, reads sample rate, gain and volume from
 * preferences and, from API 23, requests microphone and storage permission. Taps on the microphone
 * or recording labels reach startRecording through onClick while hasPermissions is true. The stop
 * buttons, onPause, a failed start and the recorder's finished callback all go through
 * stopRecording, which resets the shared recording flag, filePath and both sets of controls.
 */
package com.welvelia.karaokeonline;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokeonline.custom.AudioRecorder;
import app.filter.PreferenceUtils;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;

public class PlayerActivity3 extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    @Bind(R.id.stop_record_btn)
    LinearLayout stopRecordBtn;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.equalizer_view_1)
    EqualizerView equalizerView1;
    @Bind(R.id.equalizer_view_2)
    EqualizerView equalizerView2;


    @Bind(R.id.recording_tv)
    TextView recordingTV;

    @Bind(R.id.content_layout)
    LinearLayout contentLayout;

    @Bind(R.id.record_layout_tb)
    LinearLayout recordLayoutTb;

    @Bind(R.id.recording_tv_tb)
    TextView recordingTVTb;

    @Bind(R.id.stop_record_btn_tb)
    LinearLayout stopRecordBtnTb;

    @Bind(R.id.micro_image)
    ImageView microImage;

    @Bind(R.id.webView)
    WebView mWebView;


    /**
     * Created in onCreate and released in onDestroy; startRecording and stopRecording rely on it
     * being set.
     */
    private AudioRecorder recorder;


    /**
     * Read once from preferences in onCreate and passed unchanged, together with gain and volume,
     * to recorder.start for each take.
     */
    private int sampleRate;
    private float gain;
    private float volume;

    /**
     * True from the record tap until stopRecording runs; onClick ignores record taps while it is
     * set, so a second tap does not restart the take.
     */
    private boolean recording = false;
    /**
     * Path returned by recorder.start for the current take; stopRecording resets it to empty, and
     * the finished callback deletes the file at this path.
     */
    private String filePath = "";
    /**
     * Set from the videoId extra in onCreate and appended to the watch-page URL.
     */
    private String videoId = "";


    /**
     * The recorder is started only if it is not already running, and the returned path is kept in
     * filePath. If it throws, the controls return to "click to record" and the error dialog shows.
     */
    private void startRecording() {
        try {
            // The isRecording check keeps a running recorder from being started twice, while the
            // bars are animated in either case.
            if (!recorder.isRecording())
                filePath = recorder.start(sampleRate, gain, volume);
            equalizerView1.animateBars();
            equalizerView2.animateBars();
        } catch (Exception x) {
            Log.e("PlayerActivity", "error x");
            stopRecording();
            showErrorDialog();
        }
    }


    /**
     * Both entries must be granted before hasPermissions becomes true; every request passes this
     * same array with request code 0.
     */
    private String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Starts true so that below API 23, where onCreate makes no request, recording works at once;
     * from API 23 onCreate sets it false until both grants are confirmed.
     */
    private boolean hasPermissions = true;

    /**
     * Tests the two permissions directly rather than the passed array; if both are already granted
     * it sets the flag with no prompt, otherwise the answer arrives in onRequestPermissionsResult
     * under the given request code.
     */
    private void ensurePermissions(String[] permissions, final int requestCode) {
        if (ContextCompat.checkSelfPermission(PlayerActivity3.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(PlayerActivity3.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            hasPermissions = true;
        } else {
            ActivityCompat.requestPermissions(PlayerActivity3.this,
                    permissions,
                    requestCode);
        }
    }

    /**
     * The OK button only closes the dialog; any exception while building or showing it is logged
     * and swallowed, so callers from callbacks and catch blocks do not crash.
     */
    private void showErrorDialog() {
        try {
            AlertDialog.Builder dialog;
            dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getString(R.string.error_title));
            dialog.setMessage(getString(R.string.error_msg));
            dialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.create().show();
        } catch (Exception e) {
            Log.e("PlayerActivity", "error add view");
        }
    }

    /**
     * True for the first 3000 ms after the page load starts in onCreate; back presses and the
     * toolbar home arrow do nothing during that window.
     */
    private boolean loadingPage = false;

    @Override
    public void onBackPressed() {
        if (!loadingPage) {
            super.onBackPressed();
            // The exit slide applies after super.onBackPressed finishes the activity, matching the
            // slide_in_right used on entry.
            overridePendingTransition(0, R.anim.slide_out_right);
        }
    }

    /**
     * Callers include the stop buttons, onPause, a failed start and the finished callback, so it
     * must work when nothing is recording. The flag and controls are reset before recorder.stop,
     * so a throwing stop still leaves the screen idle; any exception is logged.
     */
    private void stopRecording() {
        try {
            equalizerView1.stopBars();
            equalizerView2.stopBars();
            recording = false;
            // Because the path is cleared here, the finished callback has to read filePath before
            // calling this method.
            filePath = "";
            stopRecordBtn.setVisibility(View.GONE);
            stopRecordBtnTb.setVisibility(View.GONE);
            recordingTV.setText(getString(R.string.click_to_record));
            recordingTVTb.setText(getString(R.string.click_to_record));
            recorder.stop();
        } catch (Exception e) {
            Log.e("PlayerActivity", "error xx");
        }
    }

    private void showPermissionDialog() {
        try {
            // no permission dialog
            AlertDialog.Builder dialog;
            dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getString(R.string.perm_title));
            dialog.setMessage(getString(R.string.perm_msg));
            // With setCancelable(false) the dialog closes only through a button: perm_ok closes it
            // with no action, and perm_cancel requests the permissions again.
            dialog.setCancelable(false)
                    .setPositiveButton(getString(R.string.perm_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .setNegativeButton(getString(R.string.perm_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ensurePermissions(permissions, 0x00);
                        }
                    });
            dialog.create().show();
        } catch (Exception e) {
            Log.e("PlayerActivity", "activity not running");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity3);
        // Must follow setContentView, since binding resolves the fields from the inflated layout;
        // every later use of the views depends on it.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        overridePendingTransition(R.anim.slide_in_right, R.anim.hold);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }


        String title = "";
        String thumbnail = "";

        // Without extras, videoId, title and thumbnail keep their empty defaults.
        if (getIntent().getExtras() != null) {
            videoId = getIntent().getExtras().getString("videoId");
            title = getIntent().getExtras().getString("title");
            thumbnail = getIntent().getExtras().getString("thumbnail");
        }

        try {


            // Set before loading so back presses are held off until the Runnable below clears it
            // 3000 ms later; if setup throws, the catch clears it at once.
            loadingPage = true;

            String url = "https://www.youtube.com/watch?v=" + videoId;

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false; // let the WebView load the URL itself
                }
            });
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            mWebView.loadUrl(url);

            // The Handler is created on the main thread, so the Runnable also runs there when it
            // clears loadingPage.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingPage = false;
                }
            }, 3000);
        } catch (Exception e) {
            loadingPage = false;
        }

        // The bars start stopped and only animate once startRecording runs.
        equalizerView1.stopBars();
        equalizerView2.stopBars();

        recorder = new AudioRecorder(PlayerActivity3.this, title, thumbnail);


        recorder.setInterval(100);
        recorder.setOnRecorderFinishedListener(new AudioRecorder.OnRecorderFinishedListener() {
            @Override
            public void onRecorderFinished() {
                // The body is posted with runOnUiThread so that the view changes in stopRecording
                // happen on the main thread, whichever thread the recorder calls from.
                PlayerActivity3.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The file is deleted before stopRecording empties filePath; in the
                            // reverse order the path would already be empty. The error dialog then
                            // shows even if deletion failed.
                            new File(filePath).delete();
                            stopRecording();

                        } catch (Exception e) {
                            Log.e("PlayerActivity", "Error when delete file");
                        }
                        showErrorDialog();
                    }
                });
            }
        });


        // All five controls share onClick, which dispatches on the view id.
        stopRecordBtn.setOnClickListener(this);
        recordingTV.setOnClickListener(this);
        recordingTVTb.setOnClickListener(this);
        stopRecordBtnTb.setOnClickListener(this);
        microImage.setOnClickListener(this);

        // Applies the same switch as onConfigurationChanged for the starting orientation: portrait
        // clears full screen and shows contentLayout, landscape goes full screen and shows
        // recordLayoutTb, and any other value leaves the layout as inflated.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            contentLayout.setVisibility(View.VISIBLE);
            recordLayoutTb.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            contentLayout.setVisibility(View.GONE);
            recordLayoutTb.setVisibility(View.VISIBLE);
        }
        // The defaults 22050, 1.0f and 1.0f apply when no preference is stored under these keys.
        this.sampleRate = PreferenceUtils.getInt(PlayerActivity3.this, "SampleRate", 22050);
        this.gain = PreferenceUtils.getFloat(PlayerActivity3.this, "Gain", 1.0f);
        this.volume = PreferenceUtils.getFloat(PlayerActivity3.this, "Volume", 1.0f);


        // Runtime permissions exist only from API 23 (M), so only there is the flag cleared and a
        // request made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermissions = false;
            ensurePermissions(permissions, 0x00);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls every view field, so nothing after this point may touch the views; the
        // recorder is then released.
        ButterKnife.unbind(this);
        recorder.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow, enabled in onCreate, takes the same path as the back button,
        // including the loadingPage hold and the exit slide.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Leaving the screen ends any take and resets the controls; stopRecording already
            // catches its own errors.
            stopRecording();
        } catch (Exception e) {
            Log.e("on pause", "error");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode)
        {
            case 0x00:
            {
                // Only the first result is tested here, so both permissions are checked again
                // directly. For example, results {GRANTED, DENIED} pass this test, fail the second
                // check and show the permission dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    if (ContextCompat.checkSelfPermission(PlayerActivity3.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(PlayerActivity3.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        hasPermissions = true;
                    } else {
                        hasPermissions = false;
                        showPermissionDialog();
                    }
                }
                else   {
                    Log.e("ss", "3");
                    hasPermissions = false;
                    showPermissionDialog();
                }
                break;
            }
            default:
            {
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stop_record_btn:
            case R.id.stop_record_btn_tb:
                this.stopRecording();
                break;
            case R.id.micro_image:
            case R.id.recording_tv_tb:
            case R.id.recording_tv:
                // Without permission a record tap asks again instead of recording. With permission
                // and no take running, both labels switch to the recording text and both stop
                // buttons appear before startRecording.
                if (hasPermissions) {
                    if (!recording) {
                        recordingTV.setText(getString(R.string.recording));
                        stopRecordBtn.setVisibility(View.VISIBLE);

                        recordingTVTb.setText(getString(R.string.recording));
                        stopRecordBtnTb.setVisibility(View.VISIBLE);

                        // Set before startRecording so that a failure there, which calls
                        // stopRecording, clears it again.
                        recording = true;
                        this.startRecording();
                    }
                } else {
                    ensurePermissions(permissions, 0x00);
                }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            contentLayout.setVisibility(View.VISIBLE);
            recordLayoutTb.setVisibility(View.GONE);
        } else if (newConfig.orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            contentLayout.setVisibility(View.GONE);
            recordLayoutTb.setVisibility(View.VISIBLE);
        }
    }
}
