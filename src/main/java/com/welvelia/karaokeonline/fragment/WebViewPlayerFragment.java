/*
 * Shows one YouTube video for the host PlayerActivity2 and reports playback back to it.
 * onCreateView reads the video id, the auto-start flag and the channel id from the arguments,
 * hands the channel id to the activity, and starts the player view with YouTube's own IFrame
 * controls turned off. When the player is ready, onReady installs DefaultPlayerUiController
 * controls, keeps the player and loads the video; after that, state changes and errors go to the
 * activity. The full-screen button of those controls calls toggleOrientation, which the rotating
 * flag limits to one switch per second, and onDestroyView releases the player view.
 */
package com.welvelia.karaokeonline.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokeonline.PlayerActivity2;
import com.welvelia.karaokeonline.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

public class WebViewPlayerFragment extends Fragment {

    @Bind(R.id.youtube_view)
    YouTubePlayerView youTubePlayerView;


    /**
     * Set only in onReady and null before that, so a loadVideo call made before the player is
     * ready does nothing.
     */
    YouTubePlayer player;

    /**
     * Returns a fragment with no arguments; onCreateView sets up the player only if arguments with
     * the videoId, autoStart and channelId keys are set on the fragment before its view is
     * created.
     */
    public static WebViewPlayerFragment newInstance() {

        return new WebViewPlayerFragment();
    }

    /**
     * Requests sensor landscape from portrait and sensor portrait from landscape, and widens the
     * player view to match. A call made while rotating is true is ignored, and the flag clears one
     * second later, so a quick double tap on the full-screen button causes only one switch.
     */
    public void toggleOrientation() {
        try {
            if (!rotating) {
                rotating = true;

                // If the orientation is neither portrait nor landscape, nothing is requested, but
                // the one-second guard is still set.
                int currentOrientation = getActivity().getResources().getConfiguration().orientation;
                if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                    ViewGroup.LayoutParams params = youTubePlayerView.getLayoutParams();
                    // The player width is the display's long side in pixels, its width once in
                    // landscape, and is applied with setLayoutParams.
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    // Example: a portrait display reporting 1080 by 2340 gives a width of 2340.
                    // That is its landscape width, applied before the rotation finishes.
                    int width = Math.max(size.x, size.y);
                    params.width = width;
                    youTubePlayerView.setLayoutParams(params);


                } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);


                    // The cast requires the player view's parent to be a FrameLayout. Any other
                    // layout params throw, and the catch below still clears the guard.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) youTubePlayerView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    youTubePlayerView.setLayoutParams(params);

                }
                // Clearing the flag after 1000 ms keeps the guard up across the rotation just
                // requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rotating = false;
                    }
                }, 1000);
            }

        } catch (Exception ex) {
            // Any exception above, such as getActivity() returning null after detach, still clears
            // the guard, so later toggles keep working.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rotating = false;
                }
            }, 1000);
        }
    }


    public void releasePlayer() {

    }

    /**
     * Called by PlayerActivity2 each time playback starts; the player view needs nothing then.
     */
    public void onPlaying() {
    }

    // Ignores further rotation requests until one second after the last one
    private boolean rotating = false;

    /**
     * Inflates and binds the view before any setup, so the view is returned even when setup
     * throws; in that case the error is only logged and no player is started.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_player, container, false);
        ButterKnife.bind(this, view);

        try {

            if (getArguments() != null) {

                // Missing keys fall back to an empty video id and to auto-start.
                String videoId = getArguments().getString("videoId", "");
                final boolean autoStart = getArguments().getBoolean("autoStart", true);


                // The host must be a PlayerActivity2. Any other activity makes this cast throw,
                // which skips player initialization.
                PlayerActivity2 playerActivity2 = (PlayerActivity2) getActivity();
                playerActivity2.setChannelId(getArguments().getString("channelId", ""));

                // Callbacks reach the host only while it is attached. onError checks the
                // activity's type; onStateChange checks for null and catches a failed cast. States
                // other than ENDED, PAUSED and PLAYING are not forwarded.
                AbstractYouTubePlayerListener listener = new AbstractYouTubePlayerListener() {
                    @Override
                    public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {
                        Log.e("ss", error + "");
                        if (getActivity() instanceof PlayerActivity2) {
                            ((PlayerActivity2) getActivity()).onVideoError();
                        }
                        super.onError(youTubePlayer, error);
                    }

                    @Override
                    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {

                        try {
                            if (getActivity() != null) {
                                switch (state) {
                                    case ENDED:
                                        ((PlayerActivity2) getActivity()).onVideoEnded();
                                        break;
                                    case PAUSED:
                                        ((PlayerActivity2) getActivity()).onVideoPaused();
                                        break;
                                    case PLAYING:
                                        ((PlayerActivity2) getActivity()).onVideoPlaying();
                                        break;

                                    default:

                                        break;
                                }
                            }
                        } catch (Exception ex) {
                            Log.e("WebViewPlayerFragment", "null error");
                        }
                        super.onStateChange(youTubePlayer, state);
                    }

                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        // The full-screen button is rewired to rotate the screen through
                        // toggleOrientation rather than using the controller's default action.
                        DefaultPlayerUiController controls = new DefaultPlayerUiController(youTubePlayerView, youTubePlayer);
                        controls.setFullScreenButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toggleOrientation();
                            }
                        });


                        youTubePlayerView.setCustomPlayerUi(controls.getRootView());
                        // The player is assigned before loadVideo because loadVideo does nothing
                        // while it is null.
                        player = youTubePlayer;
                        loadVideo(videoId, autoStart);

                    }
                };
                // controls(0) turns off the IFrame's own controls, so only the custom UI installed
                // in onReady is shown.
                IFramePlayerOptions options = new IFramePlayerOptions.Builder().controls(0).build();
                youTubePlayerView.initialize(listener, options);
            }
        } catch (Exception ex) {
            Log.e("WebViewPlayerFragment", "create view error");
        }

        return view;
    }

    /**
     * With autoPlay set, the video starts playing from time 0. Otherwise it is only cued at 0 and
     * waits for the user.
     */
    public void loadVideo(String id, boolean autoPlay) {
        if (player != null) {
            if (autoPlay) {
                player.loadVideo(id, 0f);
            } else {
                player.cueVideo(id, 0f);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Releases the player view together with the fragment's view; any exception is logged
            // so that teardown continues.
            youTubePlayerView.release();
        } catch (Exception ex) {
            Log.e("onDestroyView", "error");
        }
    }

}
