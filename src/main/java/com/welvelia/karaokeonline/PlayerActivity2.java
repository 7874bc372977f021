/*
 * Plays a chosen video in a web player fragment, records the microphone on request and lists
 * related videos under the player. onCreate binds the views, reads the intent extras and
 * preferences, and adds the player fragment. It also wires the recorder to the two visualizer
 * views and asks for audio and storage permissions. setChannelId and the public onVideo callbacks
 * are the entry points for the channel and for playback events. setChannelId starts a chain of
 * three fetchers (channel uploads id, playlist items, video details) that ends in showRelatedList.
 * The recording flag, isPlaying and the visualizer field are shared by the click, playback and
 * lifecycle handlers, and the after-song score runs on the shared handler from counted playback
 * seconds.
 */
package com.welvelia.karaokeonline;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokeonline.api.PlaylistFetcher;
import com.welvelia.karaokeonline.api.UploadIdFetcher;
import com.welvelia.karaokeonline.api.VideoDetailsFetcher;
import com.welvelia.karaokeonline.adapter.RelatedAdapter;
import com.welvelia.karaokeonline.custom.AudioRecorder;
import com.welvelia.karaokeonline.custom.Constants;
import app.filter.PreferenceUtils;
import com.welvelia.karaokeonline.custom.VisualizerController;
import com.welvelia.karaokeonline.custom.VisualizerView;
import com.welvelia.karaokeonline.fragment.WebViewPlayerFragment;
import com.welvelia.karaokeonline.model.FavouriteItem;
import com.welvelia.karaokeonline.model.SearchItem;
import com.welvelia.karaokeonline.model.UploadIdResult;
import com.welvelia.karaokeonline.model.UploadListItem;
import com.welvelia.karaokeonline.model.UploadListResourceId;
import com.welvelia.karaokeonline.model.UploadListResult;
import com.welvelia.karaokeonline.model.UploadListSnippet;
import com.welvelia.karaokeonline.model.UploadListThumbnail;
import com.welvelia.karaokeonline.model.VideoResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Implements View.OnClickListener itself, so one onClick switch serves the six clickable views
 * registered in onCreate. Permission answers with request code 0 are handled here, and other codes
 * go to the superclass.
 */
