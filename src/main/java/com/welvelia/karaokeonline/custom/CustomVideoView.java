/*
 * A VideoView that calls an optional listener after each start or pause, so other code can follow
 * playback state; the listener runs on whichever thread called start or pause.
 */
package com.welvelia.karaokeonline.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    private PlayPauseListener listener;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void start() {
        super.start();
        if (listener != null) {
            listener.onPlay();
        }
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        this.listener = listener;
    }

    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }
}
