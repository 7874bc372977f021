// Stand-in for the YouTube Android Player API (com.google.android.youtube.player): the player a
// YouTubePlayerSupportFragment hands out. No video plays here.
package com.google.android.youtube.player;

/**
 * Remembers the video it was asked to load or cue and keeps the listeners it is given, so that
 * player states can be reported through them. release() drops the listeners.
 */
public final class YouTubePlayer {

    String videoId;
    /** True when videoId was loaded to play at once, false when only cued. */
    boolean autoPlay;
    PlayerStateChangeListener playerStateChangeListener;
    PlaybackEventListener playbackEventListener;

    YouTubePlayer() {
    }

    public void loadVideo(String videoId) {
        this.videoId = videoId;
        autoPlay = true;
    }

    public void cueVideo(String videoId) {
        this.videoId = videoId;
        autoPlay = false;
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        playerStateChangeListener = listener;
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackEventListener = listener;
    }

    public void release() {
        playerStateChangeListener = null;
        playbackEventListener = null;
    }

    /** Whatever can initialize a player (the fragment). */
    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    public interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    public enum ErrorReason {
        NOT_PLAYABLE, UNKNOWN
    }
}