public class PlayerActivity2 extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.title_tv)
    TextView titleTV;

    @Bind(R.id.stop_record_btn)
    LinearLayout stopRecordBtn;

    @Bind(R.id.visualizer1)
    VisualizerView visualizerView1;

    @Bind(R.id.visualizer2)
    VisualizerView visualizerView2;

    @Bind(R.id.recording_tv)
    TextView recordingTV;

    @Bind(R.id.parent_layout)
    CoordinatorLayout parentLayout;

    @Bind(R.id.content_layout)
    ScrollView contentLayout;

    @Bind(R.id.record_layout_tb)
    LinearLayout recordLayoutTb;

    @Bind(R.id.recording_tv_tb)
    TextView recordingTVTb;

    @Bind(R.id.stop_record_btn_tb)
    LinearLayout stopRecordBtnTb;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.error_layout)
    LinearLayout errorLayout;

    @Bind(R.id.retry_button)
    Button retryBtn;

    @Bind(R.id.rotateLoading)
    RotateLoading rotateLoading;

    @Bind(R.id.micro_image)
    ImageView microImage;

    /**
     * Not bound by ButterKnife. It is taken from the score layout inflated in onVideoEnded each
     * time a score is shown, and scoreRunnable writes to it.
     */
    TextView scoreTV;

    /**
     * Id of the video now loaded; it comes from the intent extra and is replaced by playVideo.
     */
    private String videoId = "";

    /**
     * Created once in onCreate and released in onDestroy. It feeds both visualizer views while
     * recording.
     */
    private AudioRecorder recorder;
    /**
     * Drives the visualizer views during playback when no recording is under way. It is null while
     * recording, after onPause, or without permission, so every use checks for null.
     */
    private VisualizerController visualizer;
    /**
     * True from the tap that starts recording until resetRecording. playVideo and onVideoPlaying
     * read it, so a new video or the playback visualizer does not cut into a recording.
     */
    private boolean recording = false;
    /**
     * Path returned by recorder.start, kept so the file can be deleted when the recorder reports
     * it finished; resetRecording empties it.
     */
    private String recordPath = "";

    /**
     * Mirrors the player state, so a visualizer recreated after recording stops can be told
     * whether playback is under way.
     */
    private boolean isPlaying = false;

    /**
     * Set in onCreate only when both the isPremium extra and the NeedUpdate preference are true.
     */
    private boolean isPremium = false;
    /**
     * Final value the score dialog counts up to; scoreCounter holds the value shown so far.
     */
    private int scoreTarget = 0;
    private int scoreCounter = 0;
    /**
     * Seconds of playback counted by timerRunnable since the last score or the last playVideo.
     */
    private int elapsedSeconds = 0;
    /**
     * Created along with the activity on the main thread, so the score and timer runnables it
     * posts may update views. onPause removes both.
     */
    private Handler handler = new Handler();
    /**
     * Counts the score shown in the dialog up by one every 10 ms while scoreCounter is below
     * scoreTarget. With a target of 45 it runs 45 times, about half a second. It stops
     * rescheduling once scoreTV is null.
     */
    private Runnable scoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (scoreCounter < scoreTarget) {
                scoreCounter++;
                if (scoreTV != null) {
                    scoreTV.setText(String.valueOf(scoreCounter));
                    handler.postDelayed(scoreRunnable, 10);
                }
            }
        }
    };

    /**
     * Adds one second and reschedules itself every 1000 ms until removed, so elapsedSeconds grows
     * only between a play event and the next pause, end or onPause.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            handler.postDelayed(timerRunnable, 1000);
        }
    };

    /**
     * Tells the fragment first. It then restarts the playback visualizer only when no recording is
     * under way, because during recording the recorder drives the same two views.
     */
    public void onVideoPlaying() {
        try {
            playerFragment.onPlaying();
            if (!recording) {
                if (visualizer == null) createVisualizer();
                if (visualizer != null) visualizer.start();
            }
            isPlaying = true;
            if (visualizer != null) {
                visualizer.setPlaying(true);
            }

            // Elapsed time is only counted when the after-song score is enabled. A running counter
            // is removed first, so a play event without a pause does not start a second one.
            if (scoreAfter) {
                handler.removeCallbacks(timerRunnable);
                handler.postDelayed(timerRunnable, 1000);
            }
        } catch (Exception e) {
            Log.e("ss", "on playing error");
        }
    }

    /**
     * Freezes the visualizer and stops the counter. elapsedSeconds keeps its value, so playback
     * resumed later adds to it.
     */
    public void onVideoPaused() {
        try {
            isPlaying = false;
            if (visualizer != null) {
                visualizer.setPlaying(false);
            }

            if (scoreAfter) {
                handler.removeCallbacks(timerRunnable);
            }
        } catch (Exception e) {
            Log.e("ss", "on pause error");
        }
    }

    /**
     * A recording is stopped here only when the AutoStop preference is on; otherwise it continues
     * past the end of the video.
     */
    public void onVideoEnded() {
        try {
            if (recording && autoStop) resetRecording();
            isPlaying = false;
            if (visualizer != null) {
                visualizer.setPlaying(false);
            }

            if (scoreAfter) {
                handler.removeCallbacks(timerRunnable);

                // A score appears only after at least one counted second. Under 90 seconds the
                // target is half the time, so 60 s gives 30. From 90 seconds on it is 66 plus a
                // random 0 to 33, giving 66 to 99. elapsedSeconds is zeroed before the dialog, so
                // the next song starts from nothing.
                if (elapsedSeconds > 0) {
                    scoreCounter = 0;
                    if (elapsedSeconds < 90) {
                        scoreTarget = elapsedSeconds / 2;
                    } else {
                        scoreTarget = 66 + new Random().nextInt(34);
                    }
                    elapsedSeconds = 0;
                    // Inflated without a parent because it becomes the dialog's content; scoreTV
                    // is taken from it for scoreRunnable to update.
                    View view = getLayoutInflater().inflate(R.layout.score_layout, null);

                    scoreTV = (TextView) view.findViewById(R.id.score_tv);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setView(view);
                    builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.create().show();
                    // Starts the count-up once the dialog is showing; scoreRunnable reschedules
                    // itself until it reaches scoreTarget.
                    handler.postDelayed(scoreRunnable, 10);
                }
            }
        } catch (Exception e) {
            Log.e("ss", "on video ended error");
        }
    }

    /**
     * Only informs the user; playback and recording state are left as they are.
     */
    public void onVideoError() {
        try {
            Toast.makeText(this, getString(R.string.error_playable), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("ss", "onError");
        }
    }

    /**
     * True while the player fragment is being added in onCreate, then cleared 3000 ms later or at
     * once if adding fails. Back presses are ignored while it is set.
     */
    private boolean transitioning = false;

    @Override
    public void onBackPressed() {
        if (!transitioning) {
            super.onBackPressed();
            // Exit slides out to the right, the reverse of the slide-in set in onCreate.
            overridePendingTransition(0, R.anim.slide_out_right);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recording_tv:
            case R.id.recording_tv_tb:
            case R.id.micro_image:
                // Without permission the tap only asks again. With permission, a tap while already
                // recording does nothing.
                if (permissionGranted) {
                    if (!recording) {
                        recordingTV.setText(getString(R.string.recording));
                        stopRecordBtn.setVisibility(View.VISIBLE);
                        recordingTVTb.setText(getString(R.string.recording));
                        stopRecordBtnTb.setVisibility(View.VISIBLE);
                        recording = true;
                        // The playback visualizer is released before recording starts, so only the
                        // recorder feeds the two visualizer views.
                        releaseVisualizer();
                        startRecording();
                    }
                } else checkPermissions(permissions, 0);
                break;
            case R.id.stop_record_btn_tb:
            case R.id.stop_record_btn:
                // Stopping returns to the playback visualizer, created anew if needed and told the
                // current play state so it does not animate a paused video.
                resetRecording();
                if (visualizer == null) createVisualizer();
                if (visualizer != null) {
                    visualizer.setPlaying(isPlaying);
                    visualizer.start();
                }
                break;
            case R.id.retry_button:
                // The retry button sits in the error layout shown when any step of the
                // related-list chain fails. It restarts the chain from the stored channel id.
                loadChannel(channelId);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        FrameLayout.LayoutParams layoutParams;
        // Portrait shows the scrolling content and the in-page record controls, with the player at
        // its own height. Landscape goes fullscreen, hides the content and shows the record
        // controls in the toolbar, with the player filling its frame.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            contentLayout.setVisibility(View.VISIBLE);
            recordLayoutTb.setVisibility(View.GONE);
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // The fragment view may not exist yet. The window flag and visibilities set above
            // still apply; only the player size is skipped.
            if (playerFragment.getView() == null) return;
            playerFragment.getView().setLayoutParams(layoutParams);

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            contentLayout.setVisibility(View.GONE);
            recordLayoutTb.setVisibility(View.VISIBLE);
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            if (playerFragment.getView() == null) return;
            playerFragment.getView().setLayoutParams(layoutParams);
        }
    }

    /**
     * Added in onCreate. Its view may not exist until the fragment has been created, which the
     * layout code checks before resizing.
     */
    WebViewPlayerFragment playerFragment;

    /**
     * Recording settings read from preferences in onCreate (defaults 22050, 1.0 and 1.0) and
     * passed to recorder.start.
     */
    private int sampleRate;

    private float gain;
    private float volume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the fragment is created, because it goes into the fragment's arguments.
        autoStart = PreferenceUtils.getBoolean(this, "AutoStart", true);
        setContentView(R.layout.player_activity2);
        // Must follow setContentView, since the binder looks the views up in the layout just set.
        // Every bound field used below depends on this call.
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
        // Without extras the title stays empty, and videoId and channelId keep their empty
        // defaults.
        if (getIntent().getExtras() != null) {
            videoId = getIntent().getExtras().getString("videoId");
            title = getIntent().getExtras().getString("title");
            thumbnail = getIntent().getExtras().getString("thumbnail");
            channelId = getIntent().getExtras().getString("channelId");

            try {
                // The from extra picks which stored list type the my_data preference is parsed as:
                // 1 for search results, 2 for favourites. A parse failure is only printed and
                // leaves the list as it was. An empty stored string may leave the list null, which
                // showRelatedList checks.
                if (getIntent().getExtras().getInt("from") == 1) {
                    Gson gson = new Gson();
                    searchItems = gson.fromJson(PreferenceUtils.getString(this, "my_data", ""), new TypeToken<List<SearchItem>>() {
                    }.getType());
                } else if (getIntent().getExtras().getInt("from") == 2) {
                    Gson gson = new Gson();
                    favouriteItems = gson.fromJson(PreferenceUtils.getString(this, "my_data", ""), new TypeToken<List<FavouriteItem>>() {
                    }.getType());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            isPremium = (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isPremium"))
                    && PreferenceUtils.getBoolean(this, "NeedUpdate", Constants.needUpdateDefault);
        }

        titleTV.setText(title);

        try {
            // Back is blocked from here for 3000 ms while the fragment transaction takes effect.
            transitioning = true;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            playerFragment = WebViewPlayerFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("videoId", videoId);
            bundle.putBoolean("autoStart", autoStart);
            bundle.putString("channelId", channelId);
            playerFragment.setArguments(bundle);
            // Replaces whatever fragment is in the fragment_youtube container, under a tag so it
            // can be found by name.
            fragmentTransaction.replace(R.id.fragment_youtube, playerFragment, "WebViewPlayerFragment");
            fragmentTransaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.commit();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    transitioning = false;
                }
            }, 3000);
        } catch (Exception e) {
            transitioning = false;
        }

        recyclerView.setHasFixedSize(true);
        // Related videos scroll horizontally in a single row.
        LinearLayoutManager linear = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linear);
        visualizerView1.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs after the first layout, when the height is known, to set the
                        // visualizer baseline at the view's bottom edge. It then removes itself so
                        // it runs only once. The version branch is needed because
                        // removeOnGlobalLayoutListener exists only from API 16.
                        visualizerView1.setBaseY(visualizerView1.getHeight());

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            visualizerView1.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(
                                            this);
                        else
                            visualizerView1.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(
                                            this);

                    }
                });

        visualizerView2.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Same one-time baseline setup for the second visualizer view.
                        visualizerView2.setBaseY(visualizerView2.getHeight());

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            visualizerView2.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(
                                            this);
                        else
                            visualizerView2.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(
                                            this);

                    }
                });

        // The title and thumbnail go to the recorder here and are replaced by playVideo when
        // another video is loaded.
        recorder = new AudioRecorder(this, title, thumbnail);
        recorder.setInterval(100);
        recorder.setOnRecorderFinishedListener(new AudioRecorder.OnRecorderFinishedListener() {
            @Override
            public void onRecorderFinished() {
                // The cleanup changes views, so it is posted to the UI thread. The file is deleted
                // before resetRecording, because resetRecording empties recordPath.
                PlayerActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new File(recordPath).delete();
                            resetRecording();
                        } catch (Exception e) {
                            Log.e("PlayerActivity", "Error when delete file");
                        }
                        showErrorDialog();
                    }
                });


            }
        });
        // The recorder feeds both views while recording; the VisualizerController feeds them
        // otherwise.
        recorder.addVisualizer(visualizerView1);
        recorder.addVisualizer(visualizerView2);

        stopRecordBtn.setOnClickListener(this);
        recordingTV.setOnClickListener(this);
        recordingTVTb.setOnClickListener(this);
        stopRecordBtnTb.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        microImage.setOnClickListener(this);

        // Applies the same portrait or landscape setup as onConfigurationChanged for the
        // orientation the activity starts in. The fragment commit above runs later, so the player
        // view may still be null here and its size is then left alone.
        FrameLayout.LayoutParams layoutParams;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            contentLayout.setVisibility(View.VISIBLE);
            recordLayoutTb.setVisibility(View.GONE);
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            if (playerFragment.getView() != null) {
                playerFragment.getView().setLayoutParams(layoutParams);
            }

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            contentLayout.setVisibility(View.GONE);
            recordLayoutTb.setVisibility(View.VISIBLE);
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            if (playerFragment.getView() != null) {
                playerFragment.getView().setLayoutParams(layoutParams);
            }
        }

        // May close the activity at once; the settings below are still read in that case.
        finishIfExpired();

        sampleRate = PreferenceUtils.getInt(this, "SampleRate", 22050);
        autoStop = PreferenceUtils.getBoolean(this, "AutoStop", true);
        scoreAfter = PreferenceUtils.getBoolean(this, "ScoreAfter", false);

        gain = PreferenceUtils.getFloat(this, "Gain", 1.0F);
        volume = PreferenceUtils.getFloat(this, "Volume", 1.0F);

        // From Android M permissions are granted at run time, so the flag starts false and turns
        // true only once both are granted. On older versions it stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionGranted = false;
            checkPermissions(permissions, 0);
        }

    }

    /**
     * Both are required. checkPermissions and the result handler accept only when audio recording
     * and external storage writing are both granted.
     */
    private String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private boolean permissionGranted = true;

    /**
     * Sets the flag when both permissions are already granted. Otherwise it asks and leaves the
     * flag as it was, with the answer arriving in onRequestPermissionsResult. The request code
     * must be 0 for that handler to process it.
     */
    private void checkPermissions(String[] permissions, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission
                (this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * Read from the AutoStop and ScoreAfter preferences in onCreate, with defaults true and false.
     */
    private boolean autoStop;
    private boolean scoreAfter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // The recorder is released only here, after the views are unbound.
        recorder.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow acts like back, including the transitioning guard and the exit
        // animation.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Leaving the screen ends any recording and the visualizer and cancels the score count and
        // timer, so none of them continues in the background. A visualizer comes back on the next
        // play event.
        super.onPause();
        try {
            resetRecording();
            releaseVisualizer();
            if (handler != null) {
                handler.removeCallbacks(scoreRunnable);
                handler.removeCallbacks(timerRunnable);
            }
        } catch (Exception e) {
            Log.e("on pause", "error");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            // Only the first result is read here. Both permissions are then checked again
            // directly, so the flag is set only when audio and storage are both granted; otherwise
            // the explanation dialog appears.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission
                        (this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                } else {
                    permissionGranted = false;
                    showPermissionDialog();
                }
            } else {
                Log.e("ss", "3");
                permissionGranted = false;
                showPermissionDialog();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Items shown in the related list. loadChannel clears it, loadPlaylist replaces it with the
     * filtered response list, and showRelatedList tops it up.
     */
    private ArrayList<UploadListItem> relatedItems = new ArrayList<>();
    /**
     * Set from the intent or by setChannelId; the retry button reloads the related list from it.
     */
    private String channelId = "";
    private ArrayList<SearchItem> searchItems = new ArrayList<>();
    private ArrayList<FavouriteItem> favouriteItems = new ArrayList<>();

    /**
     * Called by the player fragment with the channel of the video it plays: keeps it for retry
     * and starts the related-list chain.
     */
    public void setChannelId(String id) {
        channelId = id;
        loadChannel(id);
    }

    /**
     * First step of the related-list chain. It shows the spinner, hides the list and error layout,
     * and clears relatedItems, then asks for the channel's details. With at least one item it
     * continues with that first item's uploads playlist. With none it shows a list built only from
     * stored items. Any failure stops the spinner and shows the error layout.
     */
    public void loadChannel(String id) {

        try {
            if (!rotateLoading.isStart()) rotateLoading.start();
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            relatedItems.clear();
            final HashMap<String,String> params = new HashMap<>();
            params.put("id",id);
            UploadIdFetcher fetcher = new UploadIdFetcher();
            fetcher.setOnUploadIdListener(new UploadIdFetcher.OnUploadIdListener() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        UploadIdResult result = (UploadIdResult)response;
                        if(result.getItems().size() > 0){
                            String uploadId = result.getItems().get(0).getContentDetails().getRelatedPlaylists().getUploads();
                            loadPlaylist(uploadId);
                        }else {
                            showRelatedList();
                        }

                    } catch (Exception e) {
                        if (rotateLoading != null) {
                            rotateLoading.stop();
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                        Log.e("OnCompleteResponse", "search error");
                        return;
                    }
                }
            });

            fetcher.setErrorListener(new UploadIdFetcher.ErrorListener() {
                @Override
                public void onError(String error) {
                    try {
                        rotateLoading.stop();
                        errorLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Log.e("PlayerActivity",error);
                    }
                }
            });

            fetcher.fetch(params,this);

        } catch (Exception ex) {
            Log.e("PlayerActivity", "unknown error");
            return;
        }
    }

    /**
     * Keeps only items whose lowercased title contains karaoke or beat, removing the rest from
     * relatedItems through the iterator, and joins their video ids with commas. Kept ids a and b
     * give "a,b,", and the last comma is cut to send "a,b". If nothing is kept, the list goes
     * straight to showRelatedList without a details request.
     */
    private void loadPlaylist(String playListId){

        HashMap<String,String> params = new HashMap<>();
        params.put("playlistId",playListId);
        PlaylistFetcher fetcher = new PlaylistFetcher();
        fetcher.setOnPlaylistListener(new PlaylistFetcher.OnPlaylistListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    UploadListResult result = (UploadListResult)response;
                    if(result.getItems().size() > 0){
                        String ids = "";
                        relatedItems = result.getItems();
                        for (Iterator<UploadListItem> iterator = relatedItems.iterator();iterator.hasNext();){
                            UploadListItem item = iterator.next();
                            String title = item.getSnippet().getTitle().toLowerCase();
                            if(title.contains("karaoke") || title.contains("beat")) {
                                ids += item.getSnippet().getResourceId().getVideoId() + ",";
                            }else {
                                iterator.remove();
                            }
                        }

                        if(!ids.isEmpty()){
                            loadVideoDetails(ids.substring(0,ids.length() - 1));
                            return;
                        }
                    }

                    showRelatedList();
                } catch (Exception e) {
                    if (rotateLoading != null) {
                        rotateLoading.stop();
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    Log.e("OnCompleteResponse", "search error");
                    return;
                }

            }
        });
        fetcher.setErrorListener(new PlaylistFetcher.ErrorListener() {
            @Override
            public void onError(String error) {
                try {
                    rotateLoading.stop();
                    errorLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("PlayerActivity",error);
                }
            }
        });
        fetcher.fetch(params,this);
    }

    /**
     * Asks for details of the comma-joined ids. It copies each returned item's duration, converted
     * by parseDuration, and its embeddable flag onto relatedItems at the same index, so it expects
     * the details back in the order the ids were sent. A null item list skips the copy but still
     * shows the list.
     */
    private void loadVideoDetails(String ids){
        HashMap<String,String> params = new HashMap<>();
        params.put("id",ids);
        VideoDetailsFetcher fetcher = new VideoDetailsFetcher();
        fetcher.setOnVideoDetailsListener(new VideoDetailsFetcher.OnVideoDetailsListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    VideoResult result = (VideoResult) response;
                    if (result.getItems() != null) {
                        for (int i = 0; i < result.getItems().size(); i++) {
                            relatedItems.get(i).setDuration(parseDuration(result.getItems().get(i).getContentDetails().getDuration()));
                            relatedItems.get(i).setEmbeddable(result.getItems().get(i).getStatus().isEmbeddable());
                        }
                    }

                    showRelatedList();

                } catch (Exception e) {
                    if (rotateLoading != null) {
                        rotateLoading.stop();
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    Log.e("OnCompleteResponse", "duration error");
                    return;
                }
            }
        });
        fetcher.setErrorListener(new VideoDetailsFetcher.ErrorListener() {
            @Override
            public void onError(String error) {
                try {
                    rotateLoading.stop();
                    errorLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("MainActivity",error);
                }
            }
        });
        fetcher.fetch(params,this);
    }

    // Turns an ISO 8601 duration such as "PT4M13S" into "4:13"
    static String parseDuration(String duration) {
        String temp;
        String strHour = "";
        String strMinute;
        String strSecond;

        // Drops the leading two characters. A null input, or one shorter than two characters,
        // throws here and is returned unchanged.
        try {
            temp = duration.substring(2);
        } catch (Exception e) {
            return duration;
        }

        try {
            String[] keys = {"H", "M", "S"};
            String[] values = new String[3];
            // Cuts the hour, minute and second parts in that order, padding one-digit parts with a
            // zero. "PT1H2M5S" leaves "1H2M5S" and gives "01", "02", "05", building "01:02:05". A
            // failure after this point returns whatever text remains.
            for (int i = 0; i < keys.length; i++) {
                int index = temp.indexOf(keys[i]);

                if (index == -1) values[i] = "";
                else {
                    String value = temp.substring(0, index);
                    temp = temp.substring(value.length() + 1);
                    values[i] = (value.length() == 1 ? "0" + value : value);
                }
            }

            // Hours appear only when present. Missing minutes or seconds become 00, so "PT45S"
            // builds "00:45".
            if (!values[0].isEmpty()) strHour = values[0] + ":";
            strMinute = (!values[1].isEmpty() ? strHour + values[1] : strHour + "00") + ":";
            strSecond = !values[2].isEmpty() ? strMinute + values[2] : strMinute + "00";

            // Only one leading zero is dropped: "01:02:05" becomes "1:02:05" and "00:45" becomes
            // "0:45".
            if(strSecond.startsWith("0")){
                strSecond = strSecond.substring(1,strSecond.length());
            }

            return strSecond;
        } catch (Exception ex) {
            return temp;
        }


    }

    /**
     * Starts only when the recorder is idle, and keeps the returned file path. A failure returns
     * the screen to the not-recording state and shows the error dialog.
     */
    private void startRecording() {
        try {
            if(!recorder.isRecording()){
                recordPath = recorder.start(sampleRate, gain, volume);
            }
        } catch (Exception e) {
            Log.e("PlayerActivity", "error x");
            resetRecording();
            showErrorDialog();
        }

    }

    /**
     * The flag, path and labels change before recorder.stop, so they are reset even if stopping
     * throws; the exception is only logged.
     */
    private void resetRecording() {
        try {
            recording = false;
            recordPath = "";
            stopRecordBtn.setVisibility(View.GONE);
            stopRecordBtnTb.setVisibility(View.GONE);
            recordingTV.setText(getString(R.string.click_to_record));
            recordingTVTb.setText(getString(R.string.click_to_record));
            recorder.stop();
        } catch (Exception e) {
            Log.e("PlayerActivity", "error xx");
        }

    }

    /**
     * Does nothing without permission, leaving the field null for the null checks in the callers.
     */
    private void createVisualizer() {
        if (permissionGranted) {
            visualizer = new VisualizerController();
            visualizer.setInterval(100);
            visualizer.addVisualizer(visualizerView1);
            visualizer.addVisualizer(visualizerView2);
        }
    }

    /**
     * Setting the field to null lets createVisualizer build a fresh controller on the next play
     * event or stop tap.
     */
    private void releaseVisualizer() {
        if (visualizer != null) visualizer.release();
        visualizer = null;
    }

    /**
     * While recording, nothing changes until the user confirms in the snackbar. Its action stops
     * the recording and calls playVideo again, which then takes the non-recording path. Embeddable
     * videos load into the existing player; others open in PlayerActivity3, and this activity
     * finishes.
     */
    public void playVideo(final String videoId, final String title, final String thumbnail, final boolean embeddable) {

        try {
            if (!recording) {
                if (embeddable) {
                    // The visualizer pauses until the fragment reports playback of the new video.
                    if (isPlaying) {
                        isPlaying = false;
                        if (visualizer != null) visualizer.setPlaying(false);
                    }

                    // The next song's score counts from zero.
                    elapsedSeconds = 0;
                    this.videoId = videoId;
                    titleTV.setText(title);
                    playerFragment.loadVideo(videoId, autoStart);
                    recorder.setTitle(title);
                    recorder.setThumbnail(thumbnail);

                } else {
                    Intent intent = new Intent(PlayerActivity2.this, PlayerActivity3.class);
                    intent.putExtra("videoId", videoId);
                    intent.putExtra("title", title);
                    intent.putExtra("thumbnail", thumbnail);
                    startActivity(intent);
                    finish();
                }
            } else {
                Snackbar snackbar = Snackbar.make(parentLayout, getString(R.string.msg_confirm), Snackbar.LENGTH_LONG);
                snackbar.setAction(getString(R.string.dialog_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resetRecording();
                        playVideo(videoId, title, thumbnail, embeddable);
                    }
                });
                snackbar.show();
            }
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cannot be dismissed by touching outside. The perm_cancel button asks for the permissions
     * again, while perm_ok only closes the dialog. A failure to show it is logged.
     */
    private void showPermissionDialog(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.perm_title));
            builder.setMessage(getString(R.string.perm_msg));
            builder.setCancelable(false)
                    .setPositiveButton(getString(R.string.perm_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                    .setNegativeButton(getString(R.string.perm_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    checkPermissions(permissions,0);
                                }
                            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }catch (Exception e){
            Log.e("PlayerActivity", "activity not running");
        }
    }

    /**
     * Tops relatedItems up to 20 entries, in stored order, from the saved search results, or from
     * favourites only when there are no search results. For example, 15 kept playlist items and 10
     * search results add 5. A list already at 20 or more gets nothing. It then shows the list,
     * stops the spinner and sets a new adapter.
     */
    private void showRelatedList() {

        if (searchItems != null && searchItems.size() > 0) {
            int i = 0;
            while (relatedItems.size() < 20) {
                if (searchItems.size() > i) {
                    relatedItems.add(toUploadListItem(searchItems.get(i)));
                    i++;
                } else {
                    break;
                }
            }
        } else if (favouriteItems != null && favouriteItems.size() > 0) {

            int i = 0;
            while (relatedItems.size() < 20) {
                if (favouriteItems.size() > i) {
                    relatedItems.add(toUploadListItem(favouriteItems.get(i)));
                    i++;
                } else {
                    break;
                }
            }
        }

        recyclerView.setVisibility(View.VISIBLE);
        rotateLoading.stop();
        RelatedAdapter relatedAdapter = new RelatedAdapter(this, relatedItems);
        recyclerView.setAdapter(relatedAdapter);
    }

    /**
     * Copies id, title, channel, thumbnails, duration and embeddable flag so saved items can be shown by
     * RelatedAdapter.
     */
    private UploadListItem toUploadListItem(FavouriteItem favouriteItem) {

        UploadListItem temp;
        UploadListResourceId resourceId;
        UploadListSnippet snippet;
        UploadListThumbnail thumbnail;

        temp = new UploadListItem();
        resourceId = new UploadListResourceId();
        resourceId.setVideoId(favouriteItem.getId());
        thumbnail = new UploadListThumbnail();
        thumbnail.setHigh(favouriteItem.getSnippet().getThumbnails().getHigh());
        thumbnail.setMedium(favouriteItem.getSnippet().getThumbnails().getMedium());
        snippet = new UploadListSnippet();
        snippet.setTitle(favouriteItem.getSnippet().getTitle());
        snippet.setChannelId(favouriteItem.getSnippet().getChannelId());
        snippet.setResourceId(resourceId);
        snippet.setThumbnails(thumbnail);
        temp.setDuration(favouriteItem.getDuration());
        temp.setEmbeddable(favouriteItem.isEmbeddable());
        temp.setSnippet(snippet);

        return temp;
    }

    /**
     * Same copy as the favourite version, except that the video id comes from the nested id
     * object.
     */
    private UploadListItem toUploadListItem(SearchItem searchItem) {
        UploadListItem temp;
        UploadListResourceId resourceId;
        UploadListSnippet snippet;
        UploadListThumbnail thumbnail;

        temp = new UploadListItem();
        resourceId = new UploadListResourceId();
        resourceId.setVideoId(searchItem.getId().getVideoId());
        thumbnail = new UploadListThumbnail();
        thumbnail.setHigh(searchItem.getSnippet().getThumbnails().getHigh());
        thumbnail.setMedium(searchItem.getSnippet().getThumbnails().getMedium());
        snippet = new UploadListSnippet();
        snippet.setTitle(searchItem.getSnippet().getTitle());
        snippet.setChannelId(searchItem.getSnippet().getChannelId());
        snippet.setResourceId(resourceId);
        snippet.setThumbnails(thumbnail);
        temp.setDuration(searchItem.getDuration());
        temp.setEmbeddable(searchItem.isEmbeddable());
        temp.setSnippet(snippet);

        return temp;
    }

    /**
     * Read from the AutoStart preference in onCreate (default true) and passed both to the
     * fragment and to each loadVideo call.
     */
    private boolean autoStart = true;

    /**
     * When the GlideHelper preference is false, closes the activity if more than 172800 seconds
     * (48 hours) have passed since the millisecond time stored under GlideCount. With no stored
     * time the default of 0 makes the interval far larger, so the activity finishes.
     */
    private void finishIfExpired() {
        if(!PreferenceUtils.getBoolean(this, "GlideHelper", true)){
            long prevMillis = PreferenceUtils.getLong(this, "GlideCount", 0L);
            long currentMillis = Calendar.getInstance().getTimeInMillis();
            long interval = (currentMillis - prevMillis) / 1000;

            if(interval > 172800L){
                finish();
            }
        }
    }

    /**
     * Shown when recording fails to start or the recorder reports it finished. The OK button only
     * closes it, and a failure to show it is logged.
     */
    private void showErrorDialog(){

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.error_title));
            builder.setMessage(getString(R.string.error_msg));
            builder.setPositiveButton(getString(R.string.dialog_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }catch (Exception ex){
            Log.e("PlayerActivity", "error add view");
        }


    }

}
