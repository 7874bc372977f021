/*
 * Plays a YouTube video in an embedded player, records the user's voice over it on request, and
 * lists related videos underneath. onCreate reads intent extras and preferences, then initializes
 * the player fragment. On success the video is loaded or cued, and the related list starts loading
 * through three chained fetches that end in showRelatedList unless one fails. The recording flag
 * blocks video switches, decides whether the VisualizerController or the recorder feeds the two
 * visualizer views, and is cleared by resetRecording. One main-thread handler drives the playback
 * seconds timer and the score count shown after a video ends.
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
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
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
import com.welvelia.karaokeonline.model.FavouriteItem;
import com.welvelia.karaokeonline.model.SearchItem;
import com.welvelia.karaokeonline.model.UploadIdResult;
import com.welvelia.karaokeonline.model.UploadListItem;
import com.welvelia.karaokeonline.model.UploadListResourceId;
import com.welvelia.karaokeonline.model.UploadListResult;
import com.welvelia.karaokeonline.model.UploadListSnippet;
import com.welvelia.karaokeonline.model.UploadListThumbnail;
import com.welvelia.karaokeonline.model.VideoResult;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class PlayerActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, YouTubePlayer.OnInitializedListener {


    @Bind(R.id.retry_button)
    Button retryBtn;
    @Bind(R.id.content_layout)
    ScrollView contentLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.title_tv)
    TextView titleTV;
    @Bind(R.id.stop_record_btn)
    LinearLayout stopRecordBtn;
    @Bind(R.id.stop_record_btn_tb)
    LinearLayout stopRecordBtnTb;
    @Bind(R.id.visualizer1)
    VisualizerView visualizerView1;
    @Bind(R.id.visualizer2)
    VisualizerView visualizerView2;
    @Bind(R.id.recording_tv)
    TextView recordingTV;
    @Bind(R.id.parent_layout)
    CoordinatorLayout parentLayout;
    @Bind(R.id.record_layout_tb)
    LinearLayout recordLayoutTb;
    @Bind(R.id.recording_tv_tb)
    TextView recordingTVTb;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.error_layout)
    LinearLayout errorLayout;
    @Bind(R.id.rotateLoading)
    RotateLoading rotateLoading;
    @Bind(R.id.micro_image)
    ImageView microImage;
    /**
     * Points into the score dialog built in onVideoEnded. It stays null until the first such
     * dialog and then refers to the latest one, which scoreRunnable updates and onPlaying hides.
     */
    TextView scoreTV;
    /**
     * Starts empty, and onCreate replaces it with the "videoId" extra. That value is null when the
     * extras lack the key, so onInitializationSuccess checks both null and empty before loading.
     */
    private String videoId = "";
    private YouTubePlayerSupportFragment youtubeFragment;
    /**
     * Null before the first playback, while recording and after onPause. createVisualizer builds
     * it lazily and releaseVisualizer discards it.
     */
    private VisualizerController visualizer;
    /**
     * True from a record click until resetRecording. While it is true, playVideo asks for
     * confirmation and onPlaying leaves the playback visualizer alone.
     */
    private boolean recording = false;
    private AudioRecorder recorder;
    /**
     * Holds the path returned by recorder.start so the recorder-finished callback can delete that
     * file. resetRecording sets it back to empty.
     */
    private String recordFilePath = "";
    /**
     * Assigned only in onInitializationSuccess, and only when the player was not restored.
     */
    private YouTubePlayer youTubePlayer;
    /**
     * Follows playback events: onPlaying sets it, while pause, stop, end and playVideo clear it.
     * The stop-record button copies it into a recreated visualizer.
     */
    private boolean playing = false;
    private boolean isPremium = false;

    /**
     * These settings come from preferences in onCreate. autoStop ends a recording when the video
     * ends, sampleRate, gain and volume go to recorder.start, and scoreAfter turns on the timer
     * and the score dialog.
     */
    private boolean autoStop;
    private int sampleRate;
    private float gain, volume;
    private boolean scoreAfter;



    /**
     * maxScore is the target scoreRunnable counts up to and is set in onVideoEnded. currentScore
     * is the value on display.
     */
    private int maxScore = 0;
    private int currentScore = 0;
    /**
     * Whole seconds of playback counted by timerRunnable. Pauses keep the count, and playVideo and
     * onVideoEnded reset it to zero.
     */
    private int elapsedSeconds = 0;
    /**
     * Created during construction on the main thread, so every runnable it posts runs there and
     * may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Adds one point every 10 ms and stops once currentScore reaches maxScore, the last value
     * shown. It also stops for good if scoreTV is null, because the repost sits inside that check.
     */
    private Runnable scoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentScore < maxScore) {
                currentScore++;
                if (scoreTV != null) {
                    scoreTV.setText(String.valueOf(currentScore));
                    // Each tick adds one point, so a target of 80 is reached after roughly 80 × 10
                    // ms, about 0.8 seconds.
                    handler.postDelayed(this, 10);
                }
            }
        }
    };
    /**
     * Reposts itself every second and has no stop condition of its own. Only
     * handler.removeCallbacks stops it, so any path that ends playback must remove it or the count
     * keeps rising.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Requested together with request code 0. checkAndRequestPermissions and
     * onRequestPermissionsResult check these same two permissions.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * True by default, so older platforms skip runtime checks. On Android M and later, onCreate
     * sets it false until a check shows both permissions are held.
     */
    private boolean permissionsGranted = true;

    /**
     * Backs the related-videos adapter. loadUploadId clears it, the filtered playlist result
     * replaces it, and showRelatedList tops it up.
     */
    private ArrayList<UploadListItem> uploadItems = new ArrayList<>();
    /**
     * Holds the "channelId" extra, which becomes the "id" parameter of the first fetch. It may be
     * null if the extra is missing.
     */
    private String channelId = "";

    /**
     * Copies a favourite's id, high and medium thumbnails, title, channel id, duration and
     * embeddable flag into the UploadListItem shape. That lets favourites share the adapter list
     * with channel uploads.
     */
    private UploadListItem toUploadListItem(FavouriteItem item) {
        UploadListResourceId uploadListResourceId = new UploadListResourceId();
        uploadListResourceId.setVideoId(item.getId());

        UploadListThumbnail uploadListThumbnail = new UploadListThumbnail();
        uploadListThumbnail.setHigh(item.getSnippet().getThumbnails().getHigh());
        uploadListThumbnail.setMedium(item.getSnippet().getThumbnails().getMedium());

        UploadListSnippet uploadListSnippet = new UploadListSnippet();
        uploadListSnippet.setTitle(item.getSnippet().getTitle());
        uploadListSnippet.setChannelId(item.getSnippet().getChannelId());
        uploadListSnippet.setResourceId(uploadListResourceId);
        uploadListSnippet.setThumbnails(uploadListThumbnail);

        UploadListItem uploadListItem = new UploadListItem();
        uploadListItem.setDuration(item.getDuration());
        uploadListItem.setEmbeddable(item.isEmbeddable());
        uploadListItem.setSnippet(uploadListSnippet);
        return uploadListItem;
    }

    /**
     * Same mapping as the favourite version, except the video id is read from the nested id object
     * of the search result.
     */
    private UploadListItem toUploadListItem(SearchItem item) {
        UploadListResourceId uploadListResourceId = new UploadListResourceId();
        uploadListResourceId.setVideoId(item.getId().getVideoId());

        UploadListThumbnail uploadListThumbnail = new UploadListThumbnail();
        uploadListThumbnail.setHigh(item.getSnippet().getThumbnails().getHigh());
        uploadListThumbnail.setMedium(item.getSnippet().getThumbnails().getMedium());

        UploadListSnippet uploadListSnippet = new UploadListSnippet();
        uploadListSnippet.setTitle(item.getSnippet().getTitle());
        uploadListSnippet.setChannelId(item.getSnippet().getChannelId());
        uploadListSnippet.setResourceId(uploadListResourceId);
        uploadListSnippet.setThumbnails(uploadListThumbnail);

        UploadListItem uploadListItem = new UploadListItem();
        uploadListItem.setDuration(item.getDuration());
        uploadListItem.setEmbeddable(item.isEmbeddable());
        uploadListItem.setSnippet(uploadListSnippet);
        return uploadListItem;
    }

    /**
     * Filled in onCreate from the "my_data" preference. It is parsed as search results when the
     * "from" extra is 1 and as favourites when it is 2. Parsing can leave either list null, which
     * showRelatedList checks.
     */
    private ArrayList<SearchItem> searchItems = new ArrayList<>();
    private ArrayList<FavouriteItem> favouriteItems = new ArrayList<>();
    /**
     * Read from the "AutoStart" preference: true loads and starts a video, false only cues it.
     */
    private boolean autoStart = true;
    /**
     * Recoverable errors open the service's own dialog with request code 1, and onActivityResult
     * answers that by initializing again. Other errors are only logged.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorResult) {
        if (errorResult.isUserRecoverableError()) {
            errorResult.getErrorDialog(this, 1).show();
        } else {
            Log.e("ss", errorResult.toString());
        }
    }

    /**
     * Starts the related-list load whatever happens next. For a fresh player (not restored) with a
     * non-empty video id, it then keeps the player, loads or cues the video and attaches the state
     * and playback listeners.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        loadUploadId(channelId);
        if (!wasRestored) {
            if (videoId != null && !videoId.isEmpty()) {
                try {
                    youTubePlayer = player;

                    // loadVideo starts playback at once, while cueVideo prepares the video and
                    // waits for the user to press play.
                    if (autoStart)
                    {
                        youTubePlayer.loadVideo(videoId);
                    }
                    else
                    {
                        youTubePlayer.cueVideo(videoId);
                    }

                    youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                        @Override
                        public void onError(YouTubePlayer.ErrorReason error) {//NOT_PLAYABLE
                            try {
                                Log.e("ss", "onError" + error.toString());
                                // Other reasons are only logged.
                                if (error == YouTubePlayer.ErrorReason.NOT_PLAYABLE)
                                {
                                    Toast.makeText(PlayerActivity.this, getString(R.string.error_playable), Toast.LENGTH_LONG).show();
                                }
                            }
                            catch (Exception e)
                            {
                                Log.e("ss", "onError");
                            }
                        }

                        @Override
                        public void onLoading() {
                        }

                        @Override
                        public void onLoaded(String s) {

                        }

                        @Override
                        public void onAdStarted() {
                            Log.e("ss", "onAdStarted");
                        }

                        @Override
                        public void onVideoStarted() {

                        }

                        // Runs once the video finishes. It stops a recording when auto-stop is on
                        // and marks playback over. With scoring on, it freezes the timer and shows
                        // a dialog that counts up to a score derived from the seconds played.
                        @Override
                        public void onVideoEnded() {
                            try {
                                if (recording && autoStop) {
                                    resetRecording();
                                }
                                playing = false;
                                if (visualizer != null) {
                                    visualizer.setPlaying(false);
                                }
                                if (scoreAfter) {
                                    handler.removeCallbacks(timerRunnable);
                                    // If not even one full second of playback was counted, no
                                    // dialog appears.
                                    if (elapsedSeconds > 0) {
                                        currentScore = 0;
                                        // Below 90 seconds the target is half the seconds, so 60 s
                                        // gives 30. Otherwise nextInt(34) yields 0 to 33, so the
                                        // target lands between 66 and 99 inclusive.
                                        if (elapsedSeconds < 90) {
                                            maxScore = elapsedSeconds / 2;
                                        } else {
                                            Random random = new Random();
                                            maxScore = 66 + random.nextInt((99 - 66) + 1);
                                        }
                                        // Zeroed here so a replay starts counting from nothing.
                                        elapsedSeconds = 0;
                                        View dialogView = getLayoutInflater().inflate(R.layout.score_layout, null);
                                        scoreTV = (TextView) dialogView.findViewById(R.id.score_tv);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity.this);
                                        builder.setView(dialogView);
                                        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        builder.create().show();
                                        // Starts the count 10 ms after the dialog is shown.
                                        // scoreRunnable keeps reposting until currentScore reaches
                                        // maxScore.
                                        handler.postDelayed(scoreRunnable, 10);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("ss", "on video ended error");
                            }
                        }
                    });
                    youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                        @Override
                        public void onBuffering(boolean b) {

                        }

                        // While recording, the recorder feeds the visualizer views. So the
                        // playback visualizer is only created and started when no recording is
                        // running.
                        @Override
                        public void onPlaying() {//play
                            try {
                                // Hides the score number of an earlier dialog once playback
                                // resumes.
                                if (scoreTV != null) {
                                    scoreTV.setVisibility(View.GONE);
                                }
                                if (!recording) {
                                    if (visualizer == null) {
                                        createVisualizer();
                                    }
                                    if (visualizer != null) {
                                        visualizer.start();
                                    }
                                }
                                playing = true;
                                if (visualizer != null) {
                                    visualizer.setPlaying(true);
                                }
                                if (scoreAfter) {
                                    // Restarts the seconds counter on each play event, removing a
                                    // running one first. Pause, stop and end remove it.
                                    handler.removeCallbacks(timerRunnable);
                                    handler.postDelayed(timerRunnable, 1000);
                                }
                            } catch (Exception e) {
                                Log.e("ss", "on playing error");
                            }
                        }

                        // Halts the seconds timer without clearing elapsedSeconds, so onPlaying
                        // continues the same count after a resume.
                        @Override
                        public void onPaused() {//pause
                            playing = false;
                            if (visualizer != null) {
                                visualizer.setPlaying(false);
                            }
                            if (scoreAfter) {
                                handler.removeCallbacks(timerRunnable);
                            }
                        }

                        @Override
                        public void onSeekTo(int i) {

                        }

                        // Behaves like a pause: the timer halts but the count is kept.
                        @Override
                        public void onStopped() {//stop
                            try {
                                playing = false;
                                if (visualizer != null) {
                                    visualizer.setPlaying(false);
                                }
                                if (scoreAfter) {
                                    handler.removeCallbacks(timerRunnable);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                } catch (Exception e)
                {
                    // Any exception while setting up the player ends here with a generic error
                    // toast.
                    Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * With play true, switches this player to the new video and resets the score timer count and
     * the recorder's title and thumbnail. With play false, opens PlayerActivity3 with the id,
     * title and thumbnail and closes this screen. While recording, nothing changes until the user
     * confirms in a Snackbar.
     */
    public void playVideo(final String videoId, final String title, final String thumbnail, final boolean play) {
        try {
            if (!recording) {
                if (play) {
                    // Playback is marked stopped until onPlaying fires for the new video.
                    if (playing) {
                        playing = false;
                        if (visualizer != null) {
                            visualizer.setPlaying(false);
                        }
                    }

                    // The next song's score counts from zero.
                    elapsedSeconds = 0;
                    this.videoId = videoId;
                    titleTV.setText(title);
                    if (autoStart)
                    {
                        youTubePlayer.loadVideo(videoId);
                    }
                    else
                    {
                        youTubePlayer.cueVideo(videoId);
                    }
                    // The recorder's title and thumbnail follow the new video, so a later
                    // recording is labelled with it.
                    recorder.setTitle(title);
                    recorder.setThumbnail(thumbnail);
                } else {
                    Intent playerIntent = new Intent(this, PlayerActivity3.class);
                    playerIntent.putExtra("videoId", videoId);
                    playerIntent.putExtra("title", title);
                    playerIntent.putExtra("thumbnail", thumbnail);
                    startActivity(playerIntent);
                    finish();
                }
            } else {
                Snackbar snackbar = Snackbar
                        .make(parentLayout, getString(R.string.msg_confirm), Snackbar.LENGTH_LONG);
                snackbar.setAction(getString(R.string.dialog_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The recording is stopped first, so the repeated call takes the
                        // non-recording branch instead of showing the Snackbar again.
                        resetRecording();
                        playVideo(videoId, title, thumbnail, play);
                    }
                });
                snackbar.show();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Request code 1 comes from the error dialog in onInitializationFailure. Initialization is
     * retried whatever the result code is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            youtubeFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    /**
     * Back is ignored while backLocked is set, which covers the first three seconds after onCreate
     * starts player initialization. Otherwise the screen closes, sliding out to the right.
     */
    @Override
    public void onBackPressed() {
        if (!backLocked) {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.slide_out_right);
        }
    }

    /**
     * Record controls start a recording only when permissions are granted and none is running, and
     * they update both the portrait and landscape labels. Without permissions, they request them
     * again. Stop controls end the recording and bring back the playback visualizer, and retry
     * restarts the related-list chain.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.micro_image:
            case R.id.recording_tv:
            case R.id.recording_tv_tb:
                if (permissionsGranted) {
                    if (!recording) {
                        recordingTV.setText(getString(R.string.recording));
                        stopRecordBtn.setVisibility(View.VISIBLE);
                        recordingTVTb.setText(getString(R.string.recording));
                        stopRecordBtnTb.setVisibility(View.VISIBLE);
                        recording = true;
                        // The playback visualizer is released before the recorder starts because
                        // both drive the same two views.
                        releaseVisualizer();
                        startRecording();
                    }
                } else {
                    checkAndRequestPermissions(permissions, 0);
                }
                break;
            case R.id.stop_record_btn:
            case R.id.stop_record_btn_tb:
                resetRecording();
                if (visualizer == null) {
                    createVisualizer();
                }
                if (visualizer != null) {
                    // The recreated visualizer takes the current playback state, so it animates
                    // only while the video plays.
                    visualizer.setPlaying(playing);
                    visualizer.start();
                }
                break;
            case R.id.retry_button:
                loadUploadId(channelId);
                break;
        }
    }

    /**
     * Portrait shows the scrolling content and lets the player wrap its height. Landscape hides
     * the content, shows the toolbar recording controls and lets the player fill the space. The
     * player view may not exist yet, hence the null checks.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LinearLayout.LayoutParams params;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            contentLayout.setVisibility(View.VISIBLE);
            recordLayoutTb.setVisibility(View.GONE);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (youtubeFragment.getView() != null) {
                youtubeFragment.getView().setLayoutParams(params);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentLayout.setVisibility(View.GONE);
            recordLayoutTb.setVisibility(View.VISIBLE);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (youtubeFragment.getView() != null) {
                youtubeFragment.getView().setLayoutParams(params);
            }
        }
    }

    /**
     * Order matters here. The layout must be set before ButterKnife.bind fills the view fields,
     * and the fields must be bound before the toolbar, list, visualizers and click listeners are
     * set up. Any exception is only printed and skips the rest of setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            autoStart = PreferenceUtils.getBoolean(this, "AutoStart", true);
            setContentView(R.layout.player_activity);
            ButterKnife.bind(this);
            setSupportActionBar(toolbar);
            overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }

            youtubeFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);

            String title = "";
            String thumbnail = "";
            // With no extras at all, videoId, title, thumbnail and channelId all stay empty
            // strings.
            if (getIntent().getExtras() != null) {
                videoId = getIntent().getExtras().getString("videoId");
                title = getIntent().getExtras().getString("title");
                thumbnail = getIntent().getExtras().getString("thumbnail");
                channelId = getIntent().getExtras().getString("channelId");

                try {
                    // Both cases read the same "my_data" preference. Any other value of "from"
                    // leaves both lists empty, including the default 0 when the extra is absent.
                    if (getIntent().getExtras().getInt("from") == 1) {
                        String json = PreferenceUtils.getString(this, "my_data", "");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<SearchItem>>() {
                        }.getType();
                        searchItems = gson.fromJson(json, type);
                    } else if (getIntent().getExtras().getInt("from") == 2) {
                        String json = PreferenceUtils.getString(this, "my_data", "");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<FavouriteItem>>() {
                        }.getType();
                        favouriteItems = gson.fromJson(json, type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                isPremium = getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isPremium") && PreferenceUtils.getBoolean(this, "NeedUpdate", Constants.needUpdateDefault);
            }
            titleTV.setText(title);

            try {
                // Back stays locked for 3000 ms after initialize is called. It is unlocked at once
                // if the call throws.
                backLocked = true;
                youtubeFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backLocked = false;
                    }
                }, 3000);
            } catch (Exception e) {
                backLocked = false;
            }


            // Related videos scroll sideways in a single row.
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            visualizerView1.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Runs once, after the first layout gives the view a real height,
                            // which becomes its baseline. The listener then removes itself, using
                            // the older method name below Jelly Bean where the newer one is
                            // missing.
                            visualizerView1.setBaseY(visualizerView1.getHeight());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                visualizerView1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                visualizerView1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
            );

            visualizerView2.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            visualizerView2.setBaseY(visualizerView2.getHeight());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                visualizerView2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                visualizerView2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
            );

            recorder = new AudioRecorder(this, title, thumbnail);
            recorder.setInterval(100);
            // The callback is moved onto the UI thread with runOnUiThread because it touches views
            // and dialogs. The recorded file is deleted before resetRecording runs, since
            // resetRecording clears recordFilePath.
            recorder.setOnRecorderFinishedListener(new AudioRecorder.OnRecorderFinishedListener() {
                @Override
                public void onRecorderFinished() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                new File(recordFilePath).delete();
                                resetRecording();
                            } catch (Exception e) {
                                Log.e("PlayerActivity", "Error when delete file");
                            }
                            showErrorDialog();
                        }
                    });
                }
            });
            // The recorder feeds the same two views as the playback visualizer.
            recorder.addVisualizer(visualizerView1);
            recorder.addVisualizer(visualizerView2);
            stopRecordBtn.setOnClickListener(this);
            recordingTV.setOnClickListener(this);
            recordingTVTb.setOnClickListener(this);
            stopRecordBtnTb.setOnClickListener(this);
            retryBtn.setOnClickListener(this);

            microImage.setOnClickListener(this);

            // Applies the same portrait and landscape layout as onConfigurationChanged to the
            // orientation the screen starts in.
            LinearLayout.LayoutParams params;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                contentLayout.setVisibility(View.VISIBLE);
                recordLayoutTb.setVisibility(View.GONE);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (youtubeFragment.getView() != null) {
                    youtubeFragment.getView().setLayoutParams(params);
                }
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                contentLayout.setVisibility(View.GONE);
                recordLayoutTb.setVisibility(View.VISIBLE);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                if (youtubeFragment.getView() != null) {
                    youtubeFragment.getView().setLayoutParams(params);
                }
            }

            // Closes the player when the stored flag is off and more than two days have passed since the stored time
            if (!PreferenceUtils.getBoolean(this, "GlideHelper", true)
                    && (Calendar.getInstance().getTimeInMillis() - PreferenceUtils.getLong(this, "GlideCount", 0L)) / 1000 > 2 * 24 * 60 * 60) {
                finish();
            }

            // Defaults used when a preference is unset: a sample rate of 22050, auto-stop on,
            // scoring off, and gain and volume of 1.0.
            sampleRate = PreferenceUtils.getInt(this, "SampleRate", 22050);
            autoStop = PreferenceUtils.getBoolean(this, "AutoStop", true);
            scoreAfter = PreferenceUtils.getBoolean(this, "ScoreAfter", false);
            gain = PreferenceUtils.getFloat(this, "Gain", 1.0f);
            volume = PreferenceUtils.getFloat(this, "Volume", 1.0f);

            // From Android M on, recording stays blocked until checkAndRequestPermissions finds
            // both permissions held or the request result grants them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionsGranted = false;
                checkAndRequestPermissions(permissions, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set while the player initializes in onCreate and cleared by a delayed runnable.
     * onBackPressed checks it.
     */
    private boolean backLocked = false;
    /**
     * Unbinding nulls every view field. Then the recorder and any player are released and the
     * fragment is told to destroy itself. Failures are only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            ButterKnife.unbind(this);
            recorder.release();
            if (youTubePlayer != null) {
                youTubePlayer.release();
            }
            if (youtubeFragment != null) {
                youtubeFragment.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toolbar's home arrow goes through onBackPressed, so it obeys the same lock and exit
     * animation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaving the foreground always stops the recording, drops the visualizer and cancels pending
     * score and timer runnables. elapsedSeconds is kept.
     */
    @Override
    protected void onPause() {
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

    /**
     * Only request code 0 is handled here. After the first grant result, both permissions are
     * rechecked directly, and unless both are held the explanation dialog appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = true;
                } else {
                    permissionsGranted = false;
                    showPermissionDialog();
                }
            } else {
                Log.e("ss", "3");
                permissionsGranted = false;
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
     * Starts the recorder only when it is not already running, and keeps the returned file path. A
     * failure resets the recording UI and shows the error dialog.
     */
    private void startRecording() {
        try {
            if (!recorder.isRecording()) {
                recordFilePath = recorder.start(sampleRate, gain, volume);
            }
        }
        catch (Exception e)
        {
            Log.e(PlayerActivity.class.getSimpleName(), "error x");
            resetRecording();
            showErrorDialog();
        }
    }

    /**
     * First step of the related-list chain. It shows the spinner, hides the list and error views,
     * empties uploadItems and then requests the channel's details. The first item's uploads
     * playlist id goes to loadPlaylistItems, and an empty result goes straight to showRelatedList.
     * A failed request or bad response stops the spinner and shows the error layout with its retry
     * button.
     */
    private void loadUploadId(String channelId) {
        try {
            if (!rotateLoading.isStart()) {
                rotateLoading.start();
            }
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            uploadItems.clear();

            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("id", channelId);

            UploadIdFetcher uploadIdFetcher = new UploadIdFetcher();
            uploadIdFetcher.setOnUploadIdListener(new UploadIdFetcher.OnUploadIdListener() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        UploadIdResult result = (UploadIdResult) response;
                        if (result.getItems().size() > 0) {
                            String uploadId = result.getItems().get(0)
                                    .getContentDetails()
                                    .getRelatedPlaylists()
                                    .getUploads();
                            loadPlaylistItems(uploadId);
                        } else {
                            showRelatedList();
                        }
                    } catch (Exception e) {
                        if (rotateLoading != null) {
                            rotateLoading.stop();
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                        Log.e("OnCompleteResponse", "search error");
                    }
                }
            });
            uploadIdFetcher.setErrorListener(new UploadIdFetcher.ErrorListener() {
                @Override
                public void onError(String message) {
                    try {
                        rotateLoading.stop();
                        errorLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Log.e("PlayerActivity", message);
                    }
                }
            });
            uploadIdFetcher.fetch(parameters, this);
        }
        catch (Exception e)
        {
            Log.e("PlayerActivity", "unknown error");
        }
    }

    /**
     * Clears the flag and path and restores both sets of record controls before stopping the
     * recorder, so the UI resets even if stop throws. It also runs from onPause, when nothing may
     * be recording.
     */
    private void resetRecording() {
        try {
            recording = false;
            recordFilePath = "";
            stopRecordBtn.setVisibility(View.GONE);
            stopRecordBtnTb.setVisibility(View.GONE);
            recordingTV.setText(getString(R.string.click_to_record));
            recordingTVTb.setText(getString(R.string.click_to_record));
            recorder.stop();
        }
        catch (Exception e)
        {
            Log.e("PlayerActivity", "error xx");
        }
    }

    /**
     * If either permission is missing, both are requested and the answer arrives in
     * onRequestPermissionsResult. If both are held, the flag is set at once with no callback.
     */
    private void checkAndRequestPermissions(String[] permissions, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        } else {
            permissionsGranted = true;
        }
    }

    /**
     * Shows a generic recording error with an OK button that only closes it. A failure to show the
     * dialog is only logged.
     */
    private void showErrorDialog() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.error_title));
            alertDialogBuilder.setMessage(getString(R.string.error_msg));
            alertDialogBuilder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
        catch (Exception e)
        {
            Log.e("PlayerActivity", "error add view");
        }
    }

    /**
     * Second step of the chain. It keeps only uploads whose lower-cased title contains "karaoke"
     * or "beat", removing the rest through the iterator while walking the list. It then joins the
     * kept video ids with commas: for ids a and b the loop builds "a,b,", and the trailing comma
     * is cut to give "a,b". If nothing is kept, or the playlist is empty, the list is shown
     * without details.
     */
    private void loadPlaylistItems(String playlistId) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("playlistId", playlistId);

        PlaylistFetcher fetcher = new PlaylistFetcher();
        fetcher.setOnPlaylistListener(new PlaylistFetcher.OnPlaylistListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    UploadListResult uploadItemsResult = (UploadListResult) response;
                    if (uploadItemsResult.getItems().size() > 0) {
                        String videoIds = "";
                        uploadItems = uploadItemsResult.getItems();
                        for (Iterator<UploadListItem> iterator = uploadItems.iterator(); iterator.hasNext(); )
                        {
                            UploadListItem item = iterator.next();
                            String title = item.getSnippet().getTitle().toLowerCase();
                            if (!title.contains("karaoke") && !title.contains("beat")) {
                                iterator.remove();
                            }
                            else {
                                videoIds += item.getSnippet().getResourceId().getVideoId() + ",";
                            }
                        }
                        if (!videoIds.isEmpty())
                        {
                            loadVideoDetails(videoIds.substring(0, videoIds.length() - 1));
                        }
                        else {
                            showRelatedList();
                        }
                    } else {
                        showRelatedList();
                    }
                } catch (Exception e) {
                    if (rotateLoading != null) {
                        rotateLoading.stop();
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    Log.e("OnCompleteResponse", "search error");
                }
            }
        });
        fetcher.setErrorListener(new PlaylistFetcher.ErrorListener() {
            @Override
            public void onError(String message) {
                try {
                    rotateLoading.stop();
                    errorLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("PlayerActivity", message);
                }
            }
        });
        fetcher.fetch(parameters, this);
    }

    /**
     * Third step of the chain. It sets each item's duration and embeddable flag from the details
     * response by position, so the i-th result must describe the i-th kept upload item. The list
     * is shown afterwards, even when the response has no items.
     */
    private void loadVideoDetails(String videoIds) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("id", videoIds);

        VideoDetailsFetcher fetcher = new VideoDetailsFetcher();
        fetcher.setOnVideoDetailsListener(new VideoDetailsFetcher.OnVideoDetailsListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    VideoResult results = (VideoResult) response;
                    if (results.getItems() != null) {
                        for (int i = 0; i < results.getItems().size(); i++) {
                            uploadItems.get(i).setDuration(parseDuration(results.getItems().get(i).getContentDetails().getDuration()));
                            uploadItems.get(i).setEmbeddable(results.getItems().get(i).getStatus().isEmbeddable());
                        }
                    }
                    showRelatedList();

                } catch (Exception e) {
                    if (rotateLoading != null) {
                        rotateLoading.stop();
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    Log.e("OnCompleteResponse", "duration error");
                }
            }
        }
        );
        fetcher.setErrorListener(new VideoDetailsFetcher.ErrorListener() {
            @Override
            public void onError(String message) {
                try {
                    rotateLoading.stop();
                    errorLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("MainActivity", message);
                }
            }
        });
        fetcher.fetch(parameters, this);
    }

    // Turns a duration like PT1H2M3S into a clock string such as 1:02:03
    private String parseDuration(String duration) {
        try {
            // Drops the two-character prefix. A null or too-short input is returned unchanged.
            duration = duration.substring(2);
        } catch (Exception e) {
            return duration;
        }
        // Each unit is cut off the front and padded to two digits. For example, PT4M5S becomes
        // 4M5S, then 04:05, then 4:05, and PT45S becomes 00:45, then 0:45.
        try {
            String result = "";
            String[] keys = new String[] {"H", "M", "S"};
            String[] values = new String[keys.length];
            for (int i = 0; i < keys.length; i++) {
                int index = duration.indexOf(keys[i]);
                // A missing unit stays empty. Missing minutes or seconds later print as 00, while
                // a missing hour is left out.
                if (index == -1) {
                    values[i] = "";
                } else {
                    String value = duration.substring(0, index);
                    duration = duration.substring(value.length() + 1);
                    if (value.length() == 1) {
                        value = "0" + value;
                    }
                    values[i] = value;
                }
            }
            if (!values[0].isEmpty()) {
                result += values[0] + ":";
            }
            if (!values[1].isEmpty()) {
                result += values[1] + ":";
            }
            else {
                result += "00:";
            }
            if (!values[2].isEmpty()) {
                result += values[2];
            }
            else {
                result += "00";
            }
            // Only one character is trimmed, so 00:45 becomes 0:45 rather than :45.
            if (result.startsWith("0")) {
                result = result.substring(1, result.length());
            }
            return result;
        } catch (Exception e) {
            return duration;
        }
    }

    /**
     * Creates nothing without permissions and leaves visualizer null, which every caller checks
     * before use.
     */
    private void createVisualizer() {
        if (permissionsGranted) {
            visualizer = new VisualizerController();
            visualizer.setInterval(100);
            visualizer.addVisualizer(visualizerView1);
            visualizer.addVisualizer(visualizerView2);
        }
    }

    /**
     * Nulling the field makes the next play event or stop-record click build a fresh controller.
     */
    private void releaseVisualizer() {
        if (visualizer != null) {
            visualizer.release();
        }
        visualizer = null;
    }

    /**
     * The dialog cannot be cancelled by back or outside taps. The positive button only closes it,
     * while the negative one asks for the permissions again.
     */
    private void showPermissionDialog() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.perm_title));
            alertDialogBuilder.setMessage(getString(R.string.perm_msg));
            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton(getString(R.string.perm_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }
                    ).setNegativeButton(getString(R.string.perm_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            checkAndRequestPermissions(permissions, 0);
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
        catch (Exception e)
        {
            Log.e("PlayerActivity", "activity not running");
        }
    }

    /**
     * Tops uploadItems up to 20 entries from search results when there are any, otherwise from
     * favourites. For example, 5 kept uploads and 30 search results add the first 15 results, and
     * a list already at 20 gets nothing. It then shows the list, stops the spinner and sets a new
     * adapter.
     */
    private void showRelatedList() {
        if (searchItems != null && searchItems.size() > 0) {
            int i = 0;
            while (uploadItems.size() < 20 && searchItems.size() > i) {
                uploadItems.add(toUploadListItem(searchItems.get(i)));
                i++;
            }
        } else if (favouriteItems != null && favouriteItems.size() > 0) {
            int i = 0;
            while (uploadItems.size() < 20 && favouriteItems.size() > i) {
                uploadItems.add(toUploadListItem(favouriteItems.get(i)));
                i++;
            }
        }
        recyclerView.setVisibility(View.VISIBLE);
        rotateLoading.stop();
        RelatedAdapter adapter = new RelatedAdapter(this, uploadItems);
        recyclerView.setAdapter(adapter);
    }

    private boolean dataLoaded = false;

}
