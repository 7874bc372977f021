/*
 * Shows the saved recordings in a grid. When one is picked, a detail panel unfolds over the grid
 * whose actions share, trim, add effects to, delete or play that recording. showDetails stores the
 * chosen item's link, thumbnail and position in fields and unfolds the panel. When the FAB reveal
 * layout shows its secondary view, a MediaPlayer plays that link while a one-second Timer advances
 * the seek bar. Folding back resets the player, clears the stored link and applies any pending
 * delete. Views are bound in onCreateView and unbound in onDestroyView, and the list is re-read
 * from the database on every onResume.
 */
package com.welvelia.karaokeonline.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alexvasilkov.foldablelayout.UnfoldableView;
import com.alexvasilkov.foldablelayout.shading.GlanceFoldShading;
import com.welvelia.karaokeonline.EffectActivity;
import com.welvelia.karaokeonline.MainActivity;
import com.welvelia.karaokeonline.R;
import com.welvelia.karaokeonline.adapter.RecordAdapter;
import com.welvelia.karaokeonline.model.RecordItem;
import com.welvelia.karaokeonline.ringdroid.RingdroidEditActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.truizlop.fabreveallayout.FABRevealLayout;
import com.truizlop.fabreveallayout.OnRevealChangeListener;
import com.victor.loading.rotate.RotateLoading;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import app.filter.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RecordFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.listTouchInterceptor)
    View listTouchInterceptor;
    @Bind(R.id.detailsLayout)
    View detailsLayout;
    @Bind(R.id.unfoldable_view)
    UnfoldableView unfoldableView;
    @Bind(R.id.detail_image)
    ImageView detailImage;
    @Bind(R.id.detail_title)
    TextView detailTitle;
    @Bind(R.id.fab_reveal_layout)
    FABRevealLayout fabRevealLayout;
    @Bind(R.id.no_data)
    TextView noDataTV;
    @Bind(R.id.rotateloading)
    RotateLoading rotateLoading;
    @Bind(R.id.send_layout)
    FrameLayout sendLayout;
    @Bind(R.id.cut_layout)
    FrameLayout cutLayout;
    @Bind(R.id.effect_layout)
    FrameLayout effectLayout;
    @Bind(R.id.delete_layout)
    FrameLayout deleteLayout;
    @Bind(R.id.songProgress)
    SeekBar songProgress;
    @Bind(R.id.stop)
    ImageView stop;
    @Bind(R.id.pause)
    ImageView pause;
    @Bind(R.id.songTitleTV)
    TextView songTitleText;
    @Bind(R.id.currentTV)
    TextView currentTV;
    @Bind(R.id.durationTV)
    TextView durationTV;
    @Bind(R.id.equalizerView1)
    EqualizerView equalizerView1;
    @Bind(R.id.equalizerView2)
    EqualizerView equalizerView2;
    @Bind(R.id.disc_image)
    ImageView discImage;
    @Bind(R.id.fab)
    FloatingActionButton fabButton;
    /**
     * Created the first time playback starts and reused after that. It is reset when playback
     * stops, completes or the panel folds, and released only in onDestroyView.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Link of the recording open in the detail panel. It is empty when no item is open, and the
     * share, trim, effect and play paths check for empty before using it.
     */
    private String songPath = "";
    private String thumbnailUrl = "";
    /**
     * Adapter position of the last opened item, -1 until showDetails first runs. It is read only
     * when removing the item after a requested delete.
     */
    private int selectedPosition = -1;
    /**
     * Holds only the most recent Timer, so stopProgressTimer can cancel only that one; it is
     * nulled once cancelled.
     */
    private Timer progressTimer;
    /**
     * True while the user drags the seek bar. The timer skips its increments while it is set, so
     * its ticks don't move the bar under the user's finger.
     */
    private boolean tracking = false;
    private boolean mainViewShown = true;
    /**
     * Set by the delete dialog's OK button and consumed in onFoldedBack, so the item is removed
     * only after the fold-back animation has finished.
     */
    private boolean deleteRequested = false;
    /**
     * True while the player view of the FAB reveal layout is visible; the stop button acts only
     * when it is set.
     */
    private boolean secondaryViewShown = false;
    private RecordAdapter adapter;

    /**
     * @param sentBitmap - bitmap to blurred
     * @param radius     - bigger is more blur, but at the same time more demanding
     */
    private Bitmap blurBitmap(Context context, Bitmap sentBitmap, int radius) {

        // Copies the source into a fresh ARGB_8888 bitmap first; if the copy throws, the original
        // bitmap is blurred instead.
        try {
            sentBitmap = copyBitmap(sentBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The blur writes into a second bitmap of the same size. The U8_4 element matches the four
        // bytes per pixel of ARGB_8888.
        final Bitmap bitmap = Bitmap.createBitmap(sentBitmap.getWidth(), sentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final RenderScript rs = RenderScript.create(context);
        final Allocation input = Allocation.createFromBitmap(rs, sentBitmap);
        final Allocation output = Allocation.createFromBitmap(rs, bitmap);
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        // ScriptIntrinsicBlur accepts a radius above 0 and up to 25; the only caller passes 20.
        script.setRadius(radius);
        script.forEach(output);
        output.copyTo(bitmap);
        // Destroying the RenderScript context after copyTo frees its native allocations, while the
        // returned bitmap keeps the blurred pixels.
        rs.destroy();
        return bitmap;
    }

    private void openEditor(String path) {
        Intent intent = new Intent(getActivity(), RingdroidEditActivity.class);
        // The editor receives the file under the path extra. The launch goes through MainActivity
        // with request code 2, so the host activity must be MainActivity.
        intent.putExtra("path", path);
        ((MainActivity) getActivity()).launchActivityForResult(intent, 2);
    }

    /**
     * Turns milliseconds into mm:ss, or into h:mm:ss once a full hour is reached; the hour part is
     * not zero-padded. For 3725000 ms this gives min 62 and sec 5, then hour 1 and min 2, so the
     * result is 1:02:05. 65000 ms gives 01:05.
     */
    private String formatTime(int duration) {
        int min = duration / 60000;
        int sec = duration % 60000 / 1000;
        int hour = 0;

        if (min >= 60) {
            hour = min / 60;
            min = min - hour * 60;
        }

        String minString = min < 10 ? "0" + min : min + "";
        String secString = sec < 10 ? "0" + sec : sec + "";

        if (hour >= 1) {
            return hour + ":" + minString + ":" + secString;
        } else {
            return minString + ":" + secString;
        }
    }

    private void loadRecords() {
        //get data from db
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        // Reads every record on each call. A non-empty result builds a fresh adapter and shows the
        // list. An empty result only shows the no-data text and leaves the list's visibility and
        // any earlier adapter as they were.
        ArrayList<RecordItem> listItem = dbHelper.getAllRecords();
        if (listItem.size() > 0) {
            rotateLoading.stop();
            noDataTV.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new RecordAdapter(getActivity(), listItem, this, dbHelper);
            recyclerView.setAdapter(adapter);
        } else {
            rotateLoading.stop();
            noDataTV.setVisibility(View.VISIBLE);
        }

    }

    public static RecordFragment newInstance() {
        RecordFragment fragment = new RecordFragment();
        return fragment;
    }

    /**
     * Each call creates a new Timer whose task adds one to the seek bar every second, starting
     * after a one-second delay. The bar's max is the duration in seconds, so one step stands for
     * one second of playback.
     */
    private void startProgressTimer() {
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Skips the tick while the user is dragging, and after unbind has nulled the
                // field.
                if (songProgress != null && !tracking) {
                    // update progress UI here
                    songProgress.setProgress(songProgress.getProgress() + 1);
                }
            }
        }, 1000, 1000);

    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Starts the view at zero scale and grows it to full size over 500 ms after the given delay.
     * The overshoot makes it briefly exceed full size before it settles.
     */
    private void animateScaleIn(View view, long delay) {
        view.setScaleX(0f);
        view.setScaleY(0f);

        view.animate()
                .scaleX(1f).scaleY(1f)
                .setDuration(500)
                .setStartDelay(delay)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    private void shareFile(String path) {
        //Share file
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File audioFile = new File(path);
                Intent share = new Intent(Intent.ACTION_SEND);
                Uri audioUri = FileProvider.getUriForFile(getActivity(),
                        getActivity().getApplicationContext().getPackageName() + ".fileprovider", audioFile);
                share.setType("audio/*");
                share.putExtra(Intent.EXTRA_STREAM, audioUri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, getString(R.string.action_share)));
            } else {
                Intent share = new Intent(Intent.ACTION_SEND);
                Uri uri = Uri.parse("file://" + path);
                share.setType("audio/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, getString(R.string.action_share)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.remove_confirm));
        builder.setNegativeButton(getString(R.string.action_cancel), (dialog, id) -> dialog.dismiss());
        // OK does not delete directly. It marks the delete and folds the panel back, and
        // onFoldedBack then removes the item at selectedPosition.
        builder.setPositiveButton(getString(R.string.action_ok), (dialog, id) -> {
            deleteRequested = true;
            collapseDetails();

        });
        AlertDialog materialDialog = builder.create();
        materialDialog.show();
    }

    private void showMainViewItems() {
        try {
            // Staggered pop-in of the title and the action buttons, with start delays from 50 to
            // 200 ms. It runs each time the main view of the reveal layout appears.
            animateScaleIn(detailTitle, 50);
            animateScaleIn(sendLayout, 150);
            animateScaleIn(cutLayout, 175);
            animateScaleIn(deleteLayout, 200);
            animateScaleIn(effectLayout, 175);
        } catch (Exception e) {
            Log.e("RecordFragment", "error showMainViewItems");
        }
    }

    private void showSecondaryViewItems() {
        try {
            animateScaleIn(songProgress, 0);
            // Runs right after the scale-in starts and sweeps the bar from 15 down to 0 as an
            // intro, before the real max is set.
            animateSeekBar(songProgress);
            animateScaleIn(songTitleText, 100);
            animateScaleIn(currentTV, 100);
            animateScaleIn(durationTV, 100);
            animateScaleIn(stop, 100);
            animateScaleIn(pause, 100);
            // Playback happens only when an item is open.
            if (!songPath.isEmpty()) {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // setDataSource needs the player in its idle state. The reset calls in the stop,
                // completion and fold-back paths return the player to that state.
                mediaPlayer.setDataSource(getActivity(), Uri.parse(songPath));
                // prepare is synchronous, so getDuration below already has the track length.
                mediaPlayer.prepare();
                mediaPlayer.start();
                pause.setImageResource(R.drawable.ic_pause);
                // On completion it runs the same teardown as the stop button, then returns the
                // reveal layout to its main view.
                mediaPlayer.setOnCompletionListener(mp -> {
                    try {
                        secondaryViewShown = false;
                        mediaPlayer.reset();
                        stopProgressTimer();
                        discImage.clearAnimation();
                        equalizerView1.stopBars();
                        equalizerView2.stopBars();
                        fabRevealLayout.revealMainView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                currentTV.setText(getString(R.string.example_time));
                durationTV.setText(formatTime(mediaPlayer.getDuration()));
                // The max is the duration in whole seconds, matching the one-per-second timer and
                // the seekTo(progress * 1000) in the seek listener. For example, 185000 ms gives a
                // max of 185.
                songProgress.setMax(mediaPlayer.getDuration() / 1000);
                startProgressTimer();
                equalizerView1.animateBars();
                equalizerView2.animateBars();
                Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.cycle7);
                discImage.startAnimation(rotateAnimation);
            }
        } catch (Exception e) {
            Log.e("RecordFragment", "error showSecondaryViewItems");
        }
    }

    private Bitmap copyBitmap(Bitmap sentBitmap) {
        // Copies the pixels through an int array of width times height entries into a new
        // ARGB_8888 bitmap. A 1000x1000 source needs a 4 MB array on top of both bitmaps.
        int[] data = new int[sentBitmap.getWidth() * sentBitmap.getHeight()];
        sentBitmap.getPixels(data, 0, sentBitmap.getWidth(), 0, 0, sentBitmap.getWidth(), sentBitmap.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(sentBitmap.getWidth(), sentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(data, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    private void animateSeekBar(SeekBar seekBar) {
        seekBar.setProgress(15);
        ObjectAnimator mProgressBarAnimator = ObjectAnimator.ofInt(seekBar, "progress", 15, 0);
        mProgressBarAnimator.setDuration(300);
        mProgressBarAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mProgressBarAnimator.start();
    }

    public void collapseDetails() {
        // Folds back only while the panel is unfolded or unfolding, so it does nothing when no
        // item is open. onFoldedBack then does the cleanup.
        if (unfoldableView != null && (unfoldableView.isUnfolded() || unfoldableView.isUnfolding())) {
            unfoldableView.foldBack();
        }
    }

    public boolean isUnfolded() {
        // Uses the same test as collapseDetails, so an unfolding panel counts as unfolded. It
        // returns false once the views are unbound.
        return unfoldableView != null && (unfoldableView.isUnfolded() || unfoldableView.isUnfolding());
    }

    public void showDetails(View coverView, RecordItem item, int position) {
        try {
            // The image loads asynchronously. The blurred copy is set whenever Glide delivers it,
            // which can be after the panel has started unfolding.
            Glide.with(getActivity()).asBitmap().load(item.getImageUrl()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                    try {
                        detailImage.setImageBitmap(blurBitmap(getActivity(), bitmap, 20));
                    } catch (Exception e) {
                        Log.e("RecordFragment", "null error");
                    }

                }
            });
            // The selection state is stored before unfolding so that the action buttons and the
            // player use this item.
            detailTitle.setText(item.getTitle());
            songTitleText.setText(item.getTitle());
            songPath = item.getLink();
            thumbnailUrl = item.getImageUrl();
            selectedPosition = position;
            // Animates from the tapped cover view into detailsLayout, which triggers the
            // onUnfolding callback set in onCreateView.
            unfoldableView.unfold(coverView, detailsLayout);
        } catch (Exception e) {
            Log.e("RecordFragment", "null error");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 81 with result 79 carries a new file path in the "path" extra. That path is
        // stored in the database with the current thumbnail, added to the list under the returned
        // row id, and the panel folds back. Request 82 with result 78 only folds the panel.
        if (requestCode == 81) {
            if (resultCode == 79) {
                try {
                    String filePath = data.getStringExtra("path");
                    if (filePath != null && !filePath.isEmpty()) {
                        File f = new File(filePath);
                        //insert database
                        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
                        String id = String.valueOf(dbHelper.insertRecord(f.getName(), filePath, thumbnailUrl));
                        RecordItem recordItem = new RecordItem(id, f.getName(), filePath, thumbnailUrl);
                        if (adapter != null) {
                            adapter.insertItem(recordItem);
                        }
                        //collapse
                        collapseDetails();
                    }
                } catch (Exception e) {
                    Log.e("RecordFragment", "error result");
                }
            }
        } else if (requestCode == 82) {
            if (resultCode == 78) {
                //collapse
                collapseDetails();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stop:
                // Stop acts only while the player view is showing. It resets the player rather
                // than releasing it, then reveals the main view, whose listener sets the view
                // flags again.
                if (secondaryViewShown) {
                    secondaryViewShown = false;
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        stopProgressTimer();
                    }
                    discImage.clearAnimation();
                    equalizerView1.stopBars();
                    equalizerView2.stopBars();
                    fabRevealLayout.revealMainView();
                }
                break;
            case R.id.pause:
                try {
                    // Toggles on isPlaying. Pausing stops the timer, the disc spin and the bars
                    // and shows the play icon. Resuming restarts all of them with a new Timer and
                    // shows the pause icon.
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            stopProgressTimer();
                            discImage.clearAnimation();
                            equalizerView1.stopBars();
                            equalizerView2.stopBars();
                            pause.setImageResource(R.drawable.ic_play);
                        } else {
                            mediaPlayer.start();
                            startProgressTimer();
                            equalizerView1.animateBars();
                            equalizerView2.animateBars();
                            Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.cycle7);
                            discImage.startAnimation(rotateAnimation);
                            pause.setImageResource(R.drawable.ic_pause);
                        }
                    }
                } catch (Exception e) {
                    Log.e("ss", "pause error");
                }

                break;
            case R.id.send_layout:
                //Share file
                if (!songPath.isEmpty()) {
                    shareFile(songPath);
                }
                break;
            case R.id.cut_layout:
                //Open editor
                if (!songPath.isEmpty()) {
                    openEditor(songPath);
                }
                break;
            case R.id.effect_layout:
                try {
                    if (!songPath.isEmpty()) {
                        Intent effectIntent = new Intent(getActivity(), EffectActivity.class);
                        effectIntent.putExtra("path", songPath);
                        effectIntent.putExtra("title", songTitleText.getText().toString());
                        effectIntent.putExtra("thumbnail", thumbnailUrl);
                        ((MainActivity) getActivity()).launchActivityForResult(effectIntent, 3);
                    }
                } catch (Exception e) {
                    Log.e("RecordFragment", "start activity effecr error");
                }
                break;
            case R.id.delete_layout:
                //show dialog
                showDeleteDialog();
                break;
            case R.id.fab:
                // Edit mode is toggled in the adapter. With no adapter, because nothing has loaded
                // yet, the FAB stays on the edit icon.
                boolean isEditOn = adapter != null && adapter.toggleEditMode();
                if (isEditOn) {
                    fabButton.setImageResource(R.drawable.ic_delete);
                } else {
                    fabButton.setImageResource(R.drawable.ic_edit);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        // Binding must happen before anything below touches the annotated fields.
        ButterKnife.bind(this, view);

        try {
            rotateLoading.start();
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = null;
            int currentconfiguration = getActivity().getResources().getConfiguration()
                    .orientation;
            // Three columns in landscape, two otherwise.
            if (currentconfiguration == Configuration.ORIENTATION_LANDSCAPE) {
                mLayoutManager = new GridLayoutManager(getActivity(), 3);
            } else {
                mLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
            recyclerView.setLayoutManager(mLayoutManager);
            // The interceptor is clickable only while the panel animates (set in onUnfolding and
            // onFoldingBack) and is cleared again when the panel comes to rest.
            listTouchInterceptor.setClickable(false);
            equalizerView1.stopBars();
            equalizerView2.stopBars();
            // The detail panel stays hidden until an unfold starts.
            detailsLayout.setVisibility(View.INVISIBLE);
            // A failure while building the fold shading is caught on its own, so the rest of setup
            // still runs.
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fold);
                unfoldableView.setFoldShading(new GlanceFoldShading(bitmap));
            } catch (Exception e) {
                Log.e("RecordFragment", "out of memory when decode resource");
            }


            unfoldableView.setOnFoldingListener(new UnfoldableView.SimpleFoldingListener() {
                @Override
                public void onUnfolding(UnfoldableView unfoldableView) {
                    // While unfolding, the list's FAB and the edit_word view are hidden. view is
                    // the inflated root, which this listener captures.
                    try {
                        listTouchInterceptor.setClickable(true);
                        detailsLayout.setVisibility(View.VISIBLE);
                        fabButton.hide();
                        view.findViewById(R.id.edit_word).setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.e("RecordFragment", "null onUnfolding");
                    }

                }

                @Override
                public void onFoldingBack(UnfoldableView unfoldableView) {
                    if (listTouchInterceptor != null) {
                        listTouchInterceptor.setClickable(true);
                    }
                }

                @Override
                public void onFoldedBack(UnfoldableView unfoldableView) {
                    // Fully folded: the list controls are restored and the link and thumbnail are
                    // cleared, so the link-based actions do nothing. Any playback is stopped. Only
                    // then is a delete requested from the dialog carried out, so the item
                    // disappears after the panel has closed.
                    try {
                        listTouchInterceptor.setClickable(false);
                        detailsLayout.setVisibility(View.INVISIBLE);
                        fabButton.show();
                        view.findViewById(R.id.edit_word).setVisibility(View.VISIBLE);
                        songPath = "";
                        thumbnailUrl = "";
                        if (fabRevealLayout != null) {
                            fabRevealLayout.revealMainView();
                            discImage.clearAnimation();
                            equalizerView1.stopBars();
                            equalizerView2.stopBars();
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            stopProgressTimer();
                        }
                        if (deleteRequested) {
                            deleteRequested = false;
                            // -1 means no item was ever opened, so there is nothing to remove.
                            if (adapter != null && selectedPosition != -1) {
                                adapter.deleteItem(selectedPosition);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("RecordFragment", "null onFoldedBack");
                    }

                }

                @Override
                public void onUnfolded(UnfoldableView unfoldableView) {
                    if (listTouchInterceptor != null) {
                        listTouchInterceptor.setClickable(false);
                    }
                }
            });

            // The view flags follow the reveal state. The secondary view starts playback through
            // showSecondaryViewItems, and the main view replays the button animation.
            fabRevealLayout.setOnRevealChangeListener(new OnRevealChangeListener() {
                @Override
                public void onMainViewAppeared(FABRevealLayout layout, View mainView) {
                    showMainViewItems();
                    mainViewShown = true;
                    secondaryViewShown = false;
                }

                @Override
                public void onSecondaryViewAppeared(FABRevealLayout layout, View secondaryView) {
                    showSecondaryViewItems();
                    mainViewShown = false;
                    secondaryViewShown = true;
                }
            });

            stop.setOnClickListener(this);
            pause.setOnClickListener(this);
            sendLayout.setOnClickListener(this);
            cutLayout.setOnClickListener(this);
            deleteLayout.setOnClickListener(this);
            effectLayout.setOnClickListener(this);
            fabButton.setOnClickListener(this);
            songProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (currentTV != null) {
                        // Progress is in seconds and is scaled to milliseconds for display. This
                        // fires for timer ticks as well as for drags, so the current time follows
                        // both.
                        currentTV.setText(formatTime(i * 1000));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    tracking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    try {
                        tracking = false;
                        // Seeks only while the player view is showing; the progress in seconds is
                        // multiplied by 1000, so 42 becomes 42000 ms.
                        if (mediaPlayer != null && !mainViewShown) {
                            mediaPlayer.seekTo(seekBar.getProgress() * 1000);
                        }
                    } catch (Exception e) {
                        Log.e("ss", "error");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields. The player is then released and nulled, so the next
        // playback creates a new one. The timer is cancelled only inside this branch, that is,
        // when a player exists.
        ButterKnife.unbind(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            stopProgressTimer();
        }
    }

    @Override
    public void onResume() {
        // The records are re-read from the database on every resume, and each non-empty load
        // replaces the adapter.
        super.onResume();
        //load data
        loadRecords();
    }
}
